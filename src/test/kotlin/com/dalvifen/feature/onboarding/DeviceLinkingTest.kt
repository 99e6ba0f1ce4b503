/*
 * Tests joining a second install to an existing account by device linking, and unlinking it again.
 * The owner install is registered with profile Alice. joinAsSecondInstall has a new install show a
 * code, then lets the owner approve the link that carries it, then waits for the new install to
 * sign in. Before each install acts, the code calls use() on it.
 */
package com.dalvifen.feature.onboarding

import com.dalvifen.core.domain.user.data.getActiveProfileId
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.feature.onboarding.linking.DeviceLinkingContract.LinkingMode
import com.dalvifen.feature.onboarding.linking.DeviceLinkingViewModel
import com.dalvifen.feature.onboarding.navigation.OnboardingRoutes
import com.dalvifen.feature.overview.linkeddevices.LinkedDevicesViewModel
import com.dalvifen.testing.TestInstall
import com.dalvifen.testing.await
import kotlin.test.*

class DeviceLinkingTest {
    private val owner = TestInstall().apply { registerWithProfile("Alice") }

    private fun linking(install: TestInstall, mode: LinkingMode) =
        install.appViewModel(DeviceLinkingViewModel::class, OnboardingRoutes.DeviceLinking(mode))

    /** A new install shows its code; the owner pastes its link and approves. */
    private fun joinAsSecondInstall(): TestInstall {
        val joining = TestInstall().use()
        val newDevice = linking(joining, LinkingMode.NewDevice)
        val code = newDevice.state.await { it.code != null }.code
        val approver = linking(owner.use(), LinkingMode.ApproveDevice)
        // The owner finds the pending request by pasting the link-device link that carries the new
        // device's code.
        approver.findRequest("zero-account://link-device?code=$code")
        approver.state.await { it.request != null }
        approver.approve()
        approver.state.await { it.doneMessage != null }
        joining.use()
        assertTrue(newDevice.state.await { it.signedIn }.hasProfile)
        // Built again after sign-in, as the app's swapped ViewModel store does, the screen starts no second session.
        assertFalse(linking(joining, LinkingMode.NewDevice).state.value.busy)
        return joining
    }

    private fun TestInstall.userData() = (loginState { it is LoginState.LoggedIn } as LoginState.LoggedIn).userData

    @Test
    fun approvedInstallJoinsTheAccountWithItsProfileAndAnUnknownCodeIsRefused() {
        val approver = linking(owner, LinkingMode.ApproveDevice)
        // A code that matches no request leaves request null and sets an error.
        approver.findRequest("00000000")
        assertNull(approver.state.await { it.error != null }.request)
        val joining = joinAsSecondInstall()
        val joined = joining.userData()
        val ownerData = owner.userData()
        assertEquals(ownerData.accountId, joined.accountId)
        assertEquals(ownerData.getActiveProfileId(), joined.getActiveProfileId())
        // Same account and active profile, but each install keeps its own device id.
        assertNotEquals(ownerData.deviceId, joined.deviceId)
        // The owner never synced by itself: approving uploaded the backup that the new install restores.
        joining.account().syncEngine // read on login by App; starts the restore
        val profiles = joining.account().accountRepository.observeProfiles().await { it.profiles.isNotEmpty() }.profiles
        assertEquals("Alice", profiles.single().displayName)
    }

    @Test
    fun linkedDevicesListsBothAndUnlinkingTheOtherSignsItOut() {
        val other = joinAsSecondInstall()
        val devices = owner.use().screenViewModel(LinkedDevicesViewModel::class).apply { refresh() }
        val listed = devices.state.await { it.devices.size == 2 }.devices
        // Exactly one listed device is the current one, the owner's own.
        assertEquals(1, listed.count { it.isCurrent })
        devices.unlink(listed.single { !it.isCurrent }.device.deviceId)
        assertTrue(devices.state.await { it.devices.size == 1 }.devices.single().isCurrent)
        // Refreshing on the unlinked install must make it sign out.
        other.use().screenViewModel(LinkedDevicesViewModel::class).refresh()
        other.loginState { it is LoginState.LoggedOut }
    }
}
