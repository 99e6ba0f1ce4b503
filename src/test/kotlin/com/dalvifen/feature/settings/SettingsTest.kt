/*
 * Checks what survives and what does not: the theme outlives a logout that deletes the account's
 * key files and profile rows, the API environment and feature-flag overrides are written to the
 * data folder and read back by a restarted app graph, and the developer settings entry navigates
 * only when its debug flag is set.
 */
package com.dalvifen.feature.settings

import androidx.compose.runtime.mutableStateOf
import com.dalvifen.core.data.backup.rows
import com.dalvifen.core.domain.featureflag.FeatureFlag.*
import com.dalvifen.core.domain.network.ApiEnvironment
import com.dalvifen.core.domain.theme.model.ThemeMode
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.dalvifen.*
import com.dalvifen.dalvifen.navigation.*
import com.dalvifen.dalvifen.navigation.state.*
import com.dalvifen.feature.devsettings.DeveloperSettingsViewModel
import com.dalvifen.feature.devsettings.featureflags.FeatureFlagsViewModel
import com.dalvifen.feature.devsettings.navigation.*
import com.dalvifen.feature.overview.settings.SettingsViewModel
import com.dalvifen.testing.*
import java.io.File
import kotlinx.serialization.json.Json
import kotlin.test.*

// A second app graph on the same data folder, as after a restart
private fun TestInstall.restart() = use().let { KotlinInjectJvmApplicationComponent::class.create() }

class SettingsTest {
    @Test
    fun themeIsSavedAndLogOutClearsTheAccountsLocalData() {
        val install = TestInstall().apply { registerWithProfile() }
        val settings = install.screenViewModel(SettingsViewModel::class)
        settings.setTheme(ThemeMode.Dark)
        settings.theme.await { it == ThemeMode.Dark }
        // Key files written at registration under the install's keys folder; logout must delete
        // all three.
        val keys = listOf("auth_tokens.json", "device_key", "backup_key").map { File(install.dataDir, "keys/$it") }
        assertTrue(keys.all { it.exists() })
        settings.logout()
        install.loginState { it is LoginState.LoggedOut }
        assertTrue(keys.none { it.exists() })
        assertEquals(0, install.rows("profile"))
        // A fresh graph on the same folder still reads Dark, so the theme is kept apart from the
        // account's cleared data.
        assertEquals(ThemeMode.Dark, install.restart().themeRepository.theme.value)
    }

    @Test
    fun apiEnvironmentAndFlagOverridesArePersisted() {
        val install = TestInstall().apply { registerWithProfile() }
        val developer = install.screenViewModel(DeveloperSettingsViewModel::class)
        val custom = ApiEnvironment(ApiEnvironment.Kind.Custom, "http://api.example.test/")
        // A bare host with no scheme is refused with an error.
        developer.onDraftChange(custom.copy(customUrl = "api.example.test"))
        developer.save()
        assertNotNull(developer.error.value)
        developer.onDraftChange(custom)
        developer.save()
        developer.savedEnvironment.await { it == custom }
        val flags = install.screenViewModel(FeatureFlagsViewModel::class)
        flags.setOverride(QrTextEntry, false)
        flags.setOverride(KycVerification, false)
        flags.overrides.await { it.size == 2 }
        // Setting null removes an override instead of storing one, so the count falls from two to
        // one.
        flags.setOverride(KycVerification, null)
        flags.overrides.await { it.size == 1 }
        assertEquals(custom, Json.decodeFromString<ApiEnvironment>(File(install.dataDir, "api_environment.json").readText()))
        val restarted = install.restart().featureFlagProvider
        restarted.flags.await { it[QrTextEntry] == false }
        // KycVerification, its override removed, is back to enabled.
        assertEquals(listOf(false, true), listOf(QrTextEntry, KycVerification).map(restarted::isEnabled))
    }

    @Test
    fun developerSettingsOnlyWhenAvailable() = listOf(false, true).forEach { debug ->
        val navigator = ZeroNavigator(mutableStateOf(ZeroNavigationState(mapOf(AppRoutes.Overview to listOf()), AppRoutes.Overview)))
        createDeveloperSettingsNavigationAction(navigator, debug)()
        assertEquals(DevSettingsRoutes.DeveloperSettings.takeIf { debug }, navigator.currentRoute)
    }
}
