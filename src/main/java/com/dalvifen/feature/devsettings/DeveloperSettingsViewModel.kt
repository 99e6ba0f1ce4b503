/*
 * Backs the developer settings screen. The draft is seeded once from the repository's current
 * environment. The saved environment and user data are exposed straight from their stores. save
 * trims the URL, checks Custom URLs, and writes through the repository in viewModelScope.
 * onDraftChange clears any error message.
 */
package com.dalvifen.feature.devsettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.network.ApiEnvironment
import com.dalvifen.core.domain.network.ApiEnvironmentRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.domain.user.data.UserDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DeveloperSettingsViewModel(
    private val apiEnvironmentRepository: ApiEnvironmentRepository,
    userDataStore: UserDataStore,
) : ViewModel() {
    val userData: StateFlow<UserData?> = userDataStore.userData
    val savedEnvironment: StateFlow<ApiEnvironment> = apiEnvironmentRepository.environment

    /** The environment being edited. */
    val draft = MutableStateFlow(apiEnvironmentRepository.environment.value)
    val error = MutableStateFlow<String?>(null)

    fun onDraftChange(environment: ApiEnvironment) {
        draft.value = environment
        // Every edit clears the previous message, so an error never outlives the text it was
        // about.
        error.value = null
    }

    fun save() {
        // Only the copy being saved is trimmed; draft keeps what was typed.
        val environment = draft.value.let { it.copy(customUrl = it.customUrl.trim()) }
        if (environment.kind == ApiEnvironment.Kind.Custom && !environment.customUrl.matches(Regex("https?://\\S+"))) {
            error.value = "Enter a URL starting with http:// or https://."
            return
        }
        viewModelScope.launch {
            // On success nothing is set here; the screen sees the new value through
            // savedEnvironment.
            runCatching { apiEnvironmentRepository.setEnvironment(environment) }
                .onFailure { error.value = it.message ?: "The environment could not be saved." }
        }
    }
}

class DeveloperSettingsViewModel_Entry(create: (ViewModelCreationContext) -> DeveloperSettingsViewModel) :
    ViewModelEntry(DeveloperSettingsViewModel::class, create)
