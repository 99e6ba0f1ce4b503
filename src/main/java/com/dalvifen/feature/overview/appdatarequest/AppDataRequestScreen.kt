/*
 * Shows an app's request for profile data and lets the user approve it with an authenticator code
 * or decline it. All data and actions come from AppDataRequestViewModel: the screen renders its
 * state, sends field and code edits back to it, and calls approve or decline. When the ViewModel
 * sets an outcome, the screen leaves. For an approval that came from a deep link, it also tells
 * the provided DeepLinkEvents first. When the request cannot be answered (load failed or it
 * expired), only the error and a Close button remain.
 */
package com.dalvifen.feature.overview.appdatarequest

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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText
import com.dalvifen.feature.overview.sessions.activesessions.fieldLabel

/** Provided by the app so an approved deep-link request can hand the user back (and close the app). */
val LocalDeepLinkEvents = staticCompositionLocalOf<DeepLinkEvents?> { null }

/**
 * The route carries the request's identity, its expiry and whether it was opened from a deep link.
 */
@Composable
fun AppDataRequestScreen(route: OverviewRoutes.AppDataRequest, navigator: Navigator) {
    // The route is passed as args, and the ViewModel's entry casts it back to
    // OverviewRoutes.AppDataRequest.
    val viewModel = zeroViewModel<AppDataRequestViewModel>(args = route)
    val state by viewModel.state.collectAsState()
    // This is null wherever the app provides nothing, and then the notification below is skipped
    // through the safe call.
    val deepLinkEvents = LocalDeepLinkEvents.current
    // Keyed on outcome: it is null until a submission succeeds, so the effect does nothing at
    // first and acts once when approve or decline completes.
    LaunchedEffect(state.outcome) {
        val outcome = state.outcome ?: return@LaunchedEffect
        // Only an approved request opened from a deep link notifies the app; a decline, or an
        // approval reached from inside the app, just navigates back.
        if (outcome == AppDataRequestOutcome.Approved && route.fromDeepLink) deepLinkEvents?.notifyApprovalCompleted()
        // The screen leaves for both outcomes, Approved and Declined.
        navigator.goBack()
    }
    Scaffold(topBar = { BackTopBar("Data request", navigator) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The spinner shows until load finishes or fail() clears isLoading.
            if (state.isLoading) CircularProgressIndicator()
            // canRespond becomes true only after a successful load, and fail() sets it back to
            // false.
            if (state.canRespond) {
                Text("${state.appName} asks for this data", style = MaterialTheme.typography.titleMedium)
                // Edits are sent back by field name, and the ViewModel replaces the value of every
                // field whose name matches.
                state.fields.forEach { field ->
                    OutlinedTextField(
                        value = field.value,
                        onValueChange = { viewModel.onFieldChange(field.name, it) },
                        label = { Text(fieldLabel(field.name)) },
                        supportingText = if (field.requiresKyc && !state.isVerified) {
                            { Text("Requires a verified identity", color = MaterialTheme.colorScheme.error) }
                        } else {
                            // Fields that need no KYC, or a profile that is already verified, get
                            // no supporting text. The warning only informs the user and does not
                            // block approval.
                            null
                        },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // newMfaSecret is set only when load had to enrol the user, so this block appears
                // only right after a new enrolment.
                state.newMfaSecret?.let { secret ->
                    Text("Two-factor authentication is now set up", style = MaterialTheme.typography.titleMedium)
                    Text("Add this secret to your authenticator app (TOTP, 6 digits, 30 seconds):")
                    SelectionContainer { Text(secret, style = MaterialTheme.typography.bodyLarge) }
                    // The current code is shown only if the MFA repository could produce one at
                    // load time.
                    state.newMfaCode?.let { Text("Its current code is $it.") }
                }
                // The ViewModel keeps only digits and at most six of them, so the field can never
                // hold more than six characters.
                OutlinedTextField(
                    value = state.mfaCode,
                    onValueChange = viewModel::onMfaCodeChange,
                    label = { Text("Authenticator code") },
                    singleLine = true,
                )
                // This shows only when the device could produce a current code at load time;
                // tapping it fills the field with a fresh code.
                if (state.canUseDeviceCode) TextButton(onClick = viewModel::useDeviceCode) { Text("Use code from this device") }
            }
            // Errors from load, expiry, code validation and submission all appear here.
            ErrorText(state.error)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons are disabled while a submission runs. The ViewModel also ignores a
                // second submit, so a double tap cannot send twice.
                if (state.canRespond) {
                    Button(onClick = viewModel::approve, enabled = !state.isSubmitting) { Text("Approve") }
                    OutlinedButton(onClick = viewModel::decline, enabled = !state.isSubmitting) { Text("Decline") }
                } else if (!state.isLoading) {
                    // After a failed load or an expired request, Close leaves without setting an
                    // outcome, so no deep-link notification is sent.
                    OutlinedButton(onClick = { navigator.goBack() }) { Text("Close") }
                }
            }
        }
    }
}
