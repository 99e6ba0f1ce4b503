/*
 * Lists the offered calling codes as localized country names, narrows them with a search box, and
 * returns the tapped code to the entry that opened the picker. The code is written to the screen
 * result store under the key "countryCode", and then the picker navigates back. The opening screen
 * reads that key from its own result map. PhoneNumberManagementScreen does this and passes the
 * code to its view model.
 */
package com.dalvifen.feature.overview.phone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.presentation.ui.navigation.result.LocalScreenResultStore
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.core.presentation.ui.navigation.state.localNavigationEntry
import com.dalvifen.feature.overview.overview.BackTopBar

/** Picks a calling code and hands it to the opening entry under the result key "countryCode". */
@Composable
fun CountryCodePickerScreen(navigator: Navigator) {
    // The recipient comes from the current navigation entry. If it is null, a tap still navigates
    // back but stores no result.
    val recipientId = localNavigationEntry.current?.resultRecipientId
    val resultStore = LocalScreenResultStore.current
    // rememberSaveable keeps the typed query across configuration changes and process recreation.
    var query by rememberSaveable { mutableStateOf("") }
    // The list is rebuilt on every recomposition. For example, ("DE", "+49") becomes a label like
    // "Germany (+49)" in an English locale. The labels are sorted, then filtered by the trimmed
    // query, ignoring case. Because the code is part of the label, typing "49" or "+49" also
    // matches.
    val countries = countryCodes.map { (region, code) -> "${countryName(region)} ($code)" to code }.sortedBy { it.first }
        .filter { it.first.contains(query.trim(), ignoreCase = true) }
    Scaffold(topBar = { BackTopBar("Country code", navigator) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text("Search") }, singleLine = true)
            LazyColumn {
                items(countries) { (label, code) ->
                    Text(
                        label,
                        Modifier.fillMaxWidth().clickable {
                            // The result is stored before goBack, so it is already in place when
                            // the opening entry is shown again.
                            if (recipientId != null) resultStore?.setResult(recipientId, "countryCode", code)
                            navigator.goBack()
                        }.padding(vertical = 12.dp),
                    )
                }
            }
        }
    }
}
