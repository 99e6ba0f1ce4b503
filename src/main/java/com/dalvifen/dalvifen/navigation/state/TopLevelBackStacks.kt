/*
 * Decides which part of the app a set of tab back stacks represents, and fills in each tab's
 * stack. The mode is inferred from all routes present, then every missing or empty tab stack is
 * seeded with that mode's default root. Before sign-in, all three tabs are seeded with the same
 * onboarding root.
 */
package com.dalvifen.dalvifen.navigation.state

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.dalvifen.navigation.AppRoutes
import com.dalvifen.feature.accounts.navigation.AccountsRoutes
import com.dalvifen.feature.apps.navigation.AppsRoutes
import com.dalvifen.feature.onboarding.navigation.OnboardingRoutes
import com.dalvifen.feature.overview.navigation.OverviewRoutes

/** Which part of the app the back stacks belong to. */
enum class NavigationMode {
    Onboarding,
    ProfileSetup,
    Authenticated,
}

fun <T> List<T>.toSnapshotStateList(): SnapshotStateList<T> = toMutableStateList()

/** Any screen past onboarding means signed in; else profile setup if shown; else onboarding. */
fun inferNavigationMode(topLevelBackStacks: Map<AppRoutes, List<Route>>): NavigationMode {
    val routes = topLevelBackStacks.values.flatten()
    return when {
        // Order matters: one non-onboarding route anywhere beats a ProfileSetup route. For
        // example, stacks [Welcome] and [ProfileSetup, Users] give Authenticated, and all-empty
        // stacks give Onboarding.
        routes.any { it !is OnboardingRoutes } -> NavigationMode.Authenticated
        routes.any { it is OnboardingRoutes.ProfileSetup } -> NavigationMode.ProfileSetup
        else -> NavigationMode.Onboarding
    }
}

fun defaultRootRoute(route: AppRoutes, navigationMode: NavigationMode): Route = when (navigationMode) {
    NavigationMode.Onboarding -> OnboardingRoutes.Welcome
    NavigationMode.ProfileSetup -> OnboardingRoutes.ProfileSetup
    NavigationMode.Authenticated -> when (route) {
        AppRoutes.Overview -> OverviewRoutes.Overview
        AppRoutes.Accounts -> AccountsRoutes.Users
        AppRoutes.Apps -> AppsRoutes.Apps
    }
}

/** Every tab gets a stack; a missing or empty one starts at the tab's default root. */
fun normalizeTopLevelBackStacks(
    topLevelBackStacks: Map<AppRoutes, SnapshotStateList<Route>>,
): Map<AppRoutes, SnapshotStateList<Route>> {
    val mode = inferNavigationMode(topLevelBackStacks)
    // Only these three tabs appear in the result, so entries under other keys are dropped.
    // Non-empty stacks are kept as the same list instances, not copied.
    return listOf(AppRoutes.Overview, AppRoutes.Accounts, AppRoutes.Apps).associateWith { tab ->
        topLevelBackStacks[tab]?.takeIf { it.isNotEmpty() }
            ?: listOf(defaultRootRoute(tab, mode)).toSnapshotStateList()
    }
}
