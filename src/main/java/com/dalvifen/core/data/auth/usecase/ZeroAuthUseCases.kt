/*
 * Implements account creation and sign-in on top of the crypto helpers and the auth repository.
 * Registration and phrase login both validate the words, generate a fresh device key pair, call
 * the server, and then hand the session to signIn. signIn stores the device key, its strength, the
 * backup key derived from the words, the tokens and finally the user data. Device-key login reuses
 * the stored key and saved device id and only replaces the tokens. Every flow runs inside
 * runCatching, so validation errors and server errors both come back as a failed Result.
 */
package com.dalvifen.core.data.auth.usecase

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.crypto.keys.*
import com.dalvifen.core.crypto.mnemonic.MnemonicGenerator
import com.dalvifen.core.crypto.signing.MessageSigner
import com.dalvifen.core.crypto.storage.*
import com.dalvifen.core.data.user.data.tokenStorage
import com.dalvifen.core.domain.auth.model.*
import com.dalvifen.core.domain.auth.repository.AuthRepository
import com.dalvifen.core.domain.auth.usecase.*
import com.dalvifen.core.domain.user.data.*
import java.security.MessageDigest
import java.util.Base64

class ZeroGenerateMnemonicUseCase(private val mnemonicGenerator: MnemonicGenerator) : GenerateMnemonicUseCase {
    override fun invoke(): List<String> = mnemonicGenerator.generate()
}

class ZeroRegisterAccountUseCase(
    private val mnemonicGenerator: MnemonicGenerator,
    private val backupKeyGenerator: BackupKeyGenerator,
    private val deviceKeyGenerator: DeviceKeyGenerator,
    private val deviceKeyStorage: DeviceKeyStorage,
    private val deviceKeyStrengthStore: DeviceKeyStrengthStore,
    private val backupKeyStorage: BackupKeyStorage,
    private val authRepository: AuthRepository,
    private val userDataStore: UserDataStore,
) : RegisterAccountUseCase {
    override suspend fun invoke(words: List<String>): Result<Unit> = runCatching {
        // The words are checked as given; unlike phrase login, they are not passed through
        // normalize first.
        require(mnemonicGenerator.validate(words)) { "Invalid recovery phrase" }
        // The server receives only a lowercase hex SHA-256 of the derived auth key: each byte
        // becomes two characters, so a 32-byte digest yields 64 characters.
        val verifier = MessageDigest.getInstance("SHA-256").digest(backupKeyGenerator.deriveAccountAuthKey(words))
            .joinToString("") { "%02x".format(it) }
        val deviceKey = deviceKeyGenerator.generate()
        val session = authRepository.register(verifier, deviceKey.publicKeyBase64, localDeviceName()).getOrThrow()
        signIn(session, deviceKey, backupKeyGenerator.deriveBackupKey(words), deviceKeyStorage, deviceKeyStrengthStore, backupKeyStorage, userDataStore)
    }
}

class ZeroLoginWithMnemonicUseCase(
    private val mnemonicGenerator: MnemonicGenerator,
    private val backupKeyGenerator: BackupKeyGenerator,
    private val deviceKeyGenerator: DeviceKeyGenerator,
    private val deviceKeyStorage: DeviceKeyStorage,
    private val deviceKeyStrengthStore: DeviceKeyStrengthStore,
    private val backupKeyStorage: BackupKeyStorage,
    private val authRepository: AuthRepository,
    private val messageSigner: MessageSigner,
    private val userDataStore: UserDataStore,
) : LoginWithMnemonicUseCase {
    override suspend fun invoke(phrase: String): Result<Unit> = runCatching {
        val words = mnemonicGenerator.normalize(phrase)
        require(mnemonicGenerator.validate(words)) { "This is not a valid recovery phrase. Check the words and their order." }
        // Registration sent a hex hash of this key, whereas login sends the derived key itself,
        // Base64-encoded.
        val authKey = Base64.getEncoder().encodeToString(backupKeyGenerator.deriveAccountAuthKey(words))
        val deviceKey = deviceKeyGenerator.generate()
        // The freshly generated private key signs the challenge. Nothing is stored until
        // getOrThrow confirms that the server accepted the login.
        val session = authRepository.loginWithRecoveryPhrase(authKey, deviceKey.publicKeyBase64, localDeviceName()) {
            messageSigner.sign(it, deviceKey.privateKey)
        }.getOrThrow()
        signIn(session, deviceKey, backupKeyGenerator.deriveBackupKey(words), deviceKeyStorage, deviceKeyStrengthStore, backupKeyStorage, userDataStore)
    }
}

class ZeroLoginWithDeviceKeyUseCase(
    private val deviceKeyStorage: DeviceKeyStorage,
    private val authRepository: AuthRepository,
    private val messageSigner: MessageSigner,
    private val userDataStore: UserDataStore,
) : LoginWithDeviceKeyUseCase {
    override suspend fun invoke(): Result<Unit> = runCatching {
        // Requires an earlier sign-in on this install: the device id comes from saved user data
        // and the key from device key storage. If either is missing, the Result fails with the
        // given message.
        val deviceId = checkNotNull(userDataStore.userData.value?.deviceId) { "Not signed in" }
        val key = checkNotNull(deviceKeyStorage.load()) { "No device key" }
        val session = authRepository.loginWithDeviceKey(deviceId) { messageSigner.sign(it, key.privateKey) }.getOrThrow()
        // Only the tokens change; keys and user data keep their current values.
        userDataStore.tokenStorage.save(session.tokens)
    }
}

/** Stores the keys and tokens of a new sign-in, then the user data (which switches the app to the account). */
private suspend fun signIn(
    session: AuthSession,
    deviceKey: DeviceKeyPair,
    backupKey: ByteArray,
    deviceKeyStorage: DeviceKeyStorage,
    deviceKeyStrengthStore: DeviceKeyStrengthStore,
    backupKeyStorage: BackupKeyStorage,
    userDataStore: UserDataStore,
) {
    // Saving the user data last means that any earlier save that throws aborts before the account
    // is switched to. Saves already made are not undone.
    deviceKeyStorage.save(deviceKey)
    // A key made by this flow is always recorded as software-backed.
    deviceKeyStrengthStore.save(DeviceKeyStrength.Software)
    backupKeyStorage.save(backupKey)
    userDataStore.tokenStorage.save(session.tokens)
    userDataStore.save(UserData.Account(Uuid(session.accountId), session.deviceId))
}
