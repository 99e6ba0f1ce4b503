/*
 * Combines code defaults with stored overrides. The override store's flow is held as an eagerly
 * started StateFlow, and flags lays that map over the defaults. setOverride writes to the store,
 * and flags changes once the store's flow emits the new map.
 */
package com.dalvifen.core.data.featureflag

import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.domain.featureflag.FeatureFlag
import com.dalvifen.core.domain.featureflag.FeatureFlagManager
import com.dalvifen.core.domain.featureflag.FeatureFlagOverrideStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** Defaults depend on the build type; saved overrides win over them. */
class ZeroFeatureFlagManager(
    scope: CoroutineScope,
    private val appInfo: AppInfo,
    private val overrideStore: FeatureFlagOverrideStore,
) : FeatureFlagManager {
    override val overrides: StateFlow<Map<FeatureFlag, Boolean>> =
        overrideStore.overrides.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /**
     * In defaults() + it the right-hand map wins, so an override replaces the default for its
     * flag. For example, a flag off in release with an override of true reads true.
     */
    override val flags: StateFlow<Map<FeatureFlag, Boolean>> =
        overrides.map { defaults() + it }.stateIn(scope, SharingStarted.Eagerly, defaults())

    override fun defaults(): Map<FeatureFlag, Boolean> =
        FeatureFlag.entries.associateWith { it.enabledInRelease || appInfo.isDebugBuild() }

    override fun isEnabled(flag: FeatureFlag): Boolean = overrides.value[flag] ?: defaults().getValue(flag)

    override suspend fun setOverride(flag: FeatureFlag, enabled: Boolean?) {
        overrideStore.setOverride(flag, enabled)
    }
}
