/*
 * Holds the types that the device linking screen and view model share. They are the mode carried
 * by the route, the UI state that the view model replaces step by step, the shape of the encrypted
 * payload, and a bundle of crypto services injected as one constructor parameter.
 */
package com.dalvifen.feature.onboarding.linking

import com.dalvifen.core.crypto.encryption.ProfileEncryptor
import com.dalvifen.core.crypto.keys.DeviceKeyGenerator
import com.dalvifen.core.crypto.signing.MessageSigner
import com.dalvifen.core.crypto.storage.*
import com.dalvifen.core.domain.auth.model.LinkingRequest
import kotlinx.serialization.Serializable

object DeviceLinkingContract {
    /**
     * Must be serializable because OnboardingRoutes.DeviceLinking carries a LinkingMode.
     */
    @Serializable
    enum class LinkingMode {
        /** This install joins an account: it shows a code and waits for approval. */
        NewDevice,

        /** A signed-in install enters the code of a new install and approves or rejects it. */
        ApproveDevice,
    }

    /**
     * Most view model steps build a fresh UiState, so fields left out return to their defaults.
     */
    data class UiState(
        /** NewDevice: the code to enter on the other install. */
        val code: String? = null,
        /** ApproveDevice: the install asking to join. */
        val request: LinkingRequest? = null,
        val busy: Boolean = false,
        val error: String? = null,
        val doneMessage: String? = null,
        /** NewDevice: signed in; [hasProfile] tells whether a profile is active. */
        val signedIn: Boolean = false,
        val hasProfile: Boolean = false,
    )
}

/** What the approving install sends, encrypted for the new install's linking key. */
@Serializable
internal class LinkingPayload(val backupKey: String? = null, val profileId: String? = null)

/**
 * Groups the crypto dependencies into one value that DeviceLinkingViewModel reads as
 * cryptoServices.
 */
class DeviceLinkingCryptoServices(
    val deviceKeyGenerator: DeviceKeyGenerator,
    val deviceKeyStorage: DeviceKeyStorage,
    val deviceKeyStrengthStore: DeviceKeyStrengthStore,
    val messageSigner: MessageSigner,
    val profileEncryptor: ProfileEncryptor,
)
