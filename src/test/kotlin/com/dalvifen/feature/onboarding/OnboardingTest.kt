/*
 * Checks that sign-up gives a twelve-word phrase and a logged-in account whose first profile is
 * Alice. Also checks that logging in with a phrase that has one word changed is refused.
 */
package com.dalvifen.feature.onboarding

import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.feature.onboarding.login.LoginViewModel
import com.dalvifen.testing.TestInstall
import com.dalvifen.testing.await
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

class OnboardingTest {
    @Test
    fun createAccountThenFirstProfileLandsLoggedIn() {
        val install = TestInstall()
        // Waits past the initial None state; a new install must settle on LoggedOut.
        assertIs<LoginState.LoggedOut>(install.loginState { it !is LoginState.None })
        val words = install.registerWithProfile("Alice")
        assertEquals(12, words.size)
        val profiles = install.account().accountRepository.observeProfiles().await { it.profiles.isNotEmpty() }.profiles
        assertEquals(listOf("Alice"), profiles.map { it.displayName })
    }

    @Test
    fun aChangedRecoveryPhraseIsRefused() {
        val words = TestInstall().registerWithProfile("Bob")
        val fresh = TestInstall().use()
        val login = fresh.appViewModel(LoginViewModel::class)
        // Sets the first word to "abandon", or to "ability" if it already was "abandon", so the
        // phrase always differs by exactly one word.
        val changed = words.toMutableList().apply { this[0] = if (this[0] == "abandon") "ability" else "abandon" }
        login.login(changed.joinToString(" "))
        login.state.await { it.error != null }
    }
}
