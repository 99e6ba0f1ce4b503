/*
 * Backs the settings screen: it passes on the repository's theme flow, fixed version text from
 * AppInfo, and a logout action with progress and error flows. Theme writes and logout run on the
 * io dispatcher.
 */
package com.dalvifen.feature.overview.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.theme.model.ThemeMode
import com.dalvifen.core.domain.theme.repository.ThemeRepository
import com.dalvifen.core.domain.user.state.UserStateMonitor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val userStateMonitor: UserStateMonitor,
    private val dispatcherProvider: DispatcherProvider,
    appInfo: AppInfo,
    private val themeRepository: ThemeRepository,
) : ViewModel() {
    val theme: StateFlow<ThemeMode> = themeRepository.theme
    val versionName: String = appInfo.versionName
    /**
     * Decided once from AppInfo when the view model is constructed.
     */
    val buildType: String = if (appInfo.isDebugBuild()) "Debug" else "Release"

    private val _isLoggingOut = MutableStateFlow(false)
    val isLoggingOut: StateFlow<Boolean> = _isLoggingOut.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun setTheme(mode: ThemeMode) {
        // The write is not awaited, and it sets no error. The UI updates only when
        // themeRepository.theme emits.
        viewModelScope.launch(dispatcherProvider.io) { themeRepository.setTheme(mode) }
    }

    /** The app leaves the signed-in screens once the login state changes. */
    fun logout() {
        // A second call while a logout runs is ignored.
        if (_isLoggingOut.value) return
        _isLoggingOut.value = true
        // Any earlier failure message is cleared before the new attempt.
        _error.value = null
        viewModelScope.launch(dispatcherProvider.io) {
            // On success the flag stays true, so the button stays disabled. Only a failure resets
            // the flag and shows a message, falling back to fixed text when the exception has
            // none.
            runCatching { userStateMonitor.logout() }.onFailure {
                _error.value = it.message ?: "Logging out failed."
                _isLoggingOut.value = false
            }
        }
    }
}

/**
 * The creation context is passed straight to the factory, because this view model takes no route
 * args.
 */
class SettingsViewModel_Entry(create: (ViewModelCreationContext) -> SettingsViewModel) :
    ViewModelEntry(SettingsViewModel::class, create)
