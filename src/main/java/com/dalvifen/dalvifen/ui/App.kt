/*
 * Composes the app's root. It picks dark or light from the stored theme mode and exposes the
 * view-model provider, the current account's profile component manager and the deep-link events to
 * descendants. Through ProvideZeroAppState it then reacts to login state, which drives two things
 * side by side: creating or dropping the account's component graph, and telling the navigator the
 * new state. The navigation rail and ZeroNavDisplay read the same navigation state. The display is
 * withheld while the stacks still hold account screens whose profile components are not ready.
 */
package com.dalvifen.dalvifen.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import co.touchlab.kermit.Logger
import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.common.di.ZeroViewModelProvider
import com.dalvifen.core.domain.di.AccountComponentManager
import com.dalvifen.core.domain.featureflag.FeatureFlagProvider
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.core.domain.theme.model.ThemeMode
import com.dalvifen.core.domain.theme.repository.ThemeRepository
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.core.domain.user.state.UserStateMonitor
import com.dalvifen.core.presentation.designsystem.theme.AppMaterialTheme
import com.dalvifen.core.presentation.ui.di.LocalProfileComponentManager
import com.dalvifen.core.presentation.ui.di.LocalViewModelProvider
import com.dalvifen.core.presentation.ui.di.currentScreenComponentIdentity
import com.dalvifen.core.presentation.ui.navigation.result.LocalScreenResultStore
import com.dalvifen.dalvifen.deeplink.DeepLinkError
import com.dalvifen.dalvifen.navigation.AppRoutes
import com.dalvifen.dalvifen.navigation.display.NavigationEntryOwnerScope
import com.dalvifen.dalvifen.navigation.display.SyncNavigationEntryComponent
import com.dalvifen.dalvifen.navigation.display.ZeroNavDisplay
import com.dalvifen.dalvifen.navigation.state.toNavigationLoginState
import com.dalvifen.dalvifen.ui.app.AccountScopeChange
import com.dalvifen.dalvifen.ui.app.ProvideZeroAppState
import com.dalvifen.dalvifen.ui.app.resolveNavigationScopeKey
import com.dalvifen.dalvifen.ui.app.shouldShowDesktopNavigationRailForRoute
import com.dalvifen.feature.onboarding.navigation.OnboardingRoutes
import com.dalvifen.feature.overview.appdatarequest.LocalDeepLinkEvents
import dalvifen.composeapp.generated.resources.Res
import dalvifen.composeapp.generated.resources.message_deeplink_expired
import dalvifen.composeapp.generated.resources.message_deeplink_invalid
import dalvifen.composeapp.generated.resources.message_deeplink_requires_login
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

/**
 * Indexed in step with appState.topLevelDestinations when the rail is built. Both lists must keep
 * the same order, and this one must be at least as long, or the indexing throws.
 */
private val TOP_LEVEL_ROUTES = listOf(AppRoutes.Overview, AppRoutes.Accounts, AppRoutes.Apps)

