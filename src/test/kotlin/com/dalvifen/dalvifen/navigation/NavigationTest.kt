/*
 * Covers the navigator and the rule for when navigation resets. The first test walks one
 * ZeroNavigator through several steps: a picker that returns a result to the screen beneath it, a
 * save and restore of its state, back handling across tabs, and sign-out. The second test feeds
 * resolveProfileResetState a series of login states, each compared against the ids remembered from
 * the first call.
 */
package com.dalvifen.dalvifen.navigation

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaverScope
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.core.presentation.ui.navigation.state.BackNavigationResult
import com.dalvifen.core.presentation.ui.navigation.state.NavigationEntry
import com.dalvifen.dalvifen.navigation.result.ZeroScreenResultStore
import com.dalvifen.dalvifen.navigation.state.NavigationLoginState
import com.dalvifen.dalvifen.navigation.state.ZeroNavigationState
import com.dalvifen.dalvifen.navigation.state.ZeroNavigator
import com.dalvifen.dalvifen.ui.app.resolveProfileResetState
import com.dalvifen.feature.onboarding.navigation.OnboardingRoutes
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import kotlin.test.*

class NavigationTest {
    @Test
    fun tabsBackPickerLinkSavedStateAndSignOut() {
        val state = mutableStateOf(ZeroNavigationState(mapOf(AppRoutes.Overview to listOf(NavigationEntry(OnboardingRoutes.Welcome))), AppRoutes.Overview))
        val navigator = ZeroNavigator(state)
        navigator.onLoginStateChanged(NavigationLoginState.LoggedIn)
        navigator.navigate(OverviewRoutes.PhoneManagement)
        navigator.navigate(OverviewRoutes.CountryCodePicker)
        val (phone, picker) = state.value.currentEntries.takeLast(2)
        // Opening the picker over the phone screen records the phone entry's id as the picker's
        // result recipient.
        assertEquals(phone.id, picker.resultRecipientId)

        val results = ZeroScreenResultStore()
        // Results are filed under the recipient's id. The picker's own id sees nothing, and
        // consuming with the phone id returns "+43".
        results.setResult(picker.resultRecipientId!!, "countryCode", "+43")
        assertTrue(results.results(picker.id).value.isEmpty())
        assertEquals("+43", results.consumeResult(phone.id, "countryCode"))

        // A SaverScope that accepts every value lets the Saver run outside composition. The round
        // trip must keep the back stack and the picker's recipient link.
        val saved = with(ZeroNavigationState.Saver) { SaverScope { true }.save(state.value) }!!
        val restored = ZeroNavigationState.Saver.restore(saved)!!
        assertEquals(state.value.currentBackStack, restored.currentBackStack)
        assertEquals(phone.id, restored.currentEntries.last().resultRecipientId)

        // Back pops the picker. Back from the Apps tab returns to Overview. Popping
        // PhoneManagement leaves only the root, so the next back lets the host finish.
        assertEquals(BackNavigationResult.HandledInApp, navigator.goBack())
        assertEquals(OverviewRoutes.PhoneManagement, navigator.currentRoute)
        navigator.navigate(AppRoutes.Apps)
        assertEquals(BackNavigationResult.HandledInApp, navigator.goBack())
        assertEquals(AppRoutes.Overview, state.value.currentTopLevelRoute)
        navigator.goBack()
        assertEquals(BackNavigationResult.AllowHostToFinish, navigator.goBack())

        navigator.onLoginStateChanged(NavigationLoginState.LoggedOut)
        // Signing out leaves every tab's stack holding only Welcome.
        assertTrue(state.value.entryBackStacks.values.all { stack -> stack.map { it.route } == listOf(OnboardingRoutes.Welcome) })
    }

    @Test
    fun onlyAChangedAccountOrProfileResetsNavigation() {
        fun loggedIn(profile: String) = LoginState.LoggedIn(UserData.AccountWithProfile(Uuid("acc"), "device", Uuid(profile)))
        // With false and no remembered ids, the first call asks for no reset. It returns the
        // account and profile ids that later calls compare against.
        val first = resolveProfileResetState(false, null, null, loggedIn("a"))
        assertFalse(first.shouldIncrementNavigationResetGeneration)
        fun next(state: LoginState) = resolveProfileResetState(true, first.lastKnownAccountId, first.lastKnownProfileId, state)
            .shouldIncrementNavigationResetGeneration
        // Same profile: no reset. Profile b under the same account: reset. LoggedOut alone: no
        // reset.
        assertFalse(next(loggedIn("a")))
        assertTrue(next(loggedIn("b")))
        assertFalse(next(LoginState.LoggedOut))
    }
}
