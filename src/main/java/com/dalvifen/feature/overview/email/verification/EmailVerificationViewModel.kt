/*
 * Holds the state for verifying one email address and runs the send-code and verify calls against
 * the repository. Both actions go through execute, which marks the state busy, runs the call in
 * viewModelScope, then clears busy and applies either a success change or an error message. The
 * email id and address come from the route and do not change.
 */
package com.dalvifen.feature.overview.email.verification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.email.repository.EmailVerificationRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The address comes from the route, and the flags start false until send or verify succeed.
 */
data class EmailVerificationUiState(
    val address: String,
    val code: String = "",
    val isCodeSent: Boolean = false,
    val isBusy: Boolean = false,
    val isVerified: Boolean = false,
    val error: String? = null,
)

/**
 * The user data parameter is accepted but never read.
 */
class EmailVerificationViewModel(
    args: OverviewRoutes.EmailVerification,
    private val repository: EmailVerificationRepository,
    @Suppress("UNUSED_PARAMETER") userData: UserData.AccountWithProfile,
) : ViewModel() {
    /**
     * The route's raw id is wrapped once and reused for both calls.
     */
    private val emailId = Uuid(args.emailId)
    /**
     * The state starts from the route's address and holds nothing else.
     */
    private val _uiState = MutableStateFlow(EmailVerificationUiState(args.address))
    val uiState: StateFlow<EmailVerificationUiState> = _uiState.asStateFlow()

    /**
     * Only digits are kept, and at most six of them: "12a3456789" becomes "123456". Editing also
     * clears any error.
     */
    fun onCodeChange(value: String) = _uiState.update { it.copy(code = value.filter(Char::isDigit).take(6), error = null) }

    /**
     * A successful send sets isCodeSent, which reveals the code field. A resend keeps it set.
     */
    fun sendCode() = execute({ repository.requestCode(emailId, _uiState.value.address) }) { it.copy(isCodeSent = true) }

    /**
     * The code is read when the call runs. Success sets isVerified, and the screen then navigates
     * back.
     */
    fun verify() = execute({ repository.verify(emailId, _uiState.value.code) }) { it.copy(isVerified = true) }

    /**
     * Either onSuccess or an error message is applied to the state current at that moment, after
     * busy has been cleared.
     */
    private fun execute(call: suspend () -> Result<Unit>, onSuccess: (EmailVerificationUiState) -> EmailVerificationUiState) {
        // Busy is set before launching, so the screen disables its buttons at once.
        _uiState.update { it.copy(isBusy = true, error = null) }
        viewModelScope.launch {
            // The call returns a Result, and its failure turns into an error message instead of an
            // exception.
            val result = call()
            // A failure with no message shows "Request failed".
            _uiState.update { state ->
                val done = state.copy(isBusy = false)
                result.fold({ onSuccess(done) }, { e -> done.copy(error = e.message ?: "Request failed") })
            }
        }
    }
}

class EmailVerificationViewModel_Entry(create: (OverviewRoutes.EmailVerification) -> EmailVerificationViewModel) :
    ViewModelEntry(EmailVerificationViewModel::class, { create(it.args as OverviewRoutes.EmailVerification) })
