/*
 * Drives the whole App composable in Compose UI tests over a test install's app graph. Login and
 * profile changes arrive asynchronously, so awaitText waits up to 15 seconds for a node with the
 * text. One test walks Welcome, the signed-in rail and logout. The other queues a request link
 * while signed out and expects its screen after the first profile is made.
 */
package com.dalvifen.dalvifen.ui

import androidx.compose.ui.test.*
import com.dalvifen.dalvifen.deeplink.DeepLinkBridge
import com.dalvifen.feature.apps.requestLink
import com.dalvifen.feature.onboarding.registration.RegistrationViewModel
import com.dalvifen.testing.awaitDone
import com.dalvifen.testing.TestInstall
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class AppShellTest {
    private fun ComposeUiTest.awaitText(text: String) =
        waitUntil(timeoutMillis = 15_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeUiTest.showApp(install: TestInstall) = install.app.run {
        setContent {
            App(userStateMonitor, accountComponentManager, this, featureFlagProvider, qrCodeParser, deepLinkEvents, appInfo, themeRepository)
        }
    }

    /** Welcome when signed out, the rail once a profile exists, Welcome again after log out. */
    @Test
    fun welcomeThenTheRailThenWelcomeAfterLogOut() = runComposeUiTest {
        val install = TestInstall()
        showApp(install)
        awaitText("Restore account")
        install.registerWithProfile("Alice")
        awaitText("Accounts")
        onNodeWithText("Apps").assertExists()
        onNodeWithText("Settings").performClick()
        awaitText("Logout")
        onNodeWithText("Logout").performClick()
        awaitText("Restore account")
    }

    /** A link that arrives while signed out opens its request once sign-up has made a profile. */
    @Test
    fun aLinkQueuedWhileSignedOutOpensAfterSignUp() = runComposeUiTest {
        val install = TestInstall()
        // Clears any link left in the shared bridge, so only this test's link is queued.
        DeepLinkBridge.reset()
        showApp(install)
        awaitText("Restore account")
        // The link is submitted while Welcome shows and no account exists. It must be held until
        // sign-up makes a profile.
        DeepLinkBridge.submitIncomingLink(install.backend.requestLink("Shop"))
        install.appViewModel(RegistrationViewModel::class).apply { register() }.state.awaitDone()
        // Registration runs through its view model directly; only the profile step goes through
        // the UI.
        awaitText("Set up your profile")
        onNodeWithText("Profile name").performTextInput("Mira")
        onNodeWithText("Continue").performClick()
        awaitText("Shop asks for this data")
    }
}
