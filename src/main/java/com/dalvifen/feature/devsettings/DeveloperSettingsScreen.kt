/*
 * Lets a developer choose the API environment, save it, inspect the stored user ids and open the
 * feature flags screen. Edits go into the view model's draft; the saved line and the Save button
 * compare that draft with the saved value from the repository. The screen itself states that a
 * saved change takes effect only after a restart. Validation and write errors come back through
 * the view model's error flow.
 */
package com.dalvifen.feature.devsettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dalvifen.core.domain.network.ApiEnvironment
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.devsettings.navigation.DevSettingsRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText

@Composable
fun DeveloperSettingsScreen(navigator: Navigator) {
    val viewModel = zeroViewModel<DeveloperSettingsViewModel>()
    val draft by viewModel.draft.collectAsState()
    val saved by viewModel.savedEnvironment.collectAsState()
    val error by viewModel.error.collectAsState()
    val userData by viewModel.userData.collectAsState()
    Scaffold(topBar = { BackTopBar("Developer settings", navigator) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("API environment", style = MaterialTheme.typography.titleMedium)
            // Builds one row per Kind entry. The whole row is selectable with the radio-button
            // role, so tapping the label also selects it.
            ApiEnvironment.Kind.entries.forEach { kind ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .selectable(draft.kind == kind, role = Role.RadioButton, onClick = { viewModel.onDraftChange(draft.copy(kind = kind)) }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null because the row's selectable modifier already handles the
                    // click.
                    RadioButton(selected = draft.kind == kind, onClick = null)
                    // Only Local has its own label; every other kind is labelled "Custom URL".
                    Text(
                        if (kind == ApiEnvironment.Kind.Local) "Local (the dalvifen.apiUrl setting)" else "Custom URL",
                        Modifier.padding(start = 8.dp),
                    )
                }
            }
            // The URL field appears only for Custom. customUrl stays in the draft when the kind
            // switches to Local, so switching back shows the earlier text.
            if (draft.kind == ApiEnvironment.Kind.Custom) {
                OutlinedTextField(
                    value = draft.customUrl,
                    onValueChange = { viewModel.onDraftChange(draft.copy(customUrl = it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Base URL") },
                    singleLine = true,
                )
            }
            // A saved Local environment shows just "Local", whatever customUrl it holds.
            Text("Saved: ${if (saved.kind == ApiEnvironment.Kind.Custom) saved.customUrl else "Local"}. A change takes effect after a restart.")
            ErrorText(error)
            Button(onClick = viewModel::save, enabled = draft != saved) { Text("Save") }
            Text("Stored user data", style = MaterialTheme.typography.titleMedium)
            // The local copy lets the delegated state value be smart-cast after the null check.
            val data = userData
            // Only UserData.AccountWithProfile has a profile id; any other UserData shows "none".
            Text(
                if (data == null) "None" else "Account id: ${data.accountId}\nDevice id: ${data.deviceId}\n" +
                    "Active profile id: ${(data as? UserData.AccountWithProfile)?.profileId ?: "none"}",
            )
            // The FeatureFlags route is entered only when devSettingsEntries registered it.
            OutlinedButton(onClick = { navigator.navigate(DevSettingsRoutes.FeatureFlags) }) { Text("Feature flags") }
        }
    }
}
