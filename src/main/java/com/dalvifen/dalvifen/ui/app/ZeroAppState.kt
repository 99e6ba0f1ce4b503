package com.dalvifen.dalvifen.ui.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Apps
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.core.presentation.ui.navigation.TopLevelDestination
import com.dalvifen.core.presentation.ui.navigation.result.ScreenResultStore
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.accounts.navigation.AccountsGraph
import com.dalvifen.feature.accounts.navigation.AccountsRoutes
import com.dalvifen.feature.apps.navigation.AppsGraph
import com.dalvifen.feature.apps.navigation.AppsRoutes
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.dalvifen.deeplink.DeepLinkError
import com.dalvifen.dalvifen.navigation.AppRoutes
import com.dalvifen.dalvifen.navigation.state.ZeroNavigationState
import com.dalvifen.dalvifen.navigation.state.ZeroNavigator
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import dalvifen.core.presentation.ui.generated.resources.Res
import dalvifen.core.presentation.ui.generated.resources.label_accounts
import dalvifen.core.presentation.ui.generated.resources.label_apps
import dalvifen.core.presentation.ui.generated.resources.label_overview

/**
 * Application state for the app.
 *
 * @param navigator The navigator for the app.
 */
@Stable
class ZeroAppState(
    val navigationState: MutableState<ZeroNavigationState>,
    val navigator: ZeroNavigator,
    loginStateFlow: StateFlow<LoginState>,
    val screenResultStore: ScreenResultStore,
    val deepLinkEvents: DeepLinkEvents,
    val deepLinkErrorEvents: Flow<DeepLinkError>,
    val navigationResetGeneration: Int,
    val isDeveloperSettingsAvailable: Boolean,
    val isDeveloperSettingsRouteAvailable: Boolean,
) {
    /**
     * Always three entries in this order: Overview, Accounts, Apps. listOfNotNull drops nothing
     * here, since no entry is nullable. graphRoute and homeRoute both use the graph class name,
     * while graphRouteType names the graph's first screen. qualifiedName is null for local or
     * anonymous classes, which is why each one has an empty-string fallback.
     */
    val topLevelDestinations: ImmutableList<TopLevelDestination> = listOfNotNull(
        TopLevelDestination(
            graphRoute = OverviewRoutes.OverviewGraph::class.qualifiedName ?: "",
            homeRoute = OverviewRoutes.OverviewGraph::class.qualifiedName ?: "",
            selectedIcon = Icons.Outlined.Person,
            labelText = Res.string.label_overview,
            graphRouteType = OverviewRoutes.Overview::class.qualifiedName ?: "",
        ),
        TopLevelDestination(
            graphRoute = AccountsGraph::class.qualifiedName ?: "",
            homeRoute = AccountsGraph::class.qualifiedName ?: "",
            selectedIcon = Icons.Outlined.Group,
            labelText = Res.string.label_accounts,
            graphRouteType = AccountsRoutes.Users::class.qualifiedName ?: "",
        ),
        TopLevelDestination(
            graphRoute = AppsGraph::class.qualifiedName ?: "",
            homeRoute = AppsGraph::class.qualifiedName ?: "",
            selectedIcon = Icons.Outlined.Apps,
            labelText = Res.string.label_apps,
            graphRouteType = AppsRoutes.Apps::class.qualifiedName ?: "",
        ),
    ).toImmutableList()

    /**
     * The current route.
     */
    val currentRoute: Route?
        get() = navigationState.value.currentRoute
    /**
     * Takes an AppRoutes value, not a TopLevelDestination entry, and hands it straight to the
     * navigator.
     */
    fun navigateToTopLevelDestination(destination: AppRoutes) {
        navigator.navigateToTopLevel(destination)
    }

    /**
     * This is the same StateFlow instance passed to the constructor, so collectors always see its
     * latest value.
     */
    val loginState = loginStateFlow
}
