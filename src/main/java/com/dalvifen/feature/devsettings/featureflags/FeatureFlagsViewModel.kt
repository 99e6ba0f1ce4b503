/*
 * Passes feature-flag overrides to FeatureFlagManager. The default map is read once at creation,
 * overrides are exposed as the manager's StateFlow, and writes are launched in viewModelScope.
 */
package com.dalvifen.feature.devsettings.featureflags

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.featureflag.FeatureFlag
import com.dalvifen.core.domain.featureflag.FeatureFlagManager
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FeatureFlagsViewModel(private val featureFlagManager: FeatureFlagManager) : ViewModel() {
    /**
     * A snapshot taken at construction; it is not re-read later.
     */
    val defaults: Map<FeatureFlag, Boolean> = featureFlagManager.defaults()
    val overrides: StateFlow<Map<FeatureFlag, Boolean>> = featureFlagManager.overrides

    /** [enabled] null clears the override. */
    fun setOverride(flag: FeatureFlag, enabled: Boolean?) {
        // The call returns before the write finishes; the screen sees the result only when the
        // overrides flow emits.
        viewModelScope.launch { featureFlagManager.setOverride(flag, enabled) }
    }
}

class FeatureFlagsViewModel_Entry(create: (ViewModelCreationContext) -> FeatureFlagsViewModel) :
    ViewModelEntry(FeatureFlagsViewModel::class, create)
