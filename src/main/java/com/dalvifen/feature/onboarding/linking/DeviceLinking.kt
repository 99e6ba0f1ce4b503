/*
 * Runs device linking from both sides, with every action funnelled through work. In NewDevice
 * mode, the install generates a device key and an encryption key pair, then starts a linking
 * session. It polls every two seconds while the status is pending, then decrypts the approver's
 * payload and signs in by signing with the device key. Last, it stores the keys, tokens and user
 * data. In ApproveDevice mode, a signed-in install looks up a request by code, syncs, encrypts its
 * backup key and active profile id for the requester, and approves; it can also reject. The screen
 * shows the state and navigates once signedIn turns true.
 */
package com.dalvifen.feature.onboarding.linking

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.*
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.crypto.storage.*
import com.dalvifen.core.data.user.data.tokenStorage
import com.dalvifen.core.domain.auth.model.localDeviceName
import com.dalvifen.core.domain.auth.repository.*
import com.dalvifen.core.domain.di.AccountComponentManager
import com.dalvifen.core.domain.user.data.*
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.feature.onboarding.linking.DeviceLinkingContract.LinkingMode
import com.dalvifen.feature.onboarding.linking.DeviceLinkingContract.UiState
import com.dalvifen.feature.onboarding.navigation.*
import java.util.Base64
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class DeviceLinkingViewModel(
    args: OnboardingRoutes.DeviceLinking,
    private val cryptoServices: DeviceLinkingCryptoServices,
    private val deviceRepository: DeviceRepository,
    private val authRepository: AuthRepository,
    private val userDataStore: UserDataStore,
    private val dispatcherProvider: DispatcherProvider,
    private val json: Json,
    private val accountComponentManager: AccountComponentManager,
) : ViewModel() {
    /**
     * Built here rather than injected. NewDevice saves the received backup key into it; approve
     * loads the key to send.
     */
    private val backupKeyStorage = JvmBackupKeyStorage(dispatcherProvider)
    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        // Once signed in, the screen may still be built again while navigation leaves it: no new session then.
        if (args.mode == LinkingMode.NewDevice && userDataStore.userData.value == null) startLinking()
    }

    /** NewDevice: gets a code, waits for the approval, then signs in with a new device key. */
    fun startLinking() = work {
        val deviceKey = cryptoServices.deviceKeyGenerator.generate()
        val (encryptionKey, decryptionKey) = cryptoServices.profileEncryptor.generateKeyPair()
        // The public device key and the encryption public key go to the server. The decryption key
        // stays in this coroutine only.
        val session = deviceRepository.startLinking(deviceKey.publicKeyBase64, encode(encryptionKey), localDeviceName()).getOrThrow()
        // Replaces the whole state: busy stays true because polling continues, and any earlier
        // error is cleared.
        _state.value = UiState(code = session.code, busy = true)
        // The first check runs at once, then one every 2000 ms while the status is "pending". The
        // loop ends only on another status or a failed call, whose getOrThrow exception reaches
        // work's handler.
        var status = deviceRepository.linkingStatus(session.sessionId).getOrThrow()
        while (status.status == "pending") {
            delay(2_000)
            status = deviceRepository.linkingStatus(session.sessionId).getOrThrow()
        }
        // Rejection is checked first for its own message; every status other than "approved" then
        // gets the expiry message.
        check(status.status != "rejected") { "The other device rejected this request." }
        check(status.status == "approved") { "The code expired. Try again for a new one." }
        // An approved status must carry encryptedPayload and deviceId; a null throws here and
        // surfaces as the error text.
        val sealed = decode(status.encryptedPayload!!)
        // Decrypts with the private half generated above, reads the bytes as UTF-8 and parses them
        // as JSON into LinkingPayload.
        val payload = json.decodeFromString<LinkingPayload>(cryptoServices.profileEncryptor.decrypt(sealed, decryptionKey).decodeToString())
        // The callback signs the server's challenge bytes with the new private key. Nothing is
        // stored before this succeeds, so a failed sign-in leaves no key, tokens or user data
        // behind.
        val signIn = authRepository.loginWithDeviceKey(status.deviceId!!) {
            cryptoServices.messageSigner.sign(it, deviceKey.privateKey)
        }.getOrThrow()
        cryptoServices.deviceKeyStorage.save(deviceKey)
        // Keys from this generator are recorded as Software strength.
        cryptoServices.deviceKeyStrengthStore.save(DeviceKeyStrength.Software)
        // The backup key is optional and arrives as Base64, so it is decoded before saving.
        payload.backupKey?.let { backupKeyStorage.save(decode(it)) }
        userDataStore.tokenStorage.save(signIn.tokens)
        // When the payload has no profileId, withActiveProfile receives null.
        userDataStore.save(UserData.Account(Uuid(signIn.accountId), signIn.deviceId).withActiveProfile(payload.profileId?.let(::Uuid)))
        // signedIn drives the screen's navigation; hasProfile picks the destination.
        _state.value = UiState(signedIn = true, hasProfile = payload.profileId != null)
    }

    /** ApproveDevice: looks up a code, or a pasted link with "code=". */
    fun findRequest(input: String) = work {
        // substringAfter returns the whole input when "code=" is absent, and the filter then
        // strips everything but letters and digits. For example, "...?code=AB-12 " gives "AB12",
        // and "ab 12" gives "ab12".
        val code = input.substringAfter("code=").filter(Char::isLetterOrDigit)
        // A new UiState also clears busy, so Approve and Reject become enabled.
        _state.value = UiState(request = deviceRepository.findLinkingRequest(code).getOrThrow())
    }

    /** Approves with this account's backup key and active profile, encrypted for the new install. */
    fun approve() = work {
        // With no request loaded, checkNotNull throws IllegalStateException, which is shown as the
        // error.
        val request = checkNotNull(_state.value.request)
        // The new install restores the active profile from the backup: upload it first.
        accountComponentManager.accountComponent?.syncEngine?.sync()?.getOrThrow()
        // Either field may be null; the payload then carries null for a missing backup key or
        // active profile.
        val payload = LinkingPayload(backupKeyStorage.load()?.let(::encode), userDataStore.userData.value?.getActiveProfileId()?.value)
        val plain = json.encodeToString(payload).encodeToByteArray()
        // Encrypted with the requester's encryption public key, which the new install sent when it
        // called startLinking.
        val sealed = cryptoServices.profileEncryptor.encrypt(plain, decode(request.encryptionPublicKey))
        deviceRepository.approveLinking(request.code, encode(sealed)).getOrThrow()
        _state.value = UiState(doneMessage = "${request.deviceName} is now linked to your account.")
    }

    fun reject() = work {
        // The request must be loaded first; its code identifies what to reject.
        deviceRepository.rejectLinking(checkNotNull(_state.value.request).code).getOrThrow()
        _state.value = UiState(doneMessage = "The request was rejected.")
    }

    /**
     * Drops the call silently while busy. Otherwise it sets busy and clears the error before
     * launching on the IO dispatcher. On success, the block must set a state that ends busy
     * itself; on failure, busy is cleared and the exception message becomes the error.
     */
    private fun work(block: suspend () -> Unit) {
        if (_state.value.busy) return
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch(dispatcherProvider.io) {
            runCatching { block() }.onFailure { e -> _state.update { it.copy(busy = false, error = e.message ?: "Linking failed") } }
        }
    }

    /**
     * Uses the standard Base64 alphabet with padding, both for encoding and decoding.
     */
    private fun encode(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)

    private fun decode(text: String) = Base64.getDecoder().decode(text)
}

