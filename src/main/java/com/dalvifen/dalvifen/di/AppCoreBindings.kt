/*
 * Application-wide kotlin-inject bindings that are merged into the application component. The
 * SingleIn providers give one shared instance per AppScope component, while the unscoped ones hand
 * back the instance they receive. The IntoSet providers add the onboarding ViewModel entries to
 * one Set of ViewModelEntry.
 */
package com.dalvifen.dalvifen.di

import com.dalvifen.core.common.DefaultDispatcherProvider
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.app.JvmAppInfo
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.common.di.AppScope
import com.dalvifen.core.common.di.ApplicationScope
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.common.time.SystemTimeProvider
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.data.deeplink.ZeroDeepLinkEvents
import com.dalvifen.feature.onboarding.linking.DeviceLinkingViewModel_Entry
import com.dalvifen.feature.onboarding.login.LoginViewModel_Entry
import com.dalvifen.feature.onboarding.profilesetup.ProfileSetupViewModel_Entry
import com.dalvifen.feature.onboarding.registration.RegistrationViewModel_Entry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import me.tatarka.inject.annotations.IntoSet
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

/** Application-wide basics: dispatchers, time, settings, JSON, scope, deep link events, onboarding ViewModels. */
interface AppCoreBindings {
    /**
     * Exposes the ZeroDeepLinkEvents instance under the DeepLinkEvents interface.
     */
    @Provides
    fun provideZeroDeepLinkEventsDeepLinkEvents(zeroDeepLinkEvents: ZeroDeepLinkEvents): DeepLinkEvents =
        zeroDeepLinkEvents

    @Provides @SingleIn(scope = AppScope::class)
    fun provideJson(): Json =
        Json {
            // Decoding skips fields the models lack instead of failing, and encoding also writes
            // default values, e.g. a Profile with KycStatus.NotStarted still stores that field.
            ignoreUnknownKeys = true
            encodeDefaults = true
        }

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope; cancelling
     * this scope on exit ends every coroutine in it.
     */
    @Provides @SingleIn(scope = AppScope::class) @ApplicationScope
    fun provideApplicationCoroutineScope(dispatcherProvider: DispatcherProvider): CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcherProvider.default)

    /**
     * Unqualified CoroutineScope requests get this same application scope, so no feature scope
     * outlives it.
     */
    @Provides
    fun provideFeatureCoroutineScope(@ApplicationScope applicationScope: CoroutineScope): CoroutineScope =
        applicationScope

    @Provides @SingleIn(scope = AppScope::class)
    fun provideAppInfo(): AppInfo =
        JvmAppInfo()

    @Provides @SingleIn(scope = AppScope::class)
    fun provideTimeProvider(): TimeProvider =
        SystemTimeProvider()

    @Provides @SingleIn(scope = AppScope::class)
    fun provideDispatcherProvider(): DispatcherProvider =
        DefaultDispatcherProvider()

    /**
     * Adding an onboarding ViewModel to the application provider takes one more IntoSet provider
     * like this one.
     */
    @Provides @IntoSet
    fun provideProfileSetupViewModel_EntryViewModelEntryMultibinding(profileSetupViewModel_Entry: ProfileSetupViewModel_Entry): ViewModelEntry =
        profileSetupViewModel_Entry

    @Provides @IntoSet
    fun provideDeviceLinkingViewModel_EntryViewModelEntryMultibinding(deviceLinkingViewModel_Entry: DeviceLinkingViewModel_Entry): ViewModelEntry =
        deviceLinkingViewModel_Entry

    @Provides @IntoSet
    fun provideLoginViewModel_EntryViewModelEntryMultibinding(loginViewModel_Entry: LoginViewModel_Entry): ViewModelEntry =
        loginViewModel_Entry

    @Provides @IntoSet
    fun provideRegistrationViewModel_EntryViewModelEntryMultibinding(registrationViewModel_Entry: RegistrationViewModel_Entry): ViewModelEntry =
        registrationViewModel_Entry

}
