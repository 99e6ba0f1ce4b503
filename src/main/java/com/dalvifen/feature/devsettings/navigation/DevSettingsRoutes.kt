/*
 * Declares the developer settings routes, registers their serializers and adds their screen
 * entries. Serializer registration never depends on availability. Entries are added only when
 * availability is Available; otherwise the routes have no screen.
 */
package com.dalvifen.feature.devsettings.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.devsettings.DeveloperSettingsScreen
import com.dalvifen.feature.devsettings.featureflags.FeatureFlagsScreen
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.PolymorphicModuleBuilder

@Serializable
sealed interface DevSettingsRoutes : Route {
    @Serializable
    data object DeveloperSettings : DevSettingsRoutes

    @Serializable
    data object FeatureFlags : DevSettingsRoutes
}

/** Whether the developer settings screens exist in this build (debug builds only). */
enum class DevSettingsDestinationAvailability { Available, Unavailable }

/**
 * Maps the flag directly: true gives Available, false gives Unavailable.
 */
fun resolveDevSettingsDestinationAvailability(isDeveloperSettingsRouteAvailable: Boolean): DevSettingsDestinationAvailability =
    if (isDeveloperSettingsRouteAvailable) DevSettingsDestinationAvailability.Available else DevSettingsDestinationAvailability.Unavailable

fun PolymorphicModuleBuilder<in Route>.registerDevSettingsRoutes() {
    subclass(DevSettingsRoutes.DeveloperSettings::class, DevSettingsRoutes.DeveloperSettings.serializer())
    // Registered whatever the availability, so these routes can still be serialized as a Route.
    subclass(DevSettingsRoutes.FeatureFlags::class, DevSettingsRoutes.FeatureFlags.serializer())
}

/** Registers nothing when unavailable, so the routes cannot be shown. */
fun EntryProviderScope<Route>.devSettingsEntries(
    navigator: Navigator,
    availability: DevSettingsDestinationAvailability,
) {
    // Returns before adding entries for any value other than Available.
    if (availability != DevSettingsDestinationAvailability.Available) return
    entry<DevSettingsRoutes.DeveloperSettings> { DeveloperSettingsScreen(navigator) }
    entry<DevSettingsRoutes.FeatureFlags> { FeatureFlagsScreen(navigator) }
}
