/*
 * Draws the main Overview screen for one profile. It shows a profile card, buttons to each
 * sub-screen, and controls for identity verification, pasted requests and sync. State comes from
 * OverviewViewModel.uiState, and presses either navigate or call the ViewModel. KYC completion
 * events from the deep link holder are collected into the ViewModel while this screen is composed.
 * Debug builds add a developer settings button.
 */
package com.dalvifen.feature.overview.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.common.app.JvmAppInfo
import com.dalvifen.core.domain.profile.model.KycStatus
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.feature.overview.appdatarequest.LocalDeepLinkEvents
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.imageviewer.ProfileAvatar
import com.dalvifen.feature.overview.navigation.OverviewRoutes

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OverviewScreen(navigator: Navigator, profileId: String, onOpenDeveloperSettings: () -> Unit) {
    // Including the profile id in the key gives each profile its own ViewModel, instead of reusing
    // one bound to another id.
    val viewModel = zeroViewModel<OverviewViewModel>(args = profileId, key = "overview-$profileId")
    val deepLinkEvents = LocalDeepLinkEvents.current
    // Restarts when the ViewModel or the holder changes. With no holder provided, the ?. skips
    // collection and the effect ends at once.
    LaunchedEffect(viewModel, deepLinkEvents) {
        deepLinkEvents?.kycCompletionEvents?.collect(viewModel::applyKycCompletion)
    }
    val state by viewModel.uiState.collectAsState()
    // Evaluated once and remembered for as long as this screen stays composed.
    val isDebug = remember { JvmAppInfo().isDebugBuild() }
    // rememberSaveable keeps the typed text across recreation from saved state.
    var requestText by rememberSaveable { mutableStateOf("") }
    Scaffold(topBar = { TopAppBar(title = { Text("Overview") }) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val profile = state.profile
            Card(Modifier.fillMaxWidth()) {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // ProfileAvatar attaches this click only when a picture loaded.
                    ProfileAvatar(profile?.imagePath, 64.dp) { navigator.navigate(OverviewRoutes.ImageViewer(profileId)) }
                    Column(Modifier.padding(start = 16.dp)) {
                        Text(profile?.displayName.orEmpty(), style = MaterialTheme.typography.titleLarge)
                        // A profile still loading shows as not verified.
                        Text("Identity: " + kycLabel(profile?.kycStatus ?: KycStatus.NotStarted))
                    }
                }
            }
            listOf(
                "Personal data" to OverviewRoutes.PersonalData,
                "Emails" to OverviewRoutes.EmailManagement,
                "Phone numbers" to OverviewRoutes.PhoneManagement,
                "Linked devices" to OverviewRoutes.LinkedDevices,
                "Sessions" to OverviewRoutes.ActiveSessions,
                "Wallet" to OverviewRoutes.Wallet,
                "Settings" to OverviewRoutes.Settings,
            ).forEach { (label, route) ->
                OutlinedButton(onClick = { navigator.navigate(route) }, Modifier.fillMaxWidth()) { Text(label) }
            }
            if (isDebug) {
                OutlinedButton(onClick = onOpenDeveloperSettings, Modifier.fillMaxWidth()) { Text("Developer settings") }
            }
            // Hidden while the flag is off, while the profile loads, and once the profile is
            // Verified. With Pending or Failed it stays visible, so verification can be started
            // again.
            if (state.isKycEnabled && profile != null && profile.kycStatus != KycStatus.Verified) {
                Button(onClick = viewModel::startKyc) { Text("Verify identity") }
            }
            // kycUrl is set only when the browser could not be opened. SelectionContainer lets the
            // user copy the address.
            state.kycUrl?.let { url ->
                Text("Open this address in a browser to verify your identity:")
                SelectionContainer { Text(url) }
            }
            if (state.isQrTextEntryEnabled) {
                OutlinedTextField(
                    requestText,
                    { requestText = it },
                    Modifier.fillMaxWidth(),
                    label = { Text("Paste a request link or QR text") },
                )
                // parseRequest returns null on failure and shows the error itself. The text is
                // kept so the user can correct it, and is cleared only before navigating.
                Button(onClick = {
                    viewModel.parseRequest(requestText)?.let {
                        requestText = ""
                        navigator.navigate(it)
                    }
                }, enabled = requestText.isNotBlank()) { Text("Open request") }
            }
            // Disabled while the sync engine reports a running sync, so this button cannot start a
            // second one.
            Button(onClick = viewModel::sync, enabled = !state.isSyncing) {
                Text(if (state.isSyncing) "Syncing…" else "Sync now")
            }
            state.message?.let { Text(it) }
            ErrorText(state.error)
        }
    }
}

/**
 * The when is exhaustive over KycStatus, so a new status must get a label here before this
 * compiles.
 */
private fun kycLabel(status: KycStatus) = when (status) {
    KycStatus.NotStarted -> "not verified"
    KycStatus.Pending -> "verification pending"
    KycStatus.Verified -> "verified"
    KycStatus.Failed -> "verification failed"
}