/** The app's root: theme, the account's components, navigation with its rail, and messages. */
@Composable
fun App(
    userStateMonitor: UserStateMonitor,
    accountComponentManager: AccountComponentManager,
    viewModelProvider: ZeroViewModelProvider,
    featureFlagProvider: FeatureFlagProvider,
    qrParser: QrCodeParser,
    deepLinkEvents: DeepLinkEvents,
    appInfo: AppInfo,
    themeRepository: ThemeRepository,
) {
    val themeMode by themeRepository.theme.collectAsState()
    // A null account component, before sign-in or after a drop, leaves
    // LocalProfileComponentManager null for everything below.
    val accountComponent by accountComponentManager.accountComponentFlow.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // Each message is launched in the composition's scope. A message shown while another is on
    // screen waits in the SnackbarHostState until the first one is dismissed.
    val showMessage: (String) -> Unit = { message -> coroutineScope.launch { snackbarHostState.showSnackbar(message) } }
    val darkTheme = when (themeMode) {
        // System reads the platform's setting, while Light and Dark fix the theme regardless of
        // it.
        ThemeMode.System -> androidx.compose.foundation.isSystemInDarkTheme()
        ThemeMode.Light -> false
        ThemeMode.Dark -> true
    }

    AppMaterialTheme(darkTheme = darkTheme) {
        CompositionLocalProvider(
            LocalViewModelProvider provides viewModelProvider,
            LocalProfileComponentManager provides accountComponent?.profileComponentManager,
            LocalDeepLinkEvents provides deepLinkEvents,
        ) {
            // canHandleKycProfile reads the account component at call time, not the collected
            // state. It answers false when there is no component or no repository, or when the
            // profile is not owned by the account. onDeepLinkError only writes a log warning.
            ProvideZeroAppState(
                userStateMonitor = userStateMonitor,
                qrCodeParser = qrParser,
                deepLinkEvents = deepLinkEvents,
                appInfo = appInfo,
                canHandleKycProfile = { accountId, profileId ->
                    accountComponentManager.accountComponent?.profileRepository
                        ?.isProfileOwnedByAccount(accountId, profileId) == true
                },
                onDeepLinkError = { error -> Logger.w { "Deep link error: $error" } },
            ) { appState ->
                val loginState by appState.loginState.collectAsState()
                // Both signed-in states map to Create with their userData. The effect below
                // restarts only when the new value is not equal to the previous one.
                val scopeChange = when (val state = loginState) {
                    is LoginState.LoggedIn -> AccountScopeChange.Create(state.userData)
                    is LoginState.LoggedInNoProfile -> AccountScopeChange.Create(state.userData)
                    LoginState.LoggedOut -> AccountScopeChange.Destroy
                    // None yields null, so the effect does nothing and whatever account component
                    // already exists is kept.
                    LoginState.None -> null
                }
                // Keyed on scopeChange alone, so a new value cancels the running block and starts
                // another. In the Create case, reading syncEngine is all the block does.
                LaunchedEffect(scopeChange) {
                    when (scopeChange) {
                        // Reading the sync engine starts it, so a fresh install restores its backup at once.
                        is AccountScopeChange.Create -> accountComponentManager.getOrCreate(scopeChange.userData).syncEngine
                        AccountScopeChange.Destroy -> accountComponentManager.drop()
                        null -> Unit
                    }
                }
                // Also keyed on the navigator, so a replaced navigator is told the current login
                // state at once instead of waiting for the next change.
                LaunchedEffect(loginState, appState.navigator) {
                    appState.navigator.onLoginStateChanged(loginState.toNavigationLoginState())
                }
                // Collects for as long as the deep-link events object stays the same. A null
                // returnUrl is skipped. A malformed URL, or a platform without browser support,
                // throws inside runCatching and is logged as a warning instead of crashing.
                LaunchedEffect(deepLinkEvents) {
                    // Hands the user back to the requesting app's page, where the request named one.
                    deepLinkEvents.approvalCompletionEvents.collect { event ->
                        event.returnUrl?.let { url ->
                            runCatching { java.awt.Desktop.getDesktop().browse(java.net.URI(url)) }
                                .onFailure { Logger.w { "Could not open the return URL" } }
                        }
                    }
                }
                LaunchedEffect(appState) {
                    // getString suspends, so each error's text is looked up inside this collector.
                    // Every error produces one snackbar, queued behind any that is already
                    // showing.
                    appState.deepLinkErrorEvents.collect { error ->
                        showMessage(
                            getString(
                                when (error) {
                                    DeepLinkError.InvalidLink -> Res.string.message_deeplink_invalid
                                    DeepLinkError.ExpiredLink -> Res.string.message_deeplink_expired
                                    DeepLinkError.RequiresLogin -> Res.string.message_deeplink_requires_login
                                },
                            ),
                        )
                    }
                }
                // The same identity goes to SyncNavigationEntryComponent and into the entry owner
                // scope below, and its profileComponentId decides profileReady.
                val identity = currentScreenComponentIdentity()
                SyncNavigationEntryComponent(identity)
                // LoggedOut and None give a null account id and a null profile id.
                val scopeKey = resolveNavigationScopeKey(loginState)
                val navigationState = appState.navigationState.value

                CompositionLocalProvider(LocalScreenResultStore provides appState.screenResultStore) {
                    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
                        Row(Modifier.fillMaxSize().padding(padding)) {
                            if (shouldShowDesktopNavigationRailForRoute(appState.currentRoute)) {
                                NavigationRail {
                                    appState.topLevelDestinations.forEachIndexed { index, destination ->
                                        val route = TOP_LEVEL_ROUTES[index]
                                        // A tab is selected when the current top-level route
                                        // equals its TOP_LEVEL_ROUTES entry. Clicking it asks
                                        // appState to switch to that tab.
                                        NavigationRailItem(
                                            selected = navigationState.currentTopLevelRoute == route,
                                            onClick = { appState.navigateToTopLevelDestination(route) },
                                            icon = { Icon(destination.selectedIcon, contentDescription = null) },
                                            label = { Text(stringResource(destination.labelText)) },
                                        )
                                    }
                                }
                            }
                            // The account's screens are shown only while their profile's components exist: not
                            // after log out until navigation has left them, nor at sign-in before the profile is up.
                            val holdsAccountScreens = navigationState.entryBackStacks.values.any { stack ->
                                stack.any { it.route !is OnboardingRoutes }
                            }
                            // Readiness needs both a LoggedIn state and a profile component id, so
                            // LoggedInNoProfile never counts as ready.
                            val profileReady = loginState is LoginState.LoggedIn && identity.profileComponentId != null
                            // Stacks holding only onboarding routes always render. After log out
                            // with Overview still stacked, profileReady is false and account
                            // screens are held, so nothing is displayed until the stacks hold
                            // onboarding routes only.
                            if (profileReady || !holdsAccountScreens) {
                                // Entries are scoped by the reset generation, the account and
                                // profile ids from scopeKey, and the component identity.
                                ZeroNavDisplay(
                                    navigationState = navigationState,
                                    navigator = appState.navigator,
                                    entryOwnerScope = NavigationEntryOwnerScope(
                                        generation = appState.navigationResetGeneration,
                                        accountId = scopeKey.accountId,
                                        profileId = scopeKey.profileId,
                                        componentIdentity = identity,
                                    ),
                                    onShowError = showMessage,
                                    isDeveloperSettingsAvailable = appState.isDeveloperSettingsAvailable,
                                    isDeveloperSettingsRouteAvailable = appState.isDeveloperSettingsRouteAvailable,
                                    modifier = Modifier.fillMaxSize(),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
