package com.dalvifen.dalvifen.navigation

import com.dalvifen.core.presentation.ui.navigation.state.Route
import kotlinx.serialization.Serializable

/**
 * Serializable so each object can be registered as a polymorphic Route subclass.
 */
@Serializable
sealed interface AppRoutes : Route {
    @Serializable
    data object Overview : AppRoutes

    @Serializable
    data object Accounts : AppRoutes

    @Serializable
    data object Apps : AppRoutes

}
