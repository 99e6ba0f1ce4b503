/*
 * Backs the Overview screen for one profile id. It merges locally held messages and the KYC
 * address with the profile, feature flags and sync status into one state. parseRequest turns
 * pasted text into a request route. startKyc fetches a verification address and tries to open it.
 * applyKycCompletion passes provider callbacks to the repository, and sync runs the sync engine.
 * Each action writes its outcome to the local flow, and uiState recombines on every change.
 */
package com.dalvifen.feature.overview.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.backup.SyncEngine
import com.dalvifen.core.domain.featureflag.FeatureFlag
import com.dalvifen.core.domain.featureflag.FeatureFlagManager
import com.dalvifen.core.domain.kyc.repository.KycRepository
import com.dalvifen.core.domain.profile.model.Profile
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.qrscanning.QrCodeParseError
import com.dalvifen.core.domain.qrscanning.QrCodeParseResult
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import java.awt.Desktop
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import com.dalvifen.core.common.deeplink.KycCompletionEvent
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * profile, both flags and isSyncing are overwritten on every combine. Only kycUrl, message and
 * error are kept from the local flow.
 */
data class OverviewUiState(
    val profile: Profile? = null,
    val isKycEnabled: Boolean = false,
    val isQrTextEntryEnabled: Boolean = false,
    val isSyncing: Boolean = false,
    /** The verification address, shown when no browser could open it. */
    val kycUrl: String? = null,
    val message: String? = null,
    val error: String? = null,
)

/** [args] is the active profile's id. */
class OverviewViewModel(
    args: String,
    private val dispatcherProvider: DispatcherProvider,
    private val qrCodeParser: QrCodeParser,
    profileRepository: ProfileRepository,
    private val kycRepository: KycRepository,
    featureFlagManager: FeatureFlagManager,
    private val syncEngine: SyncEngine,
) : ViewModel() {
    /**
     * Converted once at construction; every repository call uses this value.
     */
    private val profileId = Uuid(args)
    private val local = MutableStateFlow(OverviewUiState())

    /**
     * combine waits for all four sources. Until then uiState stays at the default: no profile,
     * flags off, not syncing.
     */
    val uiState: StateFlow<OverviewUiState> = combine(
        local,
        profileRepository.observeProfile(profileId),
        featureFlagManager.flags,
        syncEngine.isSyncing,
    ) { state, profile, flags, syncing ->
        fun enabled(flag: FeatureFlag) = flags[flag] ?: featureFlagManager.isEnabled(flag)
        state.copy(
            profile = profile,
            isKycEnabled = enabled(FeatureFlag.KycVerification),
            isQrTextEntryEnabled = enabled(FeatureFlag.QrTextEntry),
            isSyncing = syncing,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), OverviewUiState())

    /** Parses a pasted request link or QR text; returns the request's route, or null with an error shown. */
    fun parseRequest(text: String): OverviewRoutes.AppDataRequest? {
        // Leading and trailing whitespace is trimmed first, so a pasted link with a trailing
        // newline still parses.
        return when (val result = qrCodeParser.parse(text.trim())) {
            is QrCodeParseResult.Success -> {
                local.update { it.copy(error = null, message = null) }
                // fromDeepLink is false because the request came from pasted text.
                result.data.let { OverviewRoutes.AppDataRequest(it.appId, it.userCode, it.expires, false) }
            }
            is QrCodeParseResult.Error -> {
                // Only Expired gets its own text; every other reason shows the generic
                // invalid-link message.
                val error = if (result.reason == QrCodeParseError.Expired) "This request has expired" else "This is not a valid request link"
                local.update { it.copy(error = error, message = null) }
                null
            }
        }
    }

    fun startKyc() {
        viewModelScope.launch {
            // Clearing kycUrl first removes an old address while the new request runs.
            local.update { it.copy(error = null, message = null, kycUrl = null) }
            kycRepository.startVerification(profileId)
                .onSuccess { url ->
                    val opened = withContext(dispatcherProvider.io) { openInBrowser(url) }
                    local.update {
                        // Exactly one of message or kycUrl is set, depending on whether the
                        // browser opened.
                        if (opened) it.copy(message = "Verification opened in your browser") else it.copy(kycUrl = url)
                    }
                }
                .onFailure { e -> local.update { it.copy(error = "Could not start verification: ${e.message}") } }
        }
    }

    /** Applies a KYC provider's callback that the deep link handler passed on, once handed out. */
    fun applyKycCompletion(event: KycCompletionEvent) {
        // Runs to its end even when this ViewModel is cleared meanwhile: no other screen gets the callback again.
        viewModelScope.launch(NonCancellable) { kycRepository.applyCompletion(event) }
    }

    /**
     * Starts a sync and reports its result as a message or an error.
     */
    fun sync() {
        viewModelScope.launch {
            // Clears old text before running. The syncing indicator comes from
            // syncEngine.isSyncing, not from the local flow.
            local.update { it.copy(error = null, message = null) }
            syncEngine.sync()
                .onSuccess { local.update { it.copy(message = "Synced") } }
                .onFailure { e -> local.update { it.copy(error = "Sync failed: ${e.message}") } }
        }
    }

    /** False when this system has no browser to hand the address to. */
    private fun openInBrowser(url: String): Boolean = runCatching { Desktop.getDesktop().browse(URI(url)) }.isSuccess
}

/**
 * Casts the creation context's args to String, the profile id given by OverviewScreen.
 */
class OverviewViewModel_Entry(create: (String) -> OverviewViewModel) :
    ViewModelEntry(OverviewViewModel::class, { create(it.args as String) })
