/*
 * Keeps the detail screen state for one app: the app itself, the sessions that belong to it, and
 * an error message. All data comes from two repository streams scoped to the active profile. Init
 * starts both observers in viewModelScope and then launches a session refresh. The refresh result
 * is checked only for failure, so the list on screen changes only through the sessions stream. A
 * failed refresh or end-session call sets the error text and nothing else.
 */
package com.dalvifen.feature.apps.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.app.model.App
import com.dalvifen.core.domain.app.repository.AppsRepository
import com.dalvifen.core.domain.session.model.Session
import com.dalvifen.core.domain.session.repository.SessionRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.feature.apps.navigation.AppsRoutes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The app is null and the session list is empty until each stream first emits.
 */
data class AppDetailUiState(
    val app: App? = null,
    val sessions: List<Session> = emptyList(),
    val error: String? = null,
)

class AppDetailViewModel(
    args: AppsRoutes.AppDetail,
    appsRepository: AppsRepository,
    private val sessionRepository: SessionRepository,
    userData: UserData.AccountWithProfile,
) : ViewModel() {
    private val _state = MutableStateFlow(AppDetailUiState())
    val state: StateFlow<AppDetailUiState> = _state.asStateFlow()

    init {
        appsRepository.observeApp(userData.profileId, args.appId)
            .onEach { app -> _state.update { it.copy(app = app) } }
            .launchIn(viewModelScope)
        // The stream carries every session of the profile, so the filter keeps only those whose
        // appId equals the route's appId. For example, with sessions for apps "a" and "b" and
        // route appId "a", only the "a" sessions remain.
        sessionRepository.observeSessions(userData.profileId)
            .onEach { sessions -> _state.update { it.copy(sessions = sessions.filter { s -> s.appId == args.appId }) } }
            .launchIn(viewModelScope)
        // Launched after the observers start, so the observers are already collecting when the
        // refresh runs.
        viewModelScope.launch {
            sessionRepository.refreshSessions(userData.profileId).onFailure(::showError)
        }
    }

    /**
     * Does not remove the session from state itself; the list changes only if the sessions stream
     * emits again.
     */
    fun endSession(session: Session) {
        viewModelScope.launch { sessionRepository.endSession(session.id).onFailure(::showError) }
    }

    private fun showError(e: Throwable) {
        // Falls back to a fixed text when the exception carries no message.
        _state.update { it.copy(error = e.message ?: "Something went wrong.") }
    }
}

/**
 * The creation lambda casts the context args to AppDetail, so a context holding any other args
 * type throws ClassCastException.
 */
class AppDetailViewModel_Entry(create: (AppsRoutes.AppDetail) -> AppDetailViewModel) :
    ViewModelEntry(AppDetailViewModel::class, { create(it.args as AppsRoutes.AppDetail) })
