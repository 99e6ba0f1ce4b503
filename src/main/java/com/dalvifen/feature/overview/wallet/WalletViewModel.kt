/*
 * Holds the wallet state: the card list and profile name observed from repositories, the add-card
 * form, a saving flag and an error. Adding sends the current form to CardRepository and clears the
 * form only on success. Removing writes state only on failure, so list changes come from the
 * observed card flow. Repository calls run on the io dispatcher.
 */
package com.dalvifen.feature.overview.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.domain.wallet.model.CardInput
import com.dalvifen.core.domain.wallet.model.PaymentCard
import com.dalvifen.core.domain.wallet.repository.CardRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class WalletUiState(
    val profileName: String = "",
    val cards: List<PaymentCard> = emptyList(),
    val input: CardInput = CardInput(),
    val isSaving: Boolean = false,
    val error: String? = null,
)

class WalletViewModel(
    userData: UserData.AccountWithProfile,
    profileRepository: ProfileRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val cardRepository: CardRepository,
) : ViewModel() {
    private val profileId = userData.profileId
    private val _state = MutableStateFlow(WalletUiState())
    val state: StateFlow<WalletUiState> = _state.asStateFlow()

    init {
        // Both observations run for the view model's lifetime. Each one updates only its own field
        // through update, so neither overwrites the form or the other.
        cardRepository.observeCards(profileId)
            .onEach { cards -> _state.update { it.copy(cards = cards) } }
            .launchIn(viewModelScope)
        profileRepository.observeProfile(profileId)
            .onEach { profile -> _state.update { it.copy(profileName = profile?.displayName.orEmpty()) } }
            .launchIn(viewModelScope)
    }

    fun onInputChange(input: CardInput) {
        // Any edit replaces the whole form and clears the previous error.
        _state.update { it.copy(input = input, error = null) }
    }

    fun addCard() {
        // Prevents a second submission while a save is in progress.
        if (_state.value.isSaving) return
        _state.update { it.copy(isSaving = true, error = null) }
        viewModelScope.launch(dispatcherProvider.io) {
            // The form is read when the coroutine runs, after isSaving was set. On success the
            // form is replaced by an empty CardInput. On failure it is kept so it can be
            // corrected, and the exception message or fixed text is shown.
            cardRepository.addCard(profileId, _state.value.input)
                .onSuccess { _state.update { it.copy(isSaving = false, input = CardInput()) } }
                .onFailure { e -> _state.update { it.copy(isSaving = false, error = e.message ?: "The card could not be saved.") } }
        }
    }

    fun removeCard(card: PaymentCard) {
        viewModelScope.launch(dispatcherProvider.io) {
            // Removal does not check isSaving and can run alongside a save. Only a failure changes
            // state.
            cardRepository.removeCard(card.id)
                .onFailure { e -> _state.update { it.copy(error = e.message ?: "The card could not be removed.") } }
        }
    }
}

/**
 * The creation context is passed straight to the factory, because this view model takes no route
 * args.
 */
class WalletViewModel_Entry(create: (ViewModelCreationContext) -> WalletViewModel) :
    ViewModelEntry(WalletViewModel::class, create)
