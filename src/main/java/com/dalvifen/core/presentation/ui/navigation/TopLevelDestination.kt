/*
 * Describes one top-level navigation target: its graph and start routes, its icon and its label
 * resource.
 */
package com.dalvifen.core.presentation.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.StringResource

data class TopLevelDestination(
    val graphRoute: String,
    val homeRoute: String,
    val selectedIcon: ImageVector,
    val labelText: StringResource,
    val graphRouteType: String,
)
