/*
 * Lists the apps the active profile has shared data with, as cards that open each app's detail
 * route. The list and refresh status come from AppsViewModel, and field names and times are
 * formatted by helpers from the sessions feature.
 */
package com.dalvifen.feature.apps.apps

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.apps.navigation.AppsRoutes
import com.dalvifen.feature.overview.overview.ErrorText
import com.dalvifen.feature.overview.sessions.activesessions.fieldLabel
import com.dalvifen.feature.overview.sessions.activesessions.formatDateTime

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppsScreen(navigator: Navigator) {
    val viewModel = zeroViewModel<AppsViewModel>()
    val state by viewModel.state.collectAsState()
    Scaffold(topBar = { TopAppBar(title = { Text("Apps") }) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // This item is added whether or not there is an error; what it shows for null is up to
            // ErrorText.
            item { ErrorText(state.error) }
            // isRefreshing starts true, so the empty message waits for the first refresh to
            // finish. An empty stored list seen during loading shows nothing rather than claiming
            // there are no apps.
            if (state.apps.isEmpty() && !state.isRefreshing) {
                item { Text("This profile has not shared data with any app yet.") }
            }
            // Keyed by app id. Clicking a card pushes AppDetail with that id onto the navigator.
            items(state.apps, key = { it.id }) { app ->
                Card(modifier = Modifier.fillMaxWidth().clickable { navigator.navigate(AppsRoutes.AppDetail(app.id)) }) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(app.name, style = MaterialTheme.typography.titleMedium)
                        Text("Shared: " + app.sharedFields.joinToString { fieldLabel(it) })
                        // The timestamp is passed on in milliseconds, and how it is rendered is
                        // left entirely to formatDateTime.
                        Text("Last shared ${formatDateTime(app.lastSharedAtMillis)}", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
