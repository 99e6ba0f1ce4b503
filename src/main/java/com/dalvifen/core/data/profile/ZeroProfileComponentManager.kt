/*
 * Keeps one ProfileComponent for the active profile. activate builds a new component through the
 * factory whenever the id changes and then publishes the id; profileComponent returns the current
 * one.
 */
package com.dalvifen.core.data.profile

import com.dalvifen.core.domain.di.ProfileComponent
import com.dalvifen.core.domain.di.ProfileComponentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ZeroProfileComponentManager(private val factory: ProfileComponent.Factory) : ProfileComponentManager {
    private val activeId = MutableStateFlow<String?>(null)

    @Volatile
    private var component: ProfileComponent? = null

    override val activeProfileIdFlow: StateFlow<String?> = activeId.asStateFlow()

    override val profileComponent: ProfileComponent?
        get() = component

    @Synchronized
    override fun activate(profileId: String?): ProfileComponent? {
        // Activating the same id again returns the existing component without rebuilding it.
        // Activating null drops the component.
        if (profileId != activeId.value) {
            // The component is replaced before the id changes, so observers of the id find it.
            component = profileId?.let(factory::create)
            activeId.value = profileId
        }
        return component
    }
}
