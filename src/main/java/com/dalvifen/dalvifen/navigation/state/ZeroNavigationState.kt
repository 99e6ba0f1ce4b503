/*
 * Holds navigation state as one entry back stack per top-level destination plus the selected
 * destination. Derived properties read the selected stack or rebuild route lists from the entries.
 * A JSON setup, with route serializers registered by the app and each feature, feeds a codec that
 * two Compose Savers share.
 */
package com.dalvifen.dalvifen.navigation.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.dalvifen.core.presentation.ui.navigation.state.NavigationEntry
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.accounts.navigation.registerAccountsRoutes
import com.dalvifen.feature.apps.navigation.registerAppsRoutes
import com.dalvifen.feature.devsettings.navigation.registerDevSettingsRoutes
import com.dalvifen.feature.onboarding.navigation.registerOnboardingRoutes
import com.dalvifen.feature.overview.navigation.registerOverviewRoutes
import com.dalvifen.dalvifen.navigation.AppRoutes
import com.dalvifen.dalvifen.navigation.registerAppRoutes

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

@Stable
data class ZeroNavigationState(
    /**
     * Stores the entry back stack for every top-level destination.
     */
    val entryBackStacks: Map<AppRoutes, List<NavigationEntry>>,

    /**
     * Current top-level destination.
     */
    val currentTopLevelRoute: AppRoutes
) {
    /**
     * The trailing Unit parameter gives this constructor a JVM signature distinct from the primary
     * one, since both first parameters erase to Map; stacks are normalized before each route is
     * wrapped in an entry.
     */
    constructor(
        topLevelBackStacks: Map<AppRoutes, SnapshotStateList<Route>>,
        currentTopLevelRoute: AppRoutes,
        @Suppress("UNUSED_PARAMETER") initialRoutes: Unit = Unit
    ) : this(
        entryBackStacks = normalizeTopLevelBackStacks(topLevelBackStacks)
            .mapValues { (_, routes) -> routes.map(::NavigationEntry) },
        currentTopLevelRoute = currentTopLevelRoute
    )

    /**
     * Builds new snapshot lists on every read, so changing them does not change this state.
     */
    val topLevelBackStacks: Map<AppRoutes, SnapshotStateList<Route>>
        get() = entryBackStacks.mapValues { (_, entries) ->
            entries.map { it.route }.toSnapshotStateList()
        }

    /**
     * getValue throws if the selected destination has no stack in the map.
     */
    val currentEntries: List<NavigationEntry>
        get() = entryBackStacks.getValue(currentTopLevelRoute)

    val currentBackStack: List<Route>
        get() = currentEntries.map { it.route }

    /**
     * Null when the selected stack is empty.
     */
    val currentRoute: Route?
        get() = currentEntries.lastOrNull()?.route

    companion object {
        /**
         * Polymorphic registration lets Route subtypes from every module be encoded and decoded as
         * Route.
         */
        private val routeModule = SerializersModule {
            polymorphic(Route::class) {
                registerAppRoutes()
                registerOnboardingRoutes()
                registerOverviewRoutes()
                registerAccountsRoutes()
                registerAppsRoutes()
                registerDevSettingsRoutes()
            }
        }

        private val json = Json {
            serializersModule = routeModule
            // Saved JSON with fields a route no longer declares still decodes.
            ignoreUnknownKeys = true
        }

        private val codec = ZeroNavigationStateCodec(json)

        /**
         * A saved value that is not a List is restored as if an empty list had been saved.
         */
        val Saver = Saver<ZeroNavigationState, Any>(
            save = { state -> codec.save(state) },
            restore = { saved ->
                codec.restore(saved as? List<*> ?: emptyList<Any?>())
            }
        )

        /**
         * Same encoding as Saver, but restores into a new MutableState.
         */
        val MutableStateSaver =
            Saver<MutableState<ZeroNavigationState>, Any>(
                save = { state -> codec.save(state.value) },
                restore = { saved ->
                    mutableStateOf(
                        codec.restore(saved as? List<*> ?: emptyList<Any?>())
                    )
                }
            )
    }
}
