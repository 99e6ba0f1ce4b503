package com.dalvifen.core.presentation.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavEntryDecorator
import com.dalvifen.core.presentation.ui.navigation.internal.navEntryDecorator

/** Saved state is kept by the saveable-state-holder decorator; entries are composed as they are. */
@Composable
fun <T : Any> rememberEntrySavedStateRegistryDecorator(): NavEntryDecorator<T> =
    remember { navEntryDecorator { entry -> entry.Content() } }
