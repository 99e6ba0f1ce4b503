/*
 * Holds the email list screen's state by joining the address being typed and any error with the
 * profile's emails as the repository reports them. Add and remove call the repository in
 * viewModelScope and only touch the local part of the state. Any change to the list itself arrives
 * through the observed email flow.
 */
package com.dalvifen.feature.overview.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.profile.model.ProfileEmail
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * emails is always replaced by the repository list in combine; only newAddress and error come from
 * the local flow.
 */
data class EmailManagementUiState(
    val emails: List<ProfileEmail> = emptyList(),
    val newAddress: String = "",
    val error: String? = null,
)

class EmailManagementViewModel(
    userData: UserData.AccountWithProfile,
    private val profileRepository: ProfileRepository,
) : ViewModel() {
    /**
     * The profile id is fixed when the ViewModel is created and used for observing, adding and
     * removing.
     */
    private val profileId = userData.profileId
    /**
     * This holds only what the user edits and the errors, and combine fills in the list.
     */
    private val local = MutableStateFlow(EmailManagementUiState())

    /**
     * The state is recombined whenever the input or the email list changes. WhileSubscribed(5_000)
     * keeps the upstream running for 5 seconds after the last collector leaves.
     */
    val uiState: StateFlow<EmailManagementUiState> =
        combine(local, profileRepository.observeEmails(profileId)) { state, emails -> state.copy(emails = emails) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EmailManagementUiState())

    /**
     * Editing clears any earlier add or remove error.
     */
    fun onAddressChange(value: String) = local.update { it.copy(newAddress = value, error = null) }

    fun add() {
        // The address is read and trimmed before launching, so later edits do not change what is
        // submitted.
        val address = local.value.newAddress.trim()
        // On success the input is cleared. On failure the text stays so the user can correct it.
        viewModelScope.launch {
            profileRepository.addEmail(profileId, address)
                .onSuccess { local.update { it.copy(newAddress = "", error = null) } }
                .onFailure { e -> local.update { it.copy(error = "Could not add the address: ${e.message}") } }
        }
    }

    /**
     * Only failures are handled here; a successful removal shows up through observeEmails.
     */
    fun remove(emailId: Uuid) {
        viewModelScope.launch {
            profileRepository.removeEmail(emailId)
                .onFailure { e -> local.update { it.copy(error = "Could not remove the address: ${e.message}") } }
        }
    }
}

class EmailManagementViewModel_Entry(create: (ViewModelCreationContext) -> EmailManagementViewModel) :
    ViewModelEntry(EmailManagementViewModel::class, create)
