/*
 * Builds and holds the app's top-level UI state. rememberZeroAppState turns the user state monitor
 * into a StateFlow and watches login changes. When the signed-in account or profile changes, it
 * bumps a saved reset generation. That generation keys the saved navigation state, navigator,
 * screen result store, deep link handler and the returned ZeroAppState, so a bump rebuilds them
 * all from the current login state. The deep link handler sits in DeepLinkBridge only while the
 * user is fully logged in and no reset is pending.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.core.domain.user.data.getActiveProfileId
import com.dalvifen.core.domain.user.state.UserStateMonitor
import com.dalvifen.core.presentation.ui.util.collectAsStateMultiplatform
import com.dalvifen.feature.devsettings.navigation.DevSettingsRoutes
import com.dalvifen.feature.onboarding.navigation.OnboardingRoutes
import com.dalvifen.dalvifen.deeplink.DeepLinkBridge
import com.dalvifen.dalvifen.deeplink.DeepLinkHandler
import com.dalvifen.dalvifen.navigation.result.rememberScreenResultStore
import com.dalvifen.dalvifen.navigation.state.normalizeTopLevelBackStacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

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
     * Always three entries in this order: Overview, Accounts, Apps. graphRoute and homeRoute both
     * use the graph class name, while graphRouteType names the graph's first screen. qualifiedName
     * is null for local or anonymous classes, which is why each one has an empty-string fallback.
     */
    val topLevelDestinations: ImmutableList<TopLevelDestination> = listOf(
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
     * Delegates to the navigator, which rememberZeroAppState builds over the same navigationState
     * this class exposes.
     */
    fun navigateToTopLevelDestination(destination: AppRoutes) {
        navigator.navigateToTopLevel(destination)
    }

    /**
     * The same StateFlow instance that was passed to the constructor.
     */
    val loginState = loginStateFlow
}

/**
 * The login StateFlow and the deep link handler both run in coroutineScope and live as long as it
 * does; the default scope is cancelled when this call leaves composition.
 */
