/*
 * Declares the Apps tab routes, registers their serializers for polymorphic Route serialization,
 * and maps each route to its screen. The sealed interface, the register function and the entry
 * function must stay in step. A route left out of registration cannot be serialized as a Route. A
 * route without an entry has no screen.
 */
package com.dalvifen.feature.apps.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.apps.apps.AppsScreen
import com.dalvifen.feature.apps.detail.AppDetailScreen
import com.dalvifen.feature.apps.imageviewer.AppImageViewerScreen
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.PolymorphicModuleBuilder

/** The Apps tab's graph key. */
@Serializable
data object AppsGraph

@Serializable
sealed interface AppsRoutes : Route {
    @Serializable
    data object Apps : AppsRoutes

    @Serializable
    data class AppDetail(val appId: String) : AppsRoutes

    @Serializable
    data class AppImage(val appId: String) : AppsRoutes
}

/**
 * Each subclass call pairs a route class with its generated serializer inside a polymorphic Route
 * module.
 */
fun PolymorphicModuleBuilder<in Route>.registerAppsRoutes() {
    subclass(AppsRoutes.Apps::class, AppsRoutes.Apps.serializer())
    subclass(AppsRoutes.AppDetail::class, AppsRoutes.AppDetail.serializer())
    subclass(AppsRoutes.AppImage::class, AppsRoutes.AppImage.serializer())
}

fun EntryProviderScope<Route>.appsEntries(navigator: Navigator) {
    entry<AppsRoutes.Apps> { AppsScreen(navigator) }
    // The detail and image routes hand their route object to the screen, which forwards it to its
    // view model.
    entry<AppsRoutes.AppDetail> { route -> AppDetailScreen(route, navigator) }
    entry<AppsRoutes.AppImage> { route -> AppImageViewerScreen(route, navigator) }
}
