/*
 * Small pieces shared by overview screens: a top bar whose back arrow calls navigator.goBack, and
 * a line of text in the theme's error colour.
 */
package com.dalvifen.feature.overview.overview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.dalvifen.core.presentation.ui.navigation.state.Navigator

/** The top bar of an overview sub-screen: [title] and a back arrow. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopBar(title: String, navigator: Navigator) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = { navigator.goBack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
        },
    )
}

@Composable
fun ErrorText(error: String?) {
    // Emits nothing for null, so callers pass an optional error straight from their state.
    if (error != null) Text(error, color = MaterialTheme.colorScheme.error)
}
