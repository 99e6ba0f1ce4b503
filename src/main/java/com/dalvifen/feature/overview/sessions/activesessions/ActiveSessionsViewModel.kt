/*
 * Keeps the active-sessions state: groups observed from ObserveSessionGroupsUseCase, plus a
 * refresh flag and an error. Construction starts the observation and one repository refresh.
 * Refresh and ending a session write only the flag and the error, never the groups, so the list
 * changes only through the observed flow. Repository calls run on the io dispatcher.
 */
package com.dalvifen.feature.overview.sessions.activesessions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.session.model.Session
import com.dalvifen.core.domain.session.model.SessionGroup
import com.dalvifen.core.domain.session.repository.SessionRepository
import com.dalvifen.core.domain.session.usecase.ObserveSessionGroupsUseCase
import com.dalvifen.core.domain.user.data.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class ActiveSessionsUiState(
    val groups: List<SessionGroup> = emptyList(),
    val isRefreshing: Boolean = false,
    val error: String? = null,
)

class ActiveSessionsViewModel(
    private val userData: UserData.AccountWithProfile,
    observeSessionGroupsUseCase: ObserveSessionGroupsUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val sessionRepository: SessionRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(ActiveSessionsUiState())
    val state: StateFlow<ActiveSessionsUiState> = _state.asStateFlow()

    /**
     * The observation is tied to viewModelScope, and each emission replaces only the groups,
     * leaving the flag and the error untouched.
     */
    init {
        observeSessionGroupsUseCase(userData.profileId)
            .onEach { groups -> _state.update { it.copy(groups = groups) } }
            .launchIn(viewModelScope)
        refresh()
    }

    fun refresh() {
        // The flag is set synchronously before launching, so the screen hides the empty message at
        // once. The old error is cleared at the same moment.
        _state.update { it.copy(isRefreshing = true, error = null) }
        viewModelScope.launch(dispatcherProvider.io) {
            // exceptionOrNull turns a success into null, so a successful refresh writes error =
            // null.
            val error = sessionRepository.refreshSessions(userData.profileId).exceptionOrNull()
            // A failure whose exception has no message falls back to the fixed text.
            _state.update { it.copy(isRefreshing = false, error = error?.let { e -> e.message ?: "Could not load the sessions." }) }
        }
    }

    fun endSession(session: Session) {
        viewModelScope.launch(dispatcherProvider.io) {
            // Only a failure is written to state. The list is not changed here.
            sessionRepository.endSession(session.id)
                .onFailure { e -> _state.update { it.copy(error = e.message ?: "The session could not be ended.") } }
        }
    }
}

/**
 * The creation context is passed straight to the factory, because this view model takes no route
 * args.
 */
class ActiveSessionsViewModel_Entry(create: (ViewModelCreationContext) -> ActiveSessionsViewModel) :
    ViewModelEntry(ActiveSessionsViewModel::class, create)
