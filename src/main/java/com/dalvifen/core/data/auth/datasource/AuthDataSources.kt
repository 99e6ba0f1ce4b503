/*
 * Makes the HTTP calls for sign-in, token renewal and device linking, each wrapped by
 * ResponseHandler into a Result. AuthDataSource fetches a challenge and posts credentials to a
 * caller-chosen path to get a session. TokenRefreshDataSource posts the signed renewal.
 * DeviceLinkingDataSource lets a new install start linking and poll its status without a session.
 * A signed-in device uses it to find, approve or reject a request by code, unlink devices and list
 * them.
 */
package com.dalvifen.core.data.auth.datasource

import com.dalvifen.core.crypto.storage.AuthTokens
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.domain.auth.TokenRefreshRepository
import com.dalvifen.core.domain.auth.model.*
import com.dalvifen.core.domain.auth.repository.DeviceRepository
import io.ktor.client.HttpClient
import io.ktor.client.request.*
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class AuthDataSource(private val httpClient: HttpClient, private val responseHandler: ResponseHandler) {
    /**
     * Only the "challenge" string of the JSON object is returned. A reply without that key makes
     * getValue throw.
     */
    suspend fun challenge(): Result<String> =
        responseHandler.handle<JsonObject> { httpClient.post("api/auth/challenge") }.map { it.getValue("challenge").jsonPrimitive.content }

    /**
     * The caller chooses the endpoint path, so this one method serves every flow that ends in an
     * AuthSession.
     */
    suspend fun session(path: String, body: Map<String, String>): Result<AuthSession> =
        responseHandler.handle { httpClient.post(path) { setBody(body) } }
}

/** Uses the unauthenticated client: the authenticated one depends on the refresh. */
class TokenRefreshDataSource(private val httpClient: HttpClient, private val responseHandler: ResponseHandler) :
    TokenRefreshRepository {
    /**
     * Every value, the timestamp included, is sent as a string in one map, next to the signature
     * TokenRefreshManager computed over the token and timestamp.
     */
    override suspend fun refresh(deviceId: String, refreshToken: String, timestampMillis: Long, signature: String): Result<AuthTokens> =
        responseHandler.handle {
            httpClient.post("api/auth/refresh") {
                setBody(
                    mapOf(
                        "deviceId" to deviceId,
                        "refreshToken" to refreshToken,
                        "timestampMillis" to "$timestampMillis",
                        "signature" to signature,
                    ),
                )
            }
        }
}

/** The new install's calls go through [unauthenticatedClient]; the rest need the account's session. */
class DeviceLinkingDataSource(
    private val authenticatedClient: HttpClient,
    private val unauthenticatedClient: HttpClient,
    private val responseHandler: ResponseHandler,
) : DeviceRepository {
    override suspend fun startLinking(devicePublicKey: String, encryptionPublicKey: String, deviceName: String): Result<LinkingSession> =
        responseHandler.handle {
            unauthenticatedClient.post("api/devices/linking") {
                setBody(mapOf("devicePublicKey" to devicePublicKey, "encryptionPublicKey" to encryptionPublicKey, "deviceName" to deviceName))
            }
        }

    /**
     * Polling by session id needs no account, so a new install can wait here for another device to
     * approve it.
     */
    override suspend fun linkingStatus(sessionId: String): Result<LinkingStatus> =
        responseHandler.handle { unauthenticatedClient.get("api/devices/linking/session/$sessionId") }

    override suspend fun findLinkingRequest(code: String): Result<LinkingRequest> =
        responseHandler.handle { authenticatedClient.get("api/devices/linking/$code") }

    /**
     * encryptedPayload is sent exactly as given; this method does no encryption itself.
     */
    override suspend fun approveLinking(code: String, encryptedPayload: String): Result<Unit> =
        responseHandler.handle {
            authenticatedClient.post("api/devices/linking/$code/approve") { setBody(mapOf("encryptedPayload" to encryptedPayload)) }
        }

    override suspend fun rejectLinking(code: String): Result<Unit> =
        responseHandler.handle { authenticatedClient.post("api/devices/linking/$code/reject") }

    override suspend fun unlinkDevice(deviceId: String): Result<Unit> =
        responseHandler.handle { authenticatedClient.delete("api/devices/$deviceId") }

    /**
     * Not part of DeviceRepository, so callers must hold this class to list devices.
     */
    suspend fun devices(): Result<List<KnownDevice>> = responseHandler.handle { authenticatedClient.get("api/devices") }
}
