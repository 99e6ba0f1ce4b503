/*
 * Holds the phone-number screen state by merging a locally edited part (chosen code, typed number,
 * error) with the repository's live list of the profile's numbers. Adding and removing run in
 * viewModelScope and report failures only through the local error. The list itself changes only
 * when the repository flow emits. Also builds the calling-code table from a packed string: each
 * space-separated token's first two characters are the region, and the rest gets a "+", so "AE971"
 * becomes ("AE", "+971").
 */
package com.dalvifen.feature.overview.phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.profile.model.ProfilePhoneNumber
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * phoneNumbers keeps its empty default in the local flow. uiState fills it from the repository.
 */
data class PhoneNumberManagementUiState(
    val phoneNumbers: List<ProfilePhoneNumber> = emptyList(),
    val countryCode: String = defaultCountryCode(),
    val number: String = "",
    val error: String? = null,
)

class PhoneNumberManagementViewModel(
    @Suppress("UNUSED_PARAMETER") args: OverviewRoutes.PhoneManagement,
    userData: UserData.AccountWithProfile,
    private val profileRepository: ProfileRepository,
) : ViewModel() {
    private val profileId = userData.profileId
    private val local = MutableStateFlow(PhoneNumberManagementUiState())

    /**
     * combine emits once both sources have a value, so the screen sees the empty initial state
     * until the repository delivers. WhileSubscribed(5_000) keeps the upstream alive for five
     * seconds after the last collector leaves, so a quick configuration change does not restart
     * it.
     */
    val uiState: StateFlow<PhoneNumberManagementUiState> =
        combine(local, profileRepository.observePhoneNumbers(profileId)) { state, numbers -> state.copy(phoneNumbers = numbers) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PhoneNumberManagementUiState())

    /**
     * Called with the code returned by the picker. It changes only the code and leaves the typed
     * number as it is.
     */
    fun onCountryCodeChosen(code: String) = local.update { it.copy(countryCode = code) }

    /**
     * Any edit to the number clears the previous error.
     */
    fun onNumberChange(value: String) = local.update { it.copy(number = value, error = null) }

    fun add() {
        // The state is captured before launching, so the code and number sent are the ones present
        // at the click. On success the number is cleared and the code is kept. On failure the
        // typed number stays and the message includes the exception text.
        val state = local.value
        viewModelScope.launch {
            profileRepository.addPhoneNumber(profileId, state.countryCode, state.number)
                .onSuccess { local.update { it.copy(number = "", error = null) } }
                .onFailure { e -> local.update { it.copy(error = "Could not add the number: ${e.message}") } }
        }
    }

    /**
     * Nothing local changes on success. The row disappears only when observePhoneNumbers emits a
     * list without it.
     */
    fun remove(phoneNumberId: Uuid) {
        viewModelScope.launch {
            profileRepository.removePhoneNumber(phoneNumberId)
                .onFailure { e -> local.update { it.copy(error = "Could not remove the number: ${e.message}") } }
        }
    }
}

/**
 * Registers the view model factory. The creation context's args are cast to PhoneManagement, so
 * this view model must be requested with that route as args.
 */
class PhoneNumberManagementViewModel_Entry(create: (OverviewRoutes.PhoneManagement) -> PhoneNumberManagementViewModel) :
    ViewModelEntry(PhoneNumberManagementViewModel::class, { create(it.args as OverviewRoutes.PhoneManagement) })

/** Region code and calling code of the countries the picker offers. */
internal val countryCodes: List<Pair<String, String>> = (
    "AE971 AR54 AT43 AU61 BE32 BG359 BR55 CA1 CH41 CL56 CN86 CO57 CY357 CZ420 DE49 DK45 EE372 EG20 ES34 FI358 " +
        "FR33 GB44 GR30 HK852 HR385 HU36 ID62 IE353 IL972 IN91 IS354 IT39 JP81 KE254 KR82 LT370 LU352 LV371 MA212 " +
        "MT356 MX52 MY60 NG234 NL31 NO47 NZ64 PE51 PH63 PK92 PL48 PT351 RO40 RS381 SA966 SE46 SG65 SI386 SK421 TH66 " +
        "TR90 TW886 UA380 US1 VN84 ZA27"
    ).split(' ').map { it.take(2) to "+" + it.drop(2) }

/**
 * Builds a locale with no language and only the region. displayCountry is localized in the default
 * locale, so names follow the device language.
 */
internal fun countryName(region: String): String = Locale("", region).displayCountry

/**
 * The default locale's country is looked up among the table's region codes, so a locale with
 * country "SE" gives "+46". A locale without a country, or with one not in the table, gets "+1".
 */
private fun defaultCountryCode(): String =
    countryCodes.firstOrNull { it.first == Locale.getDefault().country }?.second ?: "+1"
