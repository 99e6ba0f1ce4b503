/*
 * Shows the profile's saved payment cards, each with a delete button, and ends with a form for
 * adding a card. The form's values live in WalletViewModel's state as a CardInput. Each keystroke
 * builds an updated copy and sends it back through onInputChange, so the view model holds the only
 * copy of the form. The title includes the profile's display name when it is not blank.
 */
package com.dalvifen.feature.overview.wallet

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.domain.wallet.model.CardInput
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText

@Composable
fun WalletScreen(navigator: Navigator) {
    val viewModel = zeroViewModel<WalletViewModel>()
    val state by viewModel.state.collectAsState()
    val input = state.input
    // A reusable text field. change maps the new text to a copy of the input captured in this
    // composition, and the result replaces the view model's form.
    val field = @Composable { value: String, label: String, modifier: Modifier, change: (String) -> CardInput ->
        OutlinedTextField(value, { viewModel.onInputChange(change(it)) }, modifier, label = { Text(label) }, singleLine = true)
    }
    // A blank name gives plain "Wallet". Otherwise the name is added after a middle dot.
    Scaffold(topBar = { BackTopBar(if (state.profileName.isBlank()) "Wallet" else "Wallet · ${state.profileName}", navigator) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The empty message comes before the cards, and the form is always the last item.
            if (state.cards.isEmpty()) item { Text("No cards yet.") }
            // Cards are keyed by their id value, so rows keep their identity across adds and
            // removals.
            items(state.cards, key = { it.id.value }) { card ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(card.maskedNumber, style = MaterialTheme.typography.titleMedium)
                            // %02d pads the month to two digits, so 3 is shown as "03". The year
                            // is printed as it is.
                            Text("${card.holderName} · expires %02d/%d".format(card.expiryMonth, card.expiryYear))
                        }
                        IconButton(onClick = { viewModel.removeCard(card) }) { Icon(Icons.Filled.Delete, "Remove card") }
                    }
                }
            }
            // The form is a single lazy item after the cards, so it scrolls with the list.
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 16.dp)) {
                    Text("Add a card", style = MaterialTheme.typography.titleMedium)
                    field(input.holderName, "Cardholder name", Modifier.fillMaxWidth()) { input.copy(holderName = it) }
                    field(input.number, "Card number", Modifier.fillMaxWidth()) { input.copy(number = it) }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Month and year are entered as plain strings in CardInput and share the
                        // row at equal weight.
                        field(input.expiryMonth, "Expiry month (MM)", Modifier.weight(1f)) { input.copy(expiryMonth = it) }
                        field(input.expiryYear, "Expiry year (YYYY)", Modifier.weight(1f)) { input.copy(expiryYear = it) }
                    }
                    // The shared error slot shows failures from both adding and removing cards,
                    // just above the add button.
                    ErrorText(state.error)
                    // The button is disabled while a save runs, and addCard also returns early in
                    // that case.
                    Button(onClick = viewModel::addCard, enabled = !state.isSaving) { Text("Add card") }
                }
            }
        }
    }
}
