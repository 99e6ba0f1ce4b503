/*
 * Adds a second profile through the profiles view model and checks that switching to it changes
 * the active profile in the login state.
 */
package com.dalvifen.feature.accounts

import com.dalvifen.core.domain.user.data.getActiveProfileId
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.feature.accounts.overview.ProfilesViewModel
import com.dalvifen.testing.TestInstall
import com.dalvifen.testing.await
import kotlin.test.Test
import kotlin.test.assertEquals

class ProfilesTest {
    @Test
    fun addASecondProfileAndSwitchToIt() {
        val install = TestInstall().apply { registerWithProfile() }
        val profiles = install.screenViewModel(ProfilesViewModel::class)
        // A name of only spaces must be refused with an error before the valid name "Work" is
        // tried.
        profiles.onNameChange("  ")
        profiles.addProfile()
        assertEquals("Enter a name for the profile", profiles.uiState.await { it.error != null }.error)
        profiles.onNameChange("Work")
        profiles.addProfile()
        val work = profiles.uiState.await { it.profiles.size == 2 }.profiles.single { it.displayName == "Work" }
        profiles.switchTo(work.id)
        // Returns only once the login state names the Work profile as active.
        install.loginState { it is LoginState.LoggedIn && it.userData.getActiveProfileId() == work.id }
    }
}
