/*
 * Lists the active profile's email addresses and lets the user add new ones, remove them, or start
 * verifying them. The screen renders the ViewModel's combined state: the add row, an error line,
 * and a lazy list of cards that are keyed by email id. Verification happens on a separate route
 * that gets the email's id and address.
 */
package com.dalvifen.feature.overview.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText

/**
 * The list and the input all come from EmailManagementViewModel.uiState, and the screen keeps no
 * state of its own.
 */
@Composable
fun EmailManagementScreen(navigator: Navigator) {
    // No args are passed; the ViewModel takes the profile from the user data it receives.
    val viewModel = zeroViewModel<EmailManagementViewModel>()
    // Until the email flow first emits, this shows the initial state with an empty list.
    val state by viewModel.uiState.collectAsState()
    Scaffold(topBar = { BackTopBar("Emails", navigator) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each keystroke goes to the ViewModel, which also clears any earlier error.
                OutlinedTextField(
                    state.newAddress,
                    viewModel::onAddressChange,
                    Modifier.weight(1f),
                    label = { Text("New email address") },
                    singleLine = true,
                )
                // Add sends the current text, which the ViewModel trims before calling the
                // repository.
                Button(onClick = viewModel::add) { Text("Add") }
            }
            ErrorText(state.error)
            // This message is shown above the lazy list whenever the list is empty, including
            // before the first emission.
            if (state.emails.isEmpty()) Text("No email addresses yet")
            // Each card is one address, with the verify action or the Verified label, and a remove
            // button.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keyed by the email id's value, so a row keeps its identity when other addresses
                // are added or removed.
                items(state.emails, key = { it.id.value }) { email ->
                    Card(Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(start = 16.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(email.address, Modifier.weight(1f))
                            // Verified addresses get a label; the others get a button that opens
                            // verification.
                            if (email.isVerified) {
                                Text("Verified")
                            } else {
                                // The verification route receives the raw id value and the
                                // address, and builds its own state from them.
                                TextButton(onClick = {
                                    navigator.navigate(OverviewRoutes.EmailVerification(email.id.value, email.address))
                                }) { Text("Verify") }
                            }
                            // Removal changes nothing locally; the card disappears only when the
                            // repository's email flow emits the new list.
                            IconButton(onClick = { viewModel.remove(email.id) }) { Icon(Icons.Default.Delete, "Remove") }
                        }
                    }
                }
            }
        }
    }
}
