/*
 * Declares three serializable tab routes under Route, plus a helper that registers each one as a
 * polymorphic subclass so kotlinx.serialization can encode and decode them as Route.
 */
package com.dalvifen.dalvifen.navigation

import com.dalvifen.core.presentation.ui.navigation.state.Route
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.PolymorphicModuleBuilder

@Serializable
sealed interface AppRoutes : Route {
    @Serializable
    data object Overview : AppRoutes

    @Serializable
    data object Accounts : AppRoutes

    @Serializable
    data object Apps : AppRoutes

}

/**
 * A route added to AppRoutes but not listed here cannot be serialized polymorphically as a Route.
 */
fun PolymorphicModuleBuilder<in Route>.registerAppRoutes() {
    subclass(AppRoutes.Overview::class, AppRoutes.Overview.serializer())
    subclass(AppRoutes.Accounts::class, AppRoutes.Accounts.serializer())
    subclass(AppRoutes.Apps::class, AppRoutes.Apps.serializer())
}