/**
 * The creation lambda casts the args to DeviceLinking, whose mode the view model reads in init.
 */
class DeviceLinkingViewModel_Entry(create: (OnboardingRoutes.DeviceLinking) -> DeviceLinkingViewModel) :
    ViewModelEntry(DeviceLinkingViewModel::class, { create(it.args as OnboardingRoutes.DeviceLinking) })

@Composable
fun DeviceLinkingScreen(route: OnboardingRoutes.DeviceLinking, actions: OnboardingNavigationActions) {
    val viewModel = zeroViewModel<DeviceLinkingViewModel>(args = route)
    val state by viewModel.state.collectAsState()
    var input by remember { mutableStateOf("") }
    // Keyed on signedIn, so the effect runs again when it flips to true. hasProfile then chooses
    // between overview and profile setup.
    LaunchedEffect(state.signedIn) {
        if (state.signedIn) if (state.hasProfile) actions.onNavigateToOverview() else actions.onNavigateToProfileSetup()
    }
    OnboardingScaffold(title = "Link a device", onBack = actions::onBack) {
        val request = state.request
        // Branch order matters. In NewDevice mode the first branch always wins, so that mode never
        // shows a done message, a request or the input. It shows the code only while there is no
        // error.
        when {
            route.mode == LinkingMode.NewDevice -> state.code?.takeIf { state.error == null }?.let { code ->
                Text("On a signed-in device, open Linked devices, choose \"Approve a new device\" and enter this code:")
                SelectionContainer { Text(code, style = MaterialTheme.typography.headlineMedium) }
                SelectionContainer { Text("Link: zero-account://link-device?code=$code") }
                Text("Waiting for approval… The code is valid for 10 minutes.")
            }
            // A done message replaces the request and the input once an approval or rejection
            // succeeds.
            state.doneMessage != null -> Text(state.doneMessage!!)
            request != null -> {
                Text("\"${request.deviceName}\" asks to join your account. Approve only if it is your device.")
                Button(onClick = viewModel::approve, enabled = !state.busy) { Text("Approve") }
                OutlinedButton(onClick = viewModel::reject, enabled = !state.busy) { Text("Reject") }
            }
            else -> {
                OutlinedTextField(input, { input = it }, Modifier.fillMaxWidth(), label = { Text("Code shown on the new device, or its link") })
                // Disabled for blank input or while busy. findRequest still applies its own busy
                // guard.
                Button(onClick = { viewModel.findRequest(input) }, enabled = input.isNotBlank() && !state.busy) { Text("Continue") }
            }
        }
        ErrorText(state.error)
        // Shown only for NewDevice after a failure. Pressing it starts a fresh session with newly
        // generated keys.
        if (route.mode == LinkingMode.NewDevice && state.error != null) Button(onClick = viewModel::startLinking) { Text("Try again") }
    }
}
