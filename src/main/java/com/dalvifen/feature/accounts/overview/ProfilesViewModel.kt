/*
 * Backs the profiles screen. The name field and the busy and error flags live in a local flow,
 * which is combined with the account's profile stream. Adding a profile calls the profile
 * repository. Switching asks the account repository first and, only on success, saves the new
 * active profile and activates its components.
 */
package com.dalvifen.feature.accounts.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.account.repository.AccountRepository
import com.dalvifen.core.domain.di.ProfileComponentManager
import com.dalvifen.core.domain.profile.model.Profile
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.domain.user.data.UserDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class ProfilesUiState(
    val profiles: List<Profile> = emptyList(),
    val activeProfileId: Uuid? = null,
    val newName: String = "",
    val isBusy: Boolean = false,
    val error: String? = null,
)

class ProfilesViewModel(
    private val profileRepository: ProfileRepository,
    private val accountRepository: AccountRepository,
    private val userDataStore: UserDataStore,
    private val profileComponentManager: ProfileComponentManager,
    userData: UserData.AccountWithProfile,
) : ViewModel() {
    /**
     * Seeded with the signed-in profile id, so the active marker is correct before the repository
     * emits.
     */
    private val local = MutableStateFlow(ProfilesUiState(activeProfileId = userData.profileId))

    /**
     * The repository's activeProfileId wins when it is non-null. Sharing stops five seconds after
     * the last collector leaves, and until the first combined value arrives, readers get
     * local.value.
     */
    val uiState: StateFlow<ProfilesUiState> =
        combine(local, accountRepository.observeProfiles()) { state, account ->
            state.copy(profiles = account.profiles, activeProfileId = account.activeProfileId ?: state.activeProfileId)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), local.value)

    fun onNameChange(value: String) = local.update { it.copy(newName = value, error = null) }

    fun addProfile() {
        val name = local.value.newName.trim()
        // Returns after flagging the error, so a name made only of spaces never reaches the
        // repository. The trimmed name is what gets created.
        if (name.isEmpty()) return local.update { it.copy(error = "Enter a name for the profile") }
        local.update { it.copy(isBusy = true, error = null) }
        viewModelScope.launch {
            val result = profileRepository.createProfile(name)
            // On success the field is cleared. The list itself only changes through
            // observeProfiles, never here.
            local.update {
                if (result.isSuccess) {
                    it.copy(newName = "", isBusy = false)
                } else {
                    it.copy(isBusy = false, error = "Could not add the profile: ${result.exceptionOrNull()?.message}")
                }
            }
        }
    }

    /** Makes [profileId] active; the app then resets its navigation to that profile. */
    fun switchTo(profileId: Uuid) {
        // Checked against the combined state, so tapping the profile that is already active does
        // nothing.
        if (profileId == uiState.value.activeProfileId) return
        viewModelScope.launch {
            accountRepository.switchActiveProfile(profileId)
                .onSuccess {
                    // Runs only after the repository accepted the switch, and saves the choice
                    // before activating that profile's components.
                    userDataStore.setActiveProfile(profileId)
                    profileComponentManager.activate(profileId.value)
                }
                .onFailure { e -> local.update { it.copy(error = "Could not switch the profile: ${e.message}") } }
        }
    }
}

class ProfilesViewModel_Entry(create: (ViewModelCreationContext) -> ProfilesViewModel) :
    ViewModelEntry(ProfilesViewModel::class, create)
