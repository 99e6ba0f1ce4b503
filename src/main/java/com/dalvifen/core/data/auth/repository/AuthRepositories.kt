/*
 * Turns authentication calls into requests on the auth data source and keeps a local copy of the
 * device list. Registration posts its fields unchanged. Both login paths first fetch a server
 * challenge, sign its bytes with the caller's sign function, and send the challenge and a Base64
 * signature along with the other fields. Device linking is fully delegated to the data source.
 * Known devices are read from a local flow that refresh overwrites with the remote list.
 */
package com.dalvifen.core.data.auth.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.data.auth.datasource.*
import com.dalvifen.core.domain.auth.model.*
import com.dalvifen.core.domain.auth.repository.*
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ZeroAuthRepository(private val dataSource: AuthDataSource) : AuthRepository {
    override suspend fun register(accountVerifier: String, devicePublicKey: String, deviceName: String): Result<AuthSession> =
        dataSource.session(
            "api/auth/register",
            mapOf("accountVerifier" to accountVerifier, "devicePublicKey" to devicePublicKey, "deviceName" to deviceName),
        )

    override suspend fun loginWithRecoveryPhrase(
        accountAuthKey: String,
        devicePublicKey: String,
        deviceName: String,
        sign: (ByteArray) -> ByteArray,
    ): Result<AuthSession> = signedSession(
        "api/auth/login",
        mapOf("accountAuthKey" to accountAuthKey, "devicePublicKey" to devicePublicKey, "deviceName" to deviceName),
        sign,
    )

    override suspend fun loginWithDeviceKey(deviceId: String, sign: (ByteArray) -> ByteArray): Result<AuthSession> =
        signedSession("api/auth/device-login", mapOf("deviceId" to deviceId), sign)

    /** Adds a fresh server challenge and its signature to [body]. */
    private suspend fun signedSession(path: String, body: Map<String, String>, sign: (ByteArray) -> ByteArray): Result<AuthSession> {
        // If fetching the challenge fails, that failure is returned at once, so sign is never
        // called and no session request is sent.
        val challenge = dataSource.challenge().getOrElse { return Result.failure(it) }
        val signature = Base64.getEncoder().encodeToString(sign(challenge.toByteArray()))
        // Map addition lets the right-hand side win, so a body key named challenge or signature
        // would be replaced by these values.
        return dataSource.session(path, body + mapOf("challenge" to challenge, "signature" to signature))
    }
}

class ZeroDeviceRepository(dataSource: DeviceLinkingDataSource) : DeviceRepository by dataSource

class ZeroKnownDeviceRepository(
    private val dataSource: DeviceLinkingDataSource,
    private val localDataSource: KnownDeviceLocalDataSource,
    private val dispatcherProvider: DispatcherProvider,
) : KnownDeviceRepository {
    override fun observeDevices(): Flow<List<KnownDevice>> = localDataSource.observe()

    override suspend fun refresh(): Result<Unit> = withContext(dispatcherProvider.io) {
        // replaceAll runs only when the remote fetch succeeds; on failure the stored list stays as
        // it was.
        dataSource.devices().map { localDataSource.replaceAll(it) }
    }
}
