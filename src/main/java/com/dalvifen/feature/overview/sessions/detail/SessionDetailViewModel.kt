/*
 * Observes the sessions of one app for the signed-in profile and ends them on request. The app
 * comes from the route, and the profile comes from the user data. There is no refresh step, so the
 * list is whatever the use case's flow emits. Ending a session changes state only on failure.
 */
package com.dalvifen.feature.overview.sessions.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.session.model.Session
import com.dalvifen.core.domain.session.repository.SessionRepository
import com.dalvifen.core.domain.session.usecase.GetSessionsByAppUseCase
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class SessionDetailUiState(
    val sessions: List<Session> = emptyList(),
    val error: String? = null,
)

class SessionDetailViewModel(
    args: OverviewRoutes.SessionDetail,
    userData: UserData.AccountWithProfile,
    getSessionsByAppUseCase: GetSessionsByAppUseCase,
    private val sessionRepository: SessionRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(SessionDetailUiState())
    val state: StateFlow<SessionDetailUiState> = _state.asStateFlow()

    init {
        // Observation runs for the view model's lifetime, and each emission replaces the whole
        // list.
        getSessionsByAppUseCase(userData.profileId, args.appId)
            .onEach { sessions -> _state.update { it.copy(sessions = sessions) } }
            .launchIn(viewModelScope)
    }

    fun endSession(session: Session) {
        // This launch uses viewModelScope's default dispatcher, with no io dispatcher as in
        // ActiveSessionsViewModel. A successful end leaves the list to the observed flow.
        viewModelScope.launch {
            sessionRepository.endSession(session.id)
                .onFailure { e -> _state.update { it.copy(error = e.message ?: "The session could not be ended.") } }
        }
    }
}

/**
 * The creation context's args are cast to SessionDetail, so the view model must be requested with
 * that route.
 */
class SessionDetailViewModel_Entry(create: (OverviewRoutes.SessionDetail) -> SessionDetailViewModel) :
    ViewModelEntry(SessionDetailViewModel::class, { create(it.args as OverviewRoutes.SessionDetail) })
