/*
 * Keeps one back stack of navigation entries per top-level tab inside a single Compose
 * MutableState, and replaces that state with an edited copy rather than mutating it. Most
 * operations read a snapshot, copy its map of stacks, change only the current tab's list and write
 * back with copy. navigate pushes onto the current tab or switches tabs, while goBack and popUpTo
 * shrink the current stack. onLoginStateChanged swaps every stack between onboarding and main
 * roots. navigateToOverviewAppDataRequest chains these calls in a fixed order.
 */
package com.dalvifen.dalvifen.navigation.state

import androidx.compose.runtime.MutableState

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.core.presentation.ui.navigation.state.BackNavigationResult
import com.dalvifen.core.presentation.ui.navigation.state.NavigationEntry
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.accounts.navigation.AccountsRoutes
import com.dalvifen.feature.apps.navigation.AppsRoutes
import com.dalvifen.feature.onboarding.navigation.OnboardingRoutes
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.dalvifen.navigation.AppRoutes

import kotlin.reflect.KClass

class ZeroNavigator(
    private val state: MutableState<ZeroNavigationState>,
) : Navigator {

    override val currentRoute: Route?
        get() = state.value.currentRoute

    override fun navigate(route: Route) {
        // Top-level routes only switch tabs; the stacks of both tabs stay as they were.
        if (route is AppRoutes) {
            navigateToTopLevel(route)
            return
        }

        val snapshot = state.value
        val topLevel = snapshot.currentTopLevelRoute
        val updated = snapshot.entryBackStacks.toMutableMap()
        // A tab without a stack starts from an empty list, so the first push creates its stack.
        val stack = updated[topLevel]?.toMutableList() ?: mutableListOf()

        if (shouldAppendRoute(stack, route)) {
            // The country code picker is linked to the phone management entry that opened it.
            val parentEntryId = stack.lastOrNull()
                ?.takeIf {
                    route == OverviewRoutes.CountryCodePicker &&
                        it.route == OverviewRoutes.PhoneManagement
                }
                ?.id
            stack.add(NavigationEntry(route, resultRecipientId = parentEntryId))
        }
        // The stack and state are written back even when shouldAppendRoute skipped the push.
        updated[topLevel] = stack.toList()
        state.value = snapshot.copy(entryBackStacks = updated)
    }

    override fun goBack(): BackNavigationResult {
        val snapshot = state.value
        val topLevel = snapshot.currentTopLevelRoute
        // getValue throws if the current tab has no stack, so every tab is expected to hold one by
        // this point.
        val stack = snapshot.entryBackStacks.getValue(topLevel)
        return when {
            // For [A, B], the result is [A]. For [A] on a non-Overview tab, the app switches to
            // Overview and that tab's stack is left alone. For [A] on Overview, the host may
            // finish.
            stack.size > 1 -> {
                val updated = snapshot.entryBackStacks.toMutableMap()
                val newStack = stack.toMutableList().also { it.removeLastOrNull() }
                updated[topLevel] = newStack.toList()
                state.value = snapshot.copy(entryBackStacks = updated)
                BackNavigationResult.HandledInApp
            }
            topLevel != AppRoutes.Overview -> {
                state.value = snapshot.copy(currentTopLevelRoute = AppRoutes.Overview)
                BackNavigationResult.HandledInApp
            }
            else -> BackNavigationResult.AllowHostToFinish
        }
    }

    override fun popUpTo(clazz: KClass<out Route>, inclusive: Boolean) {
        val snapshot = state.value
        val topLevel = snapshot.currentTopLevelRoute
        val stack = snapshot.entryBackStacks[topLevel]?.toMutableList() ?: return
        // Takes the most recent entry whose route is an instance of clazz.
        val index = stack.indexOfLast { clazz.isInstance(it.route) }
        if (index < 0) return

        // For [A, B, C] with a match at B (index 1), inclusive keeps [A] and exclusive keeps [A,
        // B]. If nothing lies after the cut point, the method returns without writing.
        val popUntilIndex = if (inclusive) index else index + 1
        if (popUntilIndex >= stack.size) return

        val updated = snapshot.entryBackStacks.toMutableMap()
        // A stack is never left empty; fall back to the default root of the tab.
        val newStack = stack.subList(0, popUntilIndex).toMutableList().ifEmpty {
            listOf(
                NavigationEntry(
                    defaultRootRoute(
                        route = topLevel,
                        navigationMode = inferNavigationMode(snapshot.topLevelBackStacks),
                    ),
                ),
            )
        }
        updated[topLevel] = newStack.toList()
        state.value = snapshot.copy(entryBackStacks = updated)
    }

    /**
     * A tab with no stack yields an empty list.
     */
    override fun peekBackStack(): List<Route> =
        state.value.entryBackStacks[state.value.currentTopLevelRoute].orEmpty().map { it.route }

    fun navigateToTopLevel(topLevelRoute: AppRoutes) {
        state.value = state.value.copy(currentTopLevelRoute = topLevelRoute)
    }

    /**
     * Discards the whole stack of that tab and leaves one default root, chosen with the navigation
     * mode inferred from the top-level stacks.
     */
    fun clearStack(topLevelRoute: AppRoutes) {
        val snapshot = state.value
        val navigationMode = inferNavigationMode(snapshot.topLevelBackStacks)
        val updated = snapshot.entryBackStacks.toMutableMap()
        updated[topLevelRoute] = listOf(
            NavigationEntry(defaultRootRoute(route = topLevelRoute, navigationMode = navigationMode)),
        )
        state.value = snapshot.copy(entryBackStacks = updated)
    }

    fun navigateToOverviewAppDataRequest(route: OverviewRoutes.AppDataRequest) {
        // Marking the user logged in first lets any onboarding stacks be replaced. The Overview
        // stack is then cleared, so the request screen is pushed onto a fresh Overview root.
        onLoginStateChanged(NavigationLoginState.LoggedIn)
        navigateToTopLevel(AppRoutes.Overview)
        clearStack(AppRoutes.Overview)
        navigate(route)
    }

    fun onLoginStateChanged(loginState: NavigationLoginState) {
        val snapshot = state.value
        // Both logged-out states give all three tabs a single onboarding entry, and None keeps the
        // stacks unchanged.
        val nextStacks = when (loginState) {
            NavigationLoginState.LoggedOut -> mapOf(
                AppRoutes.Overview to listOf(NavigationEntry(OnboardingRoutes.Welcome)),
                AppRoutes.Accounts to listOf(NavigationEntry(OnboardingRoutes.Welcome)),
                AppRoutes.Apps to listOf(NavigationEntry(OnboardingRoutes.Welcome)),
            )
            NavigationLoginState.LoggedInNoProfile -> mapOf(
                AppRoutes.Overview to listOf(NavigationEntry(OnboardingRoutes.ProfileSetup)),
                AppRoutes.Accounts to listOf(NavigationEntry(OnboardingRoutes.ProfileSetup)),
                AppRoutes.Apps to listOf(NavigationEntry(OnboardingRoutes.ProfileSetup)),
            )
            NavigationLoginState.LoggedIn -> {
                val overviewEntries = snapshot.entryBackStacks[AppRoutes.Overview]
                val firstRoute = overviewEntries?.firstOrNull()?.route
                val hasPostAuthRoute = overviewEntries.orEmpty().any {
                    it.route !is OnboardingRoutes
                }
                // Only leave onboarding when no authenticated screen is already on the stack.
                val shouldResetToRoots =
                    (firstRoute is OnboardingRoutes.Welcome ||
                        firstRoute is OnboardingRoutes.ProfileSetup ||
                        firstRoute == null) && !hasPostAuthRoute
                // The reset happens only when Overview starts with Welcome or ProfileSetup, or is
                // empty, and holds no non-onboarding route. Otherwise the current stacks are kept,
                // and the comparison below returns early.
                if (shouldResetToRoots) {
                    mapOf(
                        AppRoutes.Overview to listOf(NavigationEntry(OverviewRoutes.Overview)),
                        AppRoutes.Accounts to listOf(NavigationEntry(AccountsRoutes.Users)),
                        AppRoutes.Apps to listOf(NavigationEntry(AppsRoutes.Apps)),
                    )
                } else {
                    snapshot.entryBackStacks
                }
            }
            NavigationLoginState.None -> snapshot.entryBackStacks
        }

        // Compare routes only, so entries with fresh ids do not count as a change.
        val currentRouteStacks = snapshot.entryBackStacks.mapValues { (_, entries) -> entries.map { it.route } }
        val nextRouteStacks = nextStacks.mapValues { (_, entries) -> entries.map { it.route } }
        // For example, logging out again while each tab already holds only Welcome writes nothing
        // and keeps the current tab. Any real change also forces the tab to Overview. The map
        // comparison counts differing tab keys as a change.
        if (currentRouteStacks == nextRouteStacks) return

        state.value = snapshot.copy(
            entryBackStacks = nextStacks,
            currentTopLevelRoute = AppRoutes.Overview,
        )
    }

    /**
     * Searches the stacks of every tab, not only the current one.
     */
    override fun isEntryAlive(id: Uuid): Boolean =
        state.value.entryBackStacks.values.any { stack -> stack.any { it.id == id } }

    private fun shouldAppendRoute(
        currentStack: List<NavigationEntry>,
        route: Route,
    ): Boolean {
        // An empty stack always accepts the route. Otherwise, unless the route allows duplicates,
        // navigating to a route equal to the top is ignored, so repeated taps leave one entry.
        val top = currentStack.lastOrNull()?.route ?: return true
        return if (route is AllowDuplicateRouteNavigation) {
            true
        } else {
            top != route
        }
    }
}

/**
 * Converts each LoginState to the matching NavigationLoginState. The two logged-in variants are
 * matched by type, and LoggedOut and None by equality.
 */
fun LoginState.toNavigationLoginState(): NavigationLoginState = when (this) {
    is LoginState.LoggedIn -> NavigationLoginState.LoggedIn
    is LoginState.LoggedInNoProfile -> NavigationLoginState.LoggedInNoProfile
    LoginState.LoggedOut -> NavigationLoginState.LoggedOut
    LoginState.None -> NavigationLoginState.None
}
