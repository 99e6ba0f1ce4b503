/*
 * Each feature flag has a release default, and a saved override replaces that default when one is
 * set. FeatureFlagManager adds reading the defaults and overrides, and changing them.
 */
package com.dalvifen.core.domain.featureflag

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** [enabledInRelease]: on by default in release builds; debug builds turn every flag on. */
enum class FeatureFlag(val enabledInRelease: Boolean) {
    /**
     * Enabled in release builds by default; an override can turn it off.
     */
    KycVerification(true),
    QrTextEntry(true),
}

interface FeatureFlagProvider {
    /** Every flag's effective value: the override if set, else the default. */
    val flags: StateFlow<Map<FeatureFlag, Boolean>>

    fun isEnabled(flag: FeatureFlag): Boolean
}

interface FeatureFlagManager : FeatureFlagProvider {
    val overrides: StateFlow<Map<FeatureFlag, Boolean>>

    fun defaults(): Map<FeatureFlag, Boolean>

    /** Sets the override of [flag]; null clears it. */
    suspend fun setOverride(flag: FeatureFlag, enabled: Boolean?)
}

/** The saved flag overrides. */
interface FeatureFlagOverrideStore {
    val overrides: Flow<Map<FeatureFlag, Boolean>>

    suspend fun setOverride(flag: FeatureFlag, enabled: Boolean?)
}
