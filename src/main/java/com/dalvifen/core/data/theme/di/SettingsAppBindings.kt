/*
 * Provides the app-wide settings objects through kotlin-inject: JSON file stores for the theme and
 * feature-flag overrides, the repositories built on them, the feature flag manager and card
 * encryption. Every provider is scoped to AppScope, so all consumers get the same instance.
 */
package com.dalvifen.core.data.theme.di

import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.di.AppScope
import com.dalvifen.core.common.di.ApplicationScope
import com.dalvifen.core.data.featureflag.ZeroFeatureFlagManager
import com.dalvifen.core.data.featureflag.store.FeatureFlagOverridesPayload
import com.dalvifen.core.data.featureflag.store.ProtoFeatureFlagOverrideStore
import com.dalvifen.core.data.security.CardEncryption
import com.dalvifen.core.data.store.ProtoStore
import com.dalvifen.core.data.store.StoragePathProvider
import com.dalvifen.core.data.theme.ThemePreferencesPayload
import com.dalvifen.core.data.theme.ZeroThemeRepository
import com.dalvifen.core.domain.featureflag.FeatureFlagManager
import com.dalvifen.core.domain.featureflag.FeatureFlagOverrideStore
import com.dalvifen.core.domain.featureflag.FeatureFlagProvider
import com.dalvifen.core.domain.theme.repository.ThemeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

/**
 * ignoreUnknownKeys lets a file with extra keys still decode; otherwise ProtoStore would fall back
 * to the default value.
 */
private val storeJson = Json { ignoreUnknownKeys = true }

/** Theme, feature flags and card encryption: app-wide singletons. */
interface SettingsAppBindings {
    /**
     * One store per file matters here: two ProtoStores on theme.json would each hold their own
     * state and mutex, and their writes could overwrite each other.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun provideThemeProtoStore(
        @ApplicationScope scope: CoroutineScope,
        storage: StoragePathProvider,
    ): ProtoStore<ThemePreferencesPayload> =
        ProtoStore(storage.file("theme.json"), ThemePreferencesPayload.serializer(), ThemePreferencesPayload(), scope, storeJson)

    @Provides
    @SingleIn(AppScope::class)
    fun provideThemeRepository(store: ProtoStore<ThemePreferencesPayload>): ThemeRepository = ZeroThemeRepository(store)

    /**
     * Feature-flag overrides are kept in feature_flags.json and start from a default
     * FeatureFlagOverridesPayload when the file is absent or unreadable.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun provideFeatureFlagProtoStore(
        @ApplicationScope scope: CoroutineScope,
        storage: StoragePathProvider,
    ): ProtoStore<FeatureFlagOverridesPayload> =
        ProtoStore(storage.file("feature_flags.json"), FeatureFlagOverridesPayload.serializer(), FeatureFlagOverridesPayload(), scope, storeJson)

    @Provides
    @SingleIn(AppScope::class)
    fun provideFeatureFlagOverrideStore(store: ProtoStore<FeatureFlagOverridesPayload>): FeatureFlagOverrideStore =
        ProtoFeatureFlagOverrideStore(store)

    /**
     * This manager is built once and handed out below under both interfaces, so provider and
     * manager users share its state.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun provideZeroFeatureFlagManager(
        @ApplicationScope scope: CoroutineScope,
        appInfo: AppInfo,
        overrideStore: FeatureFlagOverrideStore,
    ): ZeroFeatureFlagManager = ZeroFeatureFlagManager(scope, appInfo, overrideStore)

    /**
     * Returns the same manager instance, not a new object.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun provideFeatureFlagProvider(manager: ZeroFeatureFlagManager): FeatureFlagProvider = manager

    @Provides
    @SingleIn(AppScope::class)
    fun provideFeatureFlagManager(manager: ZeroFeatureFlagManager): FeatureFlagManager = manager

    /**
     * Uses the default key file path.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun provideCardEncryption(): CardEncryption = CardEncryption()
}
