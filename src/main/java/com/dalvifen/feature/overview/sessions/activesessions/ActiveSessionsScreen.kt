/*
 * Lists the profile's sessions grouped by app. Each group is a card titled with the app name and
 * session count, with one row per session that can be ended. Tapping a group title opens
 * SessionDetailScreen for that app. SessionRow is also used by the detail screen. The file also
 * provides a formatter from epoch milliseconds to local date and time, and a helper that turns
 * camelCase names into sentence-case labels.
 */
package com.dalvifen.feature.overview.sessions.activesessions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.domain.session.model.Session
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
fun ActiveSessionsScreen(navigator: Navigator) {
    val viewModel = zeroViewModel<ActiveSessionsViewModel>()
    val state by viewModel.state.collectAsState()
    Scaffold(topBar = { BackTopBar("Active sessions", navigator) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The error slot is always the first item, so messages from refresh or from ending a
            // session appear above the groups.
            item { ErrorText(state.error) }
            // The empty message is held back while a refresh is running, so a list that is still
            // loading is not reported as empty.
            if (state.groups.isEmpty() && !state.isRefreshing) item { Text("No active sessions.") }
            // Groups are keyed by appId, so app ids must be unique across groups because
            // LazyColumn rejects duplicate keys.
            items(state.groups, key = { it.appId }) { group ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            "${group.appName} (${group.sessions.size})",
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.clickable { navigator.navigate(OverviewRoutes.SessionDetail(group.appId)) },
                        )
                        // Sessions are laid out with forEach inside the card rather than as lazy
                        // items, so all rows of a group are composed together.
                        group.sessions.forEach { session -> SessionRow(session) { viewModel.endSession(session) } }
                    }
                }
            }
        }
    }
}

/** One session: its device, when it started and was last used, and a button to end it. */
@Composable
fun SessionRow(session: Session, onEnd: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            // Without a device name, the row shows the first eight characters of the device id.
            // take(8) returns shorter ids whole.
            Text(session.deviceName ?: "Device ${session.deviceId.take(8)}")
            Text(
                "Started ${formatDateTime(session.createdAtMillis)} · last used ${formatDateTime(session.lastUsedAtMillis)}",
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The row does not end anything itself. It only calls onEnd, which each screen wires to
        // its own view model.
        TextButton(onClick = onEnd) { Text("End session") }
    }
}

/**
 * The epoch milliseconds are placed in the system default time zone and formatted with the medium
 * localized style. The exact text therefore depends on the device locale and zone.
 */
fun formatDateTime(millis: Long): String =
    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()))

/** "dateOfBirth" -> "Date of birth". */
fun fieldLabel(name: String): String =
    name.replace(Regex("([A-Z])"), " $1").lowercase().replaceFirstChar { it.uppercase() }
