/*
 * Tests desktop deep-link handling. Links enter through handleDesktopDeepLink in MainKt, reached
 * by reflection, and pass through DeepLinkBridge to a DeepLinkHandler. The handler is built over
 * the install's QR parser and a fixed login state. It navigates a ZeroNavigator that starts on
 * Overview with empty stacks. Every reported error goes into errors, which the tests compare in
 * order.
 */
package com.dalvifen.dalvifen.deeplink

import androidx.compose.runtime.mutableStateOf
import com.dalvifen.core.presentation.ui.navigation.state.NavigationEntry
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.dalvifen.*
import com.dalvifen.dalvifen.DesktopDeepLinkClosePolicy.*
import com.dalvifen.dalvifen.DesktopDeepLinkOrigin.*
import com.dalvifen.dalvifen.deeplink.DeepLinkError.*
import com.dalvifen.dalvifen.navigation.AppRoutes
import com.dalvifen.dalvifen.navigation.state.*
import com.dalvifen.feature.apps.requestLink
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.testing.TestInstall
import kotlin.test.*
import kotlinx.coroutines.flow.MutableStateFlow

class DeepLinkTest {
    private val install = TestInstall()
    private val link = install.backend.requestLink("Shop")
    private val errors = mutableListOf<DeepLinkError>()
    private val navigator = ZeroNavigator(mutableStateOf(ZeroNavigationState(emptyMap<AppRoutes, List<NavigationEntry>>(), AppRoutes.Overview)))

    /**
     * The lambda that always returns true and the error collector are the handler's last two
     * arguments. Only the collector is inspected here.
     */
    private fun handler(state: LoginState) = DeepLinkHandler(
        install.app.qrCodeParser, MutableStateFlow(state), install.app.deepLinkEvents, navigator, install.app.applicationCoroutineScope, { _, _ -> true }, { errors += it },
    )

    private fun open(url: String, origin: DesktopDeepLinkOrigin) {
        // Finds the function by its String and origin parameter types. isAccessible lets the
        // reflective call through even if the function is not public.
        Class.forName("com.dalvifen.dalvifen.MainKt").getDeclaredMethod("handleDesktopDeepLink", String::class.java, origin.javaClass)
            .apply { isAccessible = true }.invoke(null, url, origin)
    }

    private fun loggedIn() = install.apply { registerWithProfile() }.loginState { it is LoginState.LoggedIn }

    @Test
    fun startLinkWaitsForLoginOpensTheRequestAndSetsTheClosePolicy() {
        // With the bridge reset and the app marked as not yet initialized, the space-padded
        // startup link must wait. It is handled only once the bridge gets a handler for a
        // logged-in user.
        DeepLinkBridge.reset()
        desktopAppInitialized = false
        open(" $link ", StartupArgs)
        DeepLinkBridge.initialize(handler(loggedIn()))
        val route = navigator.currentRoute as OverviewRoutes.AppDataRequest
        assertTrue(route.fromDeepLink && link.contains(route.userCode))
        // The close policy can be consumed once; the second read returns null.
        assertEquals(CloseAppOnCompletion, consumeDeepLinkClosePolicy())
        assertNull(consumeDeepLinkClosePolicy())
        assertTrue(errors.isEmpty())
    }

    @Test
    fun duplicatesDroppedAndBadLinksReported() {
        val handler = handler(loggedIn())
        DeepLinkBridge.initialize(handler)
        desktopAppInitialized = true
        // The expires value here is not a number. Because it is sent twice and the duplicate is
        // dropped, it yields only one InvalidLink.
        val bad = "zero-account://request?appId=a&userCode=b&expires=soon"
        open(bad, OpenUriEvent)
        open(bad, OpenUriEvent)
        // A link that arrives as an open-URI event after startup keeps the app open.
        assertEquals(KeepOpenOnCompletion, consumeDeepLinkClosePolicy())
        listOf(
            "zero-account://request?appId=a&userCode=b&expires=1",
            "http://launch.app.example/request",
            "zero-account://kyc-callback?profileId=nope",
        ).forEach(handler::handleDeepLink)
        // Expected errors, in order: the non-numeric expires link once, expires=1 as already past,
        // the http launch path, and the kyc-callback with a bad profile id.
        assertEquals(listOf(InvalidLink, ExpiredLink, InvalidLink, InvalidLink), errors)
        // The same request sent through the https launch host is accepted like the custom scheme.
        handler.handleDeepLink(link.replace("zero-account://", "https://launch.app.example/"))
        assertIs<OverviewRoutes.AppDataRequest>(navigator.currentRoute)
        // A handler that sees LoggedOut reports RequiresLogin instead of navigating.
        handler(LoginState.LoggedOut).handleDeepLink(link)
        assertEquals(RequiresLogin, errors.last())
    }
}
