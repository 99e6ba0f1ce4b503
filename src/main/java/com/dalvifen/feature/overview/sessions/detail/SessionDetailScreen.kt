/*
 * Shows the sessions of the single app named by the SessionDetail route, reusing SessionRow so
 * each session can be ended here too. The top bar uses the appName of the first session and falls
 * back to "Sessions" while the list is empty.
 */
package com.dalvifen.feature.overview.sessions.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText
import com.dalvifen.feature.overview.sessions.activesessions.SessionRow

@Composable
fun SessionDetailScreen(route: OverviewRoutes.SessionDetail, navigator: Navigator) {
    // The route is passed as args, and SessionDetailViewModel_Entry casts it back to read appId.
    val viewModel = zeroViewModel<SessionDetailViewModel>(args = route)
    val state by viewModel.state.collectAsState()
    Scaffold(topBar = { BackTopBar(state.sessions.firstOrNull()?.appName ?: "Sessions", navigator) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { ErrorText(state.error) }
            // There is no refresh flag here, so this message also shows before the first emission
            // arrives.
            if (state.sessions.isEmpty()) item { Text("No active sessions for this app.") }
            // Sessions are keyed by their id, which must be unique within the list.
            items(state.sessions, key = { it.id }) { session -> SessionRow(session) { viewModel.endSession(session) } }
        }
    }
}
