package com.dalvifen.core.presentation.ui.navigation.state

import androidx.compose.runtime.staticCompositionLocalOf
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.randomUuid

/**
 * One back stack entry: its route, a stable id, and the id of the entry that receives its screen
 * result, if any.
 */
data class NavigationEntry(
    val route: Route,
    val id: Uuid = randomUuid(),
    val resultRecipientId: Uuid? = null,
)

/** The entry whose content is being composed. */
val localNavigationEntry = staticCompositionLocalOf<NavigationEntry?> { null }