@Composable
fun rememberZeroAppState(
    userStateMonitor: UserStateMonitor,
    qrCodeParser: QrCodeParser,
    deepLinkEvents: DeepLinkEvents,
    appInfo: AppInfo,
    canHandleKycProfile: suspend (Uuid, Uuid) -> Boolean,
    onDeepLinkError: (DeepLinkError) -> Unit,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
): ZeroAppState {
    // Keyed only on userStateMonitor, so a new monitor yields a new flow. Started eagerly, it
    // keeps collecting with no subscribers and reads LoginState.None until the monitor's first
    // value arrives.
    val loginStateFlow = remember(userStateMonitor) {
        userStateMonitor.state
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = LoginState.None,
            )
    }
    // Compose view of the same flow; each new login value recomposes and restarts the effect
    // below.
    val loginState by loginStateFlow.collectAsStateMultiplatform()
    // Both flags come from the same build check, so they are always equal here.
    val isDeveloperSettingsAvailable = appInfo.isDebugBuild()
    val isDeveloperSettingsRouteAvailable = appInfo.isDebugBuild()

    // Saved across recreation, so a restored screen does not treat the current login as a first
    // sighting, and the last known IDs survive logouts.
    var hasObservedAuthenticatedScope by rememberSaveable { mutableStateOf(false) }
    var lastKnownAccountId by rememberSaveable { mutableStateOf<String?>(null) }
    var lastKnownProfileId by rememberSaveable { mutableStateOf<String?>(null) }
    // Only the effect below changes this, and only by steps of one.
    var navigationResetGeneration by rememberSaveable { mutableIntStateOf(0) }

    // Runs once per distinct loginState value. Example: a first LoggedIn with account A and
    // profile P records A and P with no reset; a later LoggedIn with A and profile Q sets the
    // flag, and the generation goes from 0 to 1.
    LaunchedEffect(loginState) {
        val nextState = resolveProfileResetState(
            hasObservedAuthenticatedScope = hasObservedAuthenticatedScope,
            lastKnownAccountId = lastKnownAccountId,
            lastKnownProfileId = lastKnownProfileId,
            loginState = loginState,
        )
        hasObservedAuthenticatedScope = nextState.hasObservedAuthenticatedScope
        lastKnownAccountId = nextState.lastKnownAccountId
        lastKnownProfileId = nextState.lastKnownProfileId
        if (nextState.shouldIncrementNavigationResetGeneration) {
            navigationResetGeneration += 1
        }
    }

    // Keyed on the generation: after an increment the saved value is dropped, and a fresh state is
    // built from this composition's login state, with Overview as the current tab. Without the
    // key, a profile switch would keep the previous profile's back stacks.
    val navigationState = rememberSaveable(
        navigationResetGeneration,
        saver = ZeroNavigationState.MutableStateSaver,
    ) {
        mutableStateOf(
            ZeroNavigationState(
                topLevelBackStacks = normalizeTopLevelBackStacks(createInitialBackStacks(loginState)),
                currentTopLevelRoute = AppRoutes.Overview,
            ),
        )
    }

    // Rebuilt per generation, so it never holds a discarded navigation state.
    val navigator = remember(navigationResetGeneration) { ZeroNavigator(navigationState) }
    val screenResultStore = rememberScreenResultStore(navigationResetGeneration)
    // Its value is always the latest generation, even when read from a handler created in an older
    // composition.
    val freshNavigationResetGeneration = rememberUpdatedState(navigationResetGeneration)
    // Snapshots of this composition; the handler below compares them against live values.
    val navigationScopeKeySnapshot = resolveNavigationScopeKey(loginState)
    val navigationResetGenerationSnapshot = navigationResetGeneration
    // Not keyed, so one flow outlives every reset. With no replay, late collectors miss earlier
    // errors. The single buffer slot lets tryEmit succeed without suspending, and tryEmit drops an
    // error while that slot is full.
    val deepLinkErrors = remember {
        MutableSharedFlow<DeepLinkError>(
            replay = 0,
            extraBufferCapacity = 1,
        )
    }

    // Rebuilt when any key changes, including the generation or the scope key. isCurrentScope is
    // true only while the live generation and the scope key of the latest login value match the
    // snapshots. For example, a handler built at generation 1 reports false once the generation
    // reaches 2.
    val deepLinkHandler = remember(
        qrCodeParser,
        loginStateFlow,
        deepLinkEvents,
        navigator,
        navigationResetGeneration,
        canHandleKycProfile,
        onDeepLinkError,
        deepLinkErrors,
        freshNavigationResetGeneration,
        navigationScopeKeySnapshot,
    ) {
        // Each error goes to the shared flow for ZeroAppState collectors and also to
        // onDeepLinkError.
        DeepLinkHandler(
            qrCodeParser = qrCodeParser,
            loginStateFlow = loginStateFlow,
            deepLinkEvents = deepLinkEvents,
            navigator = navigator,
            coroutineScope = coroutineScope,
            canHandleKycProfile = canHandleKycProfile,
            onError = { error ->
                deepLinkErrors.tryEmit(error)
                onDeepLinkError(error)
            },
            isCurrentScope = {
                freshNavigationResetGeneration.value == navigationResetGenerationSnapshot &&
                    resolveNavigationScopeKey(loginStateFlow.value) == navigationScopeKeySnapshot
            },
        )
    }

    // The bridge holds a handler only while fully logged in; keying on the handler makes a rebuilt
    // handler replace the old one.
    // Read in composition: the effect runs later, when the delegated state may already be newer
    // than the handler it is keyed on. While a navigation reset is pending, queued links wait for
    // the handler of the new navigation state.
    val isLoggedIn = loginState is LoginState.LoggedIn && !resolveProfileResetState(
        hasObservedAuthenticatedScope, lastKnownAccountId, lastKnownProfileId, loginState,
    ).shouldIncrementNavigationResetGeneration
    // Restarts when either the flag or the handler instance changes. The bridge is cleared for
    // every state except LoggedIn with no pending reset.
    LaunchedEffect(isLoggedIn, deepLinkHandler) {
        if (isLoggedIn) {
            DeepLinkBridge.initialize(deepLinkHandler)
        } else {
            DeepLinkBridge.clearHandler()
        }
    }

    // The login flow, deep link events and error flow are not keys, so this object keeps the
    // instances it was created with until a key changes.
    return remember(
        navigationResetGeneration,
        isDeveloperSettingsAvailable,
        isDeveloperSettingsRouteAvailable,
    ) {
        ZeroAppState(
            navigationState = navigationState,
            navigator = navigator,
            loginStateFlow = loginStateFlow,
            screenResultStore = screenResultStore,
            deepLinkEvents = deepLinkEvents,
            deepLinkErrorEvents = deepLinkErrors,
            navigationResetGeneration = navigationResetGeneration,
            isDeveloperSettingsAvailable = isDeveloperSettingsAvailable,
            isDeveloperSettingsRouteAvailable = isDeveloperSettingsRouteAvailable,
        )
    }
}

