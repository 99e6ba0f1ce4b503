/*
 * Shows the account's profiles with a form for adding one. It renders ProfilesViewModel's combined
 * state and forwards name edits and the add and switch actions to it. The active profile gets a
 * label instead of a switch button.
 */
package com.dalvifen.feature.accounts.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.presentation.ui.di.zeroViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfilesScreen() {
    val viewModel = zeroViewModel<ProfilesViewModel>()
    val state by viewModel.uiState.collectAsState()
    Scaffold(topBar = { TopAppBar(title = { Text("Profiles") }) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each keystroke goes to onNameChange, which also clears any error shown below.
                OutlinedTextField(
                    state.newName,
                    viewModel::onNameChange,
                    Modifier.weight(1f),
                    label = { Text("New profile name") },
                    singleLine = true,
                )
                // Disabled while a creation is in flight. An empty name is not blocked here; the
                // view model rejects it.
                Button(onClick = viewModel::addProfile, enabled = !state.isBusy) { Text("Add profile") }
            }
            // Add, switch and empty-name failures all write the same error field, so only the
            // latest message is visible.
            if (state.error != null) Text(state.error!!, color = MaterialTheme.colorScheme.error)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keyed by the profile id's value, so rows keep their state when profiles are
                // added or reordered. Duplicate ids would make the lazy list throw.
                items(state.profiles, key = { it.id.value }) { profile ->
                    Card(Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(profile.displayName, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                            // The active id comes from the repository when it reports one, and
                            // otherwise from the signed-in user data.
                            if (profile.id == state.activeProfileId) {
                                Text("Active")
                            } else {
                                TextButton(onClick = { viewModel.switchTo(profile.id) }) { Text("Switch") }
                            }
                        }
                    }
                }
            }
        }
    }
}
