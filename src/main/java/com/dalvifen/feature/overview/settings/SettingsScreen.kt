/*
 * Offers the theme mode as a group of radio rows, shows the version and build type, and holds a
 * log-out button. The theme, logout progress and error flows of SettingsViewModel are collected
 * separately. The theme is the repository's own flow, so a row shows as selected only after the
 * repository emits the new mode.
 */
package com.dalvifen.feature.overview.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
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
import com.dalvifen.core.domain.theme.model.ThemeMode
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText
import dalvifen.composeapp.generated.resources.Res
import dalvifen.composeapp.generated.resources.label_logout
import org.jetbrains.compose.resources.stringResource

@Composable
fun SettingsScreen(navigator: Navigator) {
    val viewModel = zeroViewModel<SettingsViewModel>()
    val theme by viewModel.theme.collectAsState()
    val isLoggingOut by viewModel.isLoggingOut.collectAsState()
    val error by viewModel.error.collectAsState()
    Scaffold(topBar = { BackTopBar("Settings", navigator) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Theme", style = MaterialTheme.typography.titleMedium)
            // There is one row per ThemeMode entry, in declaration order. Any entry other than
            // System is labelled with its enum name.
            ThemeMode.entries.forEach { mode ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .selectable(theme == mode, role = Role.RadioButton, onClick = { viewModel.setTheme(mode) }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so the button does not handle clicks itself. Only the row
                    // acts, which avoids a double setTheme call.
                    RadioButton(selected = theme == mode, onClick = null)
                    Text(if (mode == ThemeMode.System) "System default" else mode.name, Modifier.padding(start = 8.dp))
                }
            }
            Text("About", style = MaterialTheme.typography.titleMedium)
            // Both values are fixed when the view model is created.
            Text("Version ${viewModel.versionName} (${viewModel.buildType})")
            ErrorText(error)
            // The button is disabled while a logout runs, and logout also returns early in that
            // case.
            Button(onClick = viewModel::logout, enabled = !isLoggingOut) { Text(stringResource(Res.string.label_logout)) }
        }
    }
}
