/*
 * Builds the entry provider that maps each Route to its screen. Onboarding callbacks turn screen
 * events into navigator calls: login-state changes for finished flows, pushed routes for
 * sub-flows, and goBack for back. Tab and developer-settings entries are added only when the
 * profile component manager exposes an active profile id, so those routes resolve only while a
 * profile is active. Two separate flags control the developer-settings shortcut from overview and
 * the developer-settings destination itself.
 */
package com.dalvifen.dalvifen.navigation

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.entryProvider
import com.dalvifen.core.presentation.ui.di.LocalProfileComponentManager
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.accounts.navigation.accountsEntries
import com.dalvifen.feature.apps.navigation.appsEntries
import com.dalvifen.feature.devsettings.navigation.DevSettingsRoutes
import com.dalvifen.feature.devsettings.navigation.devSettingsEntries
import com.dalvifen.feature.devsettings.navigation.resolveDevSettingsDestinationAvailability
import com.dalvifen.feature.onboarding.linking.DeviceLinkingContract
import com.dalvifen.feature.onboarding.navigation.OnboardingNavigationActions
import com.dalvifen.feature.onboarding.navigation.OnboardingRoutes
import com.dalvifen.feature.onboarding.navigation.onboardingEntries
import com.dalvifen.feature.overview.navigation.overviewEntries
import com.dalvifen.dalvifen.navigation.state.NavigationLoginState
import com.dalvifen.dalvifen.navigation.state.ZeroNavigator

/**
 * Wires all feature routes to their destination screens.
 *
 * Onboarding entries are always registered; the tab entries are only registered
 * while a profile is active.
 */
@Composable
fun createZeroEntryProvider(
    navigator: ZeroNavigator,
    onShowError: (String) -> Unit,
    isDeveloperSettingsAvailable: Boolean,
    isDeveloperSettingsRouteAvailable: Boolean,
): (Route) -> NavEntry<Route> = entryProvider {

    onboardingEntries(
        object : OnboardingNavigationActions {
            override fun onNavigateToOverview() {
                // Completion is reported as a login-state change rather than a navigate call,
                // unlike the sub-flow callbacks further down.
                navigator.onLoginStateChanged(NavigationLoginState.LoggedIn)
            }
            override fun onNavigateToProfileSetup() {
                navigator.onLoginStateChanged(NavigationLoginState.LoggedInNoProfile)
            }
            override fun onNavigateToLogin() {
                navigator.onLoginStateChanged(NavigationLoginState.LoggedOut)
            }
            override fun onNavigateToRegistration() {
                navigator.navigate(OnboardingRoutes.Registration)
            }
            override fun onNavigateToMnemonicLogin() {
                navigator.navigate(OnboardingRoutes.Login)
            }
            override fun onNavigateToDeviceLinking(mode: DeviceLinkingContract.LinkingMode) {
                navigator.navigate(OnboardingRoutes.DeviceLinking(mode))
            }
            // The outer function parameter has the same name, so the explicit invoke calls the
            // captured lambda instead of recursing into this override.
            override fun onShowError(message: String) {
                onShowError.invoke(message)
            }
            override fun onBack() {
                navigator.goBack()
            }
        }
    )

    // A null manager is treated the same as having no active profile, so only onboarding entries
    // get registered.
    val manager = LocalProfileComponentManager.current
    val profileId = manager?.activeProfileId
    if (profileId != null) {
        // The active profile id is handed to the overview entries, together with a shortcut action
        // built from the availability flag.
        overviewEntries(
            navigator,
            profileId,
            createDeveloperSettingsNavigationAction(
                navigator = navigator,
                isDeveloperSettingsAvailable = isDeveloperSettingsAvailable,
            ),
        )
        accountsEntries()
        appsEntries(navigator)
        // Destination availability comes from the route flag, which is independent of the flag
        // that gates the overview shortcut.
        devSettingsEntries(
            navigator,
            resolveDevSettingsDestinationAvailability(
                isDeveloperSettingsRouteAvailable,
            ),
        )
    }
}

/**
 * The flag is captured when the lambda is built; when it is false, invoking the lambda does
 * nothing.
 */
internal fun createDeveloperSettingsNavigationAction(
    navigator: ZeroNavigator,
    isDeveloperSettingsAvailable: Boolean,
): () -> Unit = {
    if (isDeveloperSettingsAvailable) {
        navigator.navigate(DevSettingsRoutes.DeveloperSettings)
    }
}
