/*
 * Shows the profile's phone numbers, adds a new one from a chosen calling code and a typed number,
 * and removes numbers with a delete button. All state comes from PhoneNumberManagementViewModel,
 * and the screen only forwards edits and clicks. The calling code is picked on
 * CountryCodePickerScreen. A LaunchedEffect watches this entry's result map and hands a returned
 * code to the view model.
 */
package com.dalvifen.feature.overview.phone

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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.result.LocalScreenResultStore
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.core.presentation.ui.navigation.state.localNavigationEntry
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText

@Composable
fun PhoneNumberManagementScreen(route: OverviewRoutes.PhoneManagement, navigator: Navigator) {
    // The route is passed as the creation args, and PhoneNumberManagementViewModel_Entry casts it
    // back to OverviewRoutes.PhoneManagement.
    val viewModel = zeroViewModel<PhoneNumberManagementViewModel>(args = route)
    val state by viewModel.uiState.collectAsState()
    val entryId = localNavigationEntry.current?.id
    val resultStore = LocalScreenResultStore.current
    // The effect is keyed on the entry id and the store, so collection restarts if either changes
    // and stops when the screen leaves composition. Without an entry id or a store no results are
    // read. The picker still opens, but its choice is not applied.
    LaunchedEffect(entryId, resultStore) {
        if (entryId == null || resultStore == null) return@LaunchedEffect
        // Each emission carries the whole result map. The key is consumed rather than only read,
        // so one pick is not applied again on a later emission. A value that is not a String is
        // dropped by the safe cast.
        resultStore.results(entryId).collect { results ->
            if ("countryCode" in results) (resultStore.consumeResult(entryId, "countryCode") as? String)?.let(viewModel::onCountryCodeChosen)
        }
    }
    Scaffold(topBar = { BackTopBar("Phone numbers", navigator) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The button label is the chosen code, which starts as the locale default, for
                // example "+1" when the device country is not in the table.
                OutlinedButton(onClick = { navigator.navigate(OverviewRoutes.CountryCodePicker) }) { Text(state.countryCode) }
                OutlinedTextField(
                    state.number,
                    viewModel::onNumberChange,
                    Modifier.weight(1f),
                    label = { Text("New phone number") },
                    singleLine = true,
                )
                // add sends the current code and number as they are. Any rejection comes back from
                // the repository as state.error.
                Button(onClick = viewModel::add) { Text("Add") }
            }
            ErrorText(state.error)
            // The empty message sits above the list, which is then empty as well.
            if (state.phoneNumbers.isEmpty()) Text("No phone numbers yet")
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by the phone number's id value, so each row keeps its identity
                // when numbers are added or removed.
                items(state.phoneNumbers, key = { it.id.value }) { phone ->
                    Card(Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(start = 16.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Shown as code, a space, then the number, for example "+44 " followed
                            // by the digits.
                            Text("${phone.countryCode} ${phone.number}", Modifier.weight(1f))
                            IconButton(onClick = { viewModel.remove(phone.id) }) { Icon(Icons.Default.Delete, "Remove") }
                        }
                    }
                }
            }
        }
    }
}
