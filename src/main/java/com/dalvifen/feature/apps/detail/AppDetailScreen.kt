/*
 * Shows one app's shared fields and its sessions. The route is handed to the view model as its
 * arguments, and the top bar shows a generic title until the app loads. Each session row can end
 * its session through the view model.
 */
package com.dalvifen.feature.apps.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.apps.navigation.AppsRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText
import com.dalvifen.feature.overview.sessions.activesessions.SessionRow
import com.dalvifen.feature.overview.sessions.activesessions.fieldLabel

@Composable
fun AppDetailScreen(route: AppsRoutes.AppDetail, navigator: Navigator) {
    // Creates the view model with the route as its arguments.
    val viewModel = zeroViewModel<AppDetailViewModel>(args = route)
    val state by viewModel.state.collectAsState()
    // Copied into a local so the null check below smart-casts. While app is null, only the error
    // and the sessions section are shown.
    val app = state.app
    Scaffold(topBar = { BackTopBar(app?.name ?: "App", navigator) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { ErrorText(state.error) }
            if (app != null) {
                item {
                    Text("Shared data", style = MaterialTheme.typography.titleMedium)
                    Text(app.sharedFields.joinToString { fieldLabel(it) })
                    // Uses the appId from this screen's route, not from the loaded app.
                    OutlinedButton(onClick = { navigator.navigate(AppsRoutes.AppImage(route.appId)) }) { Text("Show image") }
                }
            }
            item { Text("Sessions", style = MaterialTheme.typography.titleMedium) }
            if (state.sessions.isEmpty()) item { Text("No active sessions.") }
            // Keyed by session id. Ending a session hands the whole session object to the view
            // model, and the list changes only when state emits again.
            items(state.sessions, key = { it.id }) { session -> SessionRow(session) { viewModel.endSession(session) } }
        }
    }
}
