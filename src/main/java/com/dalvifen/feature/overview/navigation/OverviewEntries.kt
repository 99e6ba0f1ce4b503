/*
 * Maps each Overview route type to the composable that draws it, inside a Navigation 3 entry
 * provider. Routes that carry data pass the route object itself to their screen. Most others
 * receive only the navigator. Only the root screen also gets the active profile id and the
 * developer settings callback.
 */
package com.dalvifen.feature.overview.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.overview.appdatarequest.AppDataRequestScreen
import com.dalvifen.feature.overview.email.EmailManagementScreen
import com.dalvifen.feature.overview.email.verification.EmailVerificationScreen
import com.dalvifen.feature.overview.imageviewer.OverviewImageViewerScreen
import com.dalvifen.feature.overview.linkeddevices.LinkedDevicesScreen
import com.dalvifen.feature.overview.overview.OverviewScreen
import com.dalvifen.feature.overview.personaldata.PersonalDataScreen
import com.dalvifen.feature.overview.phone.CountryCodePickerScreen
import com.dalvifen.feature.overview.phone.PhoneNumberManagementScreen
import com.dalvifen.feature.overview.sessions.activesessions.ActiveSessionsScreen
import com.dalvifen.feature.overview.sessions.detail.SessionDetailScreen
import com.dalvifen.feature.overview.settings.SettingsScreen
import com.dalvifen.feature.overview.wallet.WalletScreen

/** The Overview tab's screens for the active profile [profileId]. */
fun EntryProviderScope<Route>.overviewEntries(
    navigator: Navigator,
    profileId: String,
    onOpenDeveloperSettings: () -> Unit,
) {
    // profileId is used by the root screen both to key its ViewModel and to build ImageViewer
    // routes.
    entry<OverviewRoutes.Overview> { OverviewScreen(navigator, profileId, onOpenDeveloperSettings) }
    entry<OverviewRoutes.PersonalData> { PersonalDataScreen(navigator) }
    // The viewer reads its profile id from the route rather than from this function's profileId.
    entry<OverviewRoutes.ImageViewer> { route -> OverviewImageViewerScreen(route, navigator) }
    entry<OverviewRoutes.EmailManagement> { EmailManagementScreen(navigator) }
    entry<OverviewRoutes.EmailVerification> { route -> EmailVerificationScreen(route, navigator) }
    entry<OverviewRoutes.PhoneManagement> { route -> PhoneNumberManagementScreen(route, navigator) }
    entry<OverviewRoutes.CountryCodePicker> { CountryCodePickerScreen(navigator) }
    // Draws with the onboarding scaffold and can navigate into onboarding's device linking route.
    entry<OverviewRoutes.LinkedDevices> { LinkedDevicesScreen(navigator) }
    entry<OverviewRoutes.ActiveSessions> { ActiveSessionsScreen(navigator) }
    entry<OverviewRoutes.SessionDetail> { route -> SessionDetailScreen(route, navigator) }
    entry<OverviewRoutes.Settings> { SettingsScreen(navigator) }
    entry<OverviewRoutes.Wallet> { WalletScreen(navigator) }
    // The request's app id, user code, expiry and deep link flag all travel inside the route.
    entry<OverviewRoutes.AppDataRequest> { route -> AppDataRequestScreen(route, navigator) }
}
