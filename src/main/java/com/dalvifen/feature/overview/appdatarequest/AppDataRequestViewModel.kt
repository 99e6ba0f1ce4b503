/*
 * Loads an app's data request along with the active profile's data, and then either approves it
 * with a verified authenticator code or declines it. On creation the ViewModel checks the route's
 * expiry and loads the request, profile, emails, phone numbers and MFA enrolment on the IO
 * dispatcher, enrolling the user in MFA if they are not enrolled yet. The loaded request is kept
 * privately, and approve and decline do nothing until it is set. Both go through submit, which
 * permits one submission at a time and publishes either an outcome or an error. fail() ends the
 * flow by clearing canRespond.
 */
package com.dalvifen.feature.overview.appdatarequest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.domain.app.model.AppDataRequest
import com.dalvifen.core.domain.app.repository.AppsRepository
import com.dalvifen.core.domain.app.usecase.GetPrePopulatedFieldValueUseCase
import com.dalvifen.core.domain.kyc.repository.KycRepository
import com.dalvifen.core.domain.mfa.repository.MfaRepository
import com.dalvifen.core.domain.profile.model.KycStatus
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One requested field: the field name, the editable value (first filled from profile data) and
 * whether it needs a verified identity.
 */
data class RequestFieldUi(val name: String, val value: String, val requiresKyc: Boolean)

/**
 * Set in the UI state only after a submission succeeds, and it tells the screen to leave.
 */
enum class AppDataRequestOutcome { Approved, Declined }

/**
 * Starts in the loading state, with no fields and no way to respond, until load or fail updates
 * it.
 */
data class AppDataRequestUiState(
    val isLoading: Boolean = true,
    val appName: String = "",
    val fields: List<RequestFieldUi> = emptyList(),
    val isVerified: Boolean = false,
    /** Set right after enrolment: the secret for an authenticator app and its current code. */
    val newMfaSecret: String? = null,
    val newMfaCode: String? = null,
    val canUseDeviceCode: Boolean = false,
    val mfaCode: String = "",
    val canRespond: Boolean = false,
    val isSubmitting: Boolean = false,
    val error: String? = null,
    val outcome: AppDataRequestOutcome? = null,
)

