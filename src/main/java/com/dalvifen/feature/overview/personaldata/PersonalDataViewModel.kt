/*
 * Holds the editable personal data form for the account's profile. On creation it starts
 * collecting the profile. The first non-null profile fills the form, and later ones only update
 * the picture path, so typed edits are never overwritten. save validates the form and writes the
 * name and data through the repository. setImage hands a chosen file to the repository, and the
 * new picture comes back through the same collection.
 */
package com.dalvifen.feature.overview.personaldata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.profile.model.PersonalData
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class PersonalDataUiState(
    val isLoaded: Boolean = false,
    val displayName: String = "",
    val personalData: PersonalData = PersonalData(),
    val imagePath: String? = null,
    val isSaving: Boolean = false,
    val message: String? = null,
    val error: String? = null,
)

class PersonalDataViewModel(
    userData: UserData.AccountWithProfile,
    private val profileRepository: ProfileRepository,
) : ViewModel() {
    /**
     * profileId is public because the screen builds ImageViewer routes from it.
     */
    val profileId = userData.profileId
    private val _uiState = MutableStateFlow(PersonalDataUiState())
    val uiState: StateFlow<PersonalDataUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            profileRepository.observeProfile(profileId).collect { profile ->
                if (profile == null) return@collect
                _uiState.update {
                    // The form is filled once; later updates only refresh the picture.
                    if (it.isLoaded) {
                        it.copy(imagePath = profile.imagePath)
                    } else {
                        // Positional copy in declaration order: isLoaded, displayName,
                        // personalData, imagePath. Reordering PersonalDataUiState's fields would
                        // assign the wrong values here.
                        it.copy(true, profile.displayName, profile.personalData, profile.imagePath)
                    }
                }
            }
        }
    }

    /**
     * Clearing message hides "Saved" as soon as the user edits again.
     */
    fun onDisplayNameChange(value: String) = _uiState.update { it.copy(displayName = value, message = null) }

    fun onPersonalDataChange(value: PersonalData) = _uiState.update { it.copy(personalData = value, message = null) }

    fun save() {
        // Snapshot taken before launching. Edits typed while the save runs are not part of it.
        val state = _uiState.value
        // A name of only spaces is refused. Any other name is saved trimmed, so " Ana " becomes
        // "Ana".
        if (state.displayName.isBlank()) {
            _uiState.update { it.copy(error = "The name must not be empty") }
            return
        }
        // isSaving is set before the coroutine starts, so the button disables at once and a double
        // click cannot start two saves.
        _uiState.update { it.copy(isSaving = true, error = null, message = null) }
        viewModelScope.launch {
            val result = profileRepository.updatePersonalData(profileId, state.displayName.trim(), state.personalData)
            // Exactly one of message or error is set, depending on the result.
            _uiState.update {
                it.copy(
                    isSaving = false,
                    message = if (result.isSuccess) "Saved" else null,
                    error = result.exceptionOrNull()?.let { e -> "Could not save: ${e.message}" },
                )
            }
        }
    }

    fun setImage(sourceFilePath: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(error = null, message = null) }
            // Success sets no message, because the new path reaches imagePath through the
            // collector in init.
            profileRepository.setProfileImage(profileId, sourceFilePath)
                .onFailure { e -> _uiState.update { it.copy(error = "Could not set the picture: ${e.message}") } }
        }
    }
}

/**
 * Built from the creation context; no route args are needed, since the profile comes from the
 * injected user data.
 */
class PersonalDataViewModel_Entry(create: (ViewModelCreationContext) -> PersonalDataViewModel) :
    ViewModelEntry(PersonalDataViewModel::class, create)
