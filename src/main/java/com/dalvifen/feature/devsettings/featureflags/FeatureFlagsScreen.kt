/*
 * Lists every FeatureFlag with its default and any override, and lets a developer set or clear the
 * override. Defaults are read once from the view model. Overrides are collected as state, so a
 * change from the manager redraws the rows. Each switch shows the effective value: the override
 * when one exists, otherwise the default.
 */
package com.dalvifen.feature.devsettings.featureflags

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.domain.featureflag.FeatureFlag
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.overview.BackTopBar

@Composable
fun FeatureFlagsScreen(navigator: Navigator) {
    val viewModel = zeroViewModel<FeatureFlagsViewModel>()
    val overrides by viewModel.overrides.collectAsState()
    Scaffold(topBar = { BackTopBar("Feature flags", navigator) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Iterates over all enum entries, so a flag gets a row even with no override.
            items(FeatureFlag.entries) { flag ->
                val default = viewModel.defaults.getValue(flag)
                val override = overrides[flag]
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(flag.name, style = MaterialTheme.typography.titleMedium)
                        // For example, a default of true with an override of false reads "Default:
                        // on · override: off".
                        Text("Default: ${if (default) "on" else "off"} · override: ${override?.let { if (it) "on" else "off" } ?: "none"}")
                    }
                    // Clear appears only while an override exists and sends null, which removes
                    // it.
                    if (override != null) {
                        TextButton(onClick = { viewModel.setOverride(flag, null) }) { Text("Clear") }
                    }
                    // Any toggle writes an explicit override, even one equal to the default. For
                    // example, flipping a flag whose default is on to off and back to on leaves an
                    // override of on, and Clear stays visible.
                    Switch(checked = override ?: default, onCheckedChange = { viewModel.setOverride(flag, it) })
                }
            }
        }
    }
}
