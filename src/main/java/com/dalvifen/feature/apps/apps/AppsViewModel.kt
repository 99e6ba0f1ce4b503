/*
 * Loads the active profile's apps for the apps screen. It observes the stored list and, alongside
 * that, asks the repository to refresh it once, which ends the refreshing state and records any
 * error.
 */
package com.dalvifen.feature.apps.apps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.app.model.App
import com.dalvifen.core.domain.app.repository.AppsRepository
import com.dalvifen.core.domain.user.data.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class AppsUiState(
    val apps: List<App> = emptyList(),
    val isRefreshing: Boolean = true,
    val error: String? = null,
)

class AppsViewModel(
    userData: UserData.AccountWithProfile,
    appsRepository: AppsRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(AppsUiState())
    val state: StateFlow<AppsUiState> = _state.asStateFlow()

    init {
        // Both jobs start at construction in viewModelScope and stop when the view model is
        // cleared. The list always comes from observeApps, never from the refresh result.
        appsRepository.observeApps(userData.profileId)
            .onEach { apps -> _state.update { it.copy(apps = apps) } }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            val result = appsRepository.refreshApps(userData.profileId)
            // A failure with no message falls back to the fixed text, and a success sets error to
            // null.
            _state.update { it.copy(isRefreshing = false, error = result.exceptionOrNull()?.let { e -> e.message ?: "Could not load the apps." }) }
        }
    }
}

class AppsViewModel_Entry(create: (ViewModelCreationContext) -> AppsViewModel) : ViewModelEntry(AppsViewModel::class, create)
