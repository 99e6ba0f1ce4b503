/*
 * Persists flag overrides in a ProtoStore payload keyed by flag name, converting between names and
 * FeatureFlag values in both directions.
 */
package com.dalvifen.core.data.featureflag.store

import com.dalvifen.core.data.store.ProtoStore
import com.dalvifen.core.domain.featureflag.FeatureFlag
import com.dalvifen.core.domain.featureflag.FeatureFlagOverrideStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable

/** Overrides by flag name, so a saved name of a removed flag is ignored instead of failing to load. */
@Serializable
data class FeatureFlagOverridesPayload(val overrides: Map<String, Boolean> = emptyMap())

class ProtoFeatureFlagOverrideStore(private val store: ProtoStore<FeatureFlagOverridesPayload>) : FeatureFlagOverrideStore {
    /**
     * Only names that match a current FeatureFlag entry become overrides. Other saved names stay
     * in the payload but are not reported.
     */
    override val overrides: Flow<Map<FeatureFlag, Boolean>> = store.data.map { payload ->
        FeatureFlag.entries.mapNotNull { flag -> payload.overrides[flag.name]?.let { flag to it } }.toMap()
    }

    override suspend fun setOverride(flag: FeatureFlag, enabled: Boolean?) {
        // Null removes the flag's entry, returning it to its default; true or false replaces the
        // entry.
        store.update { payload ->
            payload.copy(overrides = if (enabled == null) payload.overrides - flag.name else payload.overrides + (flag.name to enabled))
        }
    }
}