/** The KYC status is read from the profile; [kycRepository] is not needed here. */
class AppDataRequestViewModel(
    private val args: OverviewRoutes.AppDataRequest,
    private val appsRepository: AppsRepository,
    private val profileRepository: ProfileRepository,
    kycRepository: KycRepository,
    private val mfaRepository: MfaRepository,
    private val getPrePopulatedFieldValueUseCase: GetPrePopulatedFieldValueUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val timeProvider: TimeProvider,
    private val userData: UserData.AccountWithProfile,
) : ViewModel() {
    /**
     * Written from IO coroutines through update, which applies each change as an atomic
     * read-modify-write.
     */
    private val _state = MutableStateFlow(AppDataRequestUiState())
    val state: StateFlow<AppDataRequestUiState> = _state.asStateFlow()
    /**
     * This stays null until load fully succeeds, so approve and decline return early while loading
     * or after a failed load.
     */
    private var request: AppDataRequest? = null

    init {
        // Expiry is checked before any repository call, and an expired request never loads. Any
        // exception from load becomes an error message, and the default text is used when the
        // message is null.
        if (isExpired()) fail(EXPIRED) else viewModelScope.launch(dispatcherProvider.io) { runCatching { load() }.onFailure { fail(it.message) } }
    }

    private suspend fun load() {
        // getOrThrow turns a failed fetch into an exception, which init reports through fail.
        val loaded = appsRepository.getDataRequest(args.appId, args.userCode).getOrThrow()
        val profileId = userData.profileId
        val profile = profileRepository.getProfile(profileId)
        // first() takes only the current email and phone lists, so later changes do not refill the
        // fields.
        val emails = profileRepository.observeEmails(profileId).first()
        val phones = profileRepository.observePhoneNumbers(profileId).first()
        // Enrolment happens only when the user is not enrolled yet. Its secret is kept so it can
        // be shown once, and it is null for users who were already enrolled.
        val secret = if (mfaRepository.isEnrolled().getOrThrow()) null else mfaRepository.enroll().getOrThrow()
        // The request is stored only after every load step has succeeded, just before the state
        // says the user can respond.
        request = loaded
        _state.update {
            it.copy(
                isLoading = false,
                appName = loaded.appName,
                fields = loaded.requestedFields.map { f ->
                    RequestFieldUi(f.name, getPrePopulatedFieldValueUseCase(f.name, profile, emails, phones), f.requiresKyc)
                },
                isVerified = profile?.kycStatus == KycStatus.Verified,
                newMfaSecret = secret,
                newMfaCode = secret?.let { mfaRepository.currentCode() },
                canUseDeviceCode = mfaRepository.currentCode() != null,
                canRespond = true,
            )
        }
    }

    /**
     * Every field with a matching name gets the new value, and all other fields stay as they are.
     */
    fun onFieldChange(name: String, value: String) {
        _state.update { s -> s.copy(fields = s.fields.map { if (it.name == name) it.copy(value = value) else it }) }
    }

    fun onMfaCodeChange(code: String) {
        // Only digits are kept, and at most six of them: "12 34-5678" becomes "123456". Any edit
        // also clears the current error.
        _state.update { it.copy(mfaCode = code.filter(Char::isDigit).take(6), error = null) }
    }

    fun useDeviceCode() {
        // Nothing happens when the device cannot produce a code. Otherwise the code goes through
        // the same filter as typed input.
        viewModelScope.launch(dispatcherProvider.io) { mfaRepository.currentCode()?.let(::onMfaCodeChange) }
    }

    fun approve() {
        val current = request ?: return
        val code = _state.value.mfaCode
        // Expiry is checked again here, since the screen may have stayed open past the deadline;
        // fail also hides the buttons.
        if (isExpired()) return fail(EXPIRED)
        // Codes shorter than six digits are rejected here without any repository call.
        if (code.length != 6) return _state.update { it.copy(error = "Enter the 6-digit code from your authenticator app.") }
        submit(AppDataRequestOutcome.Approved) {
            // verify returning false makes check throw, so the message becomes the error and no
            // outcome is set.
            check(mfaRepository.verify(code).getOrThrow()) { "The code is not valid. Try the current one." }
            // The values are read when the submission runs and are trimmed. If two fields share a
            // name, the later one wins.
            val values = _state.value.fields.associate { it.name to it.value.trim() }
            // The code that passed verification is sent along with the approval.
            appsRepository.approveDataRequest(userData.profileId, current, values, code).getOrThrow()
        }
    }

    fun decline() {
        val current = request ?: return
        submit(AppDataRequestOutcome.Declined) { appsRepository.declineDataRequest(current).getOrThrow() }
    }

    /**
     * Runs one submission and turns its result into either an outcome or an error message.
     */
    private fun submit(outcome: AppDataRequestOutcome, block: suspend () -> Unit) {
        // While a submission is running, a second approve or decline is ignored.
        if (_state.value.isSubmitting) return
        _state.update { it.copy(isSubmitting = true, error = null) }
        viewModelScope.launch(dispatcherProvider.io) {
            // Every exception from the block is caught, so the state always leaves isSubmitting.
            val error = runCatching { block() }.exceptionOrNull()
            _state.update {
                it.copy(isSubmitting = false, outcome = outcome.takeIf { error == null }, error = error?.let { e -> e.message ?: "Something went wrong." })
            }
        }
    }

    /**
     * The request is expired only once the current time is past the expiry. For example, with
     * expiry 1000 it is still valid at 1000 and expired at 1001.
     */
    private fun isExpired() = args.expires < timeProvider.nowMillis()

    /**
     * Clearing canRespond leaves the screen showing only the error and Close. A null message falls
     * back to a generic load error.
     */
    private fun fail(message: String?) {
        _state.update { it.copy(isLoading = false, canRespond = false, error = message ?: "The request could not be loaded.") }
    }

    private companion object {
        const val EXPIRED = "This request has expired. Ask the app for a new one."
    }
}

class AppDataRequestViewModel_Entry(create: (OverviewRoutes.AppDataRequest) -> AppDataRequestViewModel) :
    ViewModelEntry(AppDataRequestViewModel::class, { create(it.args as OverviewRoutes.AppDataRequest) })