/**
 * True only for the three tab home screens; any other route, and null, returns false.
 */
fun shouldShowBottomNavigationForRoute(currentRoute: Route?): Boolean {
    return currentRoute is OverviewRoutes.Overview ||
        currentRoute is AccountsRoutes.Users ||
        currentRoute is AppsRoutes.Apps
}

/**
 * Tests route family types rather than single screens, and also admits DevSettingsRoutes; null
 * returns false.
 */
fun shouldShowDesktopNavigationRailForRoute(currentRoute: Route?): Boolean {
    return currentRoute is OverviewRoutes ||
        currentRoute is AccountsRoutes ||
        currentRoute is AppsRoutes ||
        currentRoute is DevSettingsRoutes
}

/**
 * Every tab starts with a one-entry stack. All three show the same onboarding screen until the
 * user is LoggedIn, and each then shows its own home screen. The when is exhaustive, so a new
 * LoginState subtype stops this from compiling.
 */
private fun createInitialBackStacks(loginState: LoginState): Map<AppRoutes, SnapshotStateList<Route>> {
    return when (loginState) {
        is LoginState.LoggedInNoProfile -> mapOf(
            AppRoutes.Overview to mutableStateListOf(OnboardingRoutes.ProfileSetup),
            AppRoutes.Accounts to mutableStateListOf(OnboardingRoutes.ProfileSetup),
            AppRoutes.Apps to mutableStateListOf(OnboardingRoutes.ProfileSetup),
        )

        is LoginState.LoggedIn -> mapOf(
            AppRoutes.Overview to mutableStateListOf(OverviewRoutes.Overview),
            AppRoutes.Accounts to mutableStateListOf(AccountsRoutes.Users),
            AppRoutes.Apps to mutableStateListOf(AppsRoutes.Apps),
        )

        LoginState.LoggedOut,
        LoginState.None,
        -> mapOf(
            AppRoutes.Overview to mutableStateListOf(OnboardingRoutes.Welcome),
            AppRoutes.Accounts to mutableStateListOf(OnboardingRoutes.Welcome),
            AppRoutes.Apps to mutableStateListOf(OnboardingRoutes.Welcome),
        )
    }
}

/**
 * Tracks the authenticated account/profile scope and flags a navigation reset
 * whenever it changes after a scope has already been observed.
 */
fun resolveProfileResetState(
    hasObservedAuthenticatedScope: Boolean,
    lastKnownAccountId: String?,
    lastKnownProfileId: String?,
    loginState: LoginState,
): ProfileResetState {
    // The scope is the account ID plus the active profile ID; the profile part is null for
    // LoggedInNoProfile or when getActiveProfileId returns null.
    val currentScope = when (loginState) {
        is LoginState.LoggedIn ->
            loginState.userData.accountId.value to loginState.userData.getActiveProfileId()?.value

        is LoginState.LoggedInNoProfile -> loginState.userData.accountId.value to null

        // Signed-out states pass the inputs through with no reset, so the last scope survives a
        // logout. Signing back in with the same account and profile causes no reset; a different
        // account does.
        LoginState.LoggedOut,
        LoginState.None,
        -> return ProfileResetState(
            hasObservedAuthenticatedScope,
            lastKnownAccountId,
            lastKnownProfileId,
            false,
        )
    }
    val (currentAccountId, currentProfileId) = currentScope
    // The first authenticated state only records the scope.
    if (!hasObservedAuthenticatedScope) {
        return ProfileResetState(true, currentAccountId, currentProfileId, false)
    }
    // A change in either ID triggers a reset. For example, (A, null) from LoggedInNoProfile
    // followed by LoggedIn (A, P) gives true, which rebuilds the stacks from ProfileSetup to the
    // home screens.
    val shouldIncrement = lastKnownAccountId != currentAccountId ||
        lastKnownProfileId != currentProfileId
    return ProfileResetState(true, currentAccountId, currentProfileId, shouldIncrement)
}

fun resolveProfileResetState(
    hasObservedProfileId: Boolean,
    lastKnownProfileId: String?,
    loginState: LoginState,
): ProfileResetState {
    // Profile-only overload: passes null as the last known account ID.
    return resolveProfileResetState(hasObservedProfileId, null, lastKnownProfileId, loginState)
}
