/*
 * Declares the server calls for signing in, for linking a new install through a displayed code,
 * and for listing the account's devices. Calls that take a sign callback hand it the server's
 * challenge bytes and send back the signature it returns.
 */
package com.dalvifen.core.domain.auth.repository

import com.dalvifen.core.domain.auth.model.*
import kotlinx.coroutines.flow.Flow

/** [sign] signs a server challenge with the device's private key. Keys are Base64. */
interface AuthRepository {
    suspend fun register(accountVerifier: String, devicePublicKey: String, deviceName: String): Result<AuthSession>

    /** Adds this install as a new device of the account that [accountAuthKey] belongs to. */
    suspend fun loginWithRecoveryPhrase(
        accountAuthKey: String,
        devicePublicKey: String,
        deviceName: String,
        sign: (ByteArray) -> ByteArray,
    ): Result<AuthSession>

    suspend fun loginWithDeviceKey(deviceId: String, sign: (ByteArray) -> ByteArray): Result<AuthSession>
}

interface DeviceRepository {
    /**
     * The new install sends its keys and name, and gets back a session whose code the user takes
     * to an approving install.
     */
    suspend fun startLinking(devicePublicKey: String, encryptionPublicKey: String, deviceName: String): Result<LinkingSession>

    suspend fun linkingStatus(sessionId: String): Result<LinkingStatus>

    suspend fun findLinkingRequest(code: String): Result<LinkingRequest>

    /**
     * Called on the approving install with the code it looked up. The new install then reads a
     * payload back in LinkingStatus.
     */
    suspend fun approveLinking(code: String, encryptedPayload: String): Result<Unit>

    suspend fun rejectLinking(code: String): Result<Unit>

    suspend fun unlinkDevice(deviceId: String): Result<Unit>
}

/** The account's devices, cached in the account database. */
interface KnownDeviceRepository {
    fun observeDevices(): Flow<List<KnownDevice>>

    suspend fun refresh(): Result<Unit>
}
