package com.dalvifen.dalvifen.ui

import androidx.compose.ui.test.*
import com.dalvifen.testing.TestInstall
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class AppShellTest {
    private fun ComposeUiTest.awaitText(text: String) =
        waitUntil(timeoutMillis = 15_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Welcome when signed out, the rail once a profile exists, Welcome again after log out. */
    @Test
    fun welcomeThenTheRailThenWelcomeAfterLogOut() = runComposeUiTest {
        val install = TestInstall()
        val app = install.app
        setContent {
            App(app.userStateMonitor, app.accountComponentManager, app, app.featureFlagProvider, app.qrCodeParser,
                app.deepLinkEvents, app.appInfo, app.themeRepository)
        }
        awaitText("Restore with recovery phrase")
        install.registerWithProfile("Alice")
        awaitText("Accounts")
        onNodeWithText("Apps").assertExists()
        onNodeWithText("Settings").performClick()
        awaitText("Log out")
        onNodeWithText("Log out").performClick()
        awaitText("Restore with recovery phrase")
    }
}
