/*
 * Connects the apps feature to two sources: the Room table of apps shared per profile, and the
 * server's app and data-request endpoints. The local source runs DAO work on the IO dispatcher.
 * The remote source sends each call through a ResponseHandler built with appJson, which turns the
 * response into a Result of the decoded type. Approving needs the device key pair: the body
 * carries the public key and a signature over the app id, user code and profile id.
 */
package com.dalvifen.core.data.app.datasource

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.crypto.signing.ZeroMessageSigner
import com.dalvifen.core.crypto.storage.DeviceKeyStorage
import com.dalvifen.core.data.app.db.AppEntity
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.di.appJson
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.domain.app.model.AppDataRequest
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import java.util.Base64

class AppLocalDataSource(db: DalviFenRoomDatabase, private val dispatcherProvider: DispatcherProvider) {
    private val dao = db.appDao()

    fun observeApps(profileId: String): Flow<List<AppEntity>> = dao.observeForProfile(profileId).flowOn(dispatcherProvider.io)

    /**
     * Goes through the DAO's transactional replace, so the delete and the insert land together for
     * observers of observeApps.
     */
    suspend fun replaceApps(profileId: String, apps: List<AppEntity>) =
        withContext(dispatcherProvider.io) { dao.replaceForProfile(profileId, apps) }
}

@Serializable
data class AppDto(val appId: String, val name: String, val sharedFields: List<String>, val lastSharedAtMillis: Long)

/** [signature]: Ed25519 over "appId:userCode:profileId" with the device key, binding the app's session to this device. */
@Serializable
data class ApproveRequestBody(val profileId: String, val fields: Map<String, String>, val mfaCode: String, val devicePublicKey: String, val signature: String)

@Serializable
data class ApproveResponse(val sessionId: String)

class AppRemoteDataSource(private val httpClient: HttpClient, private val deviceKeyStorage: DeviceKeyStorage) {
    private val handler = ResponseHandler(appJson)

    suspend fun getApps(profileId: String): Result<List<AppDto>> = handler.handle { httpClient.get("api/profiles/$profileId/apps") }

    suspend fun getAppImage(appId: String): Result<ByteArray> = handler.handle { httpClient.get("api/apps/$appId/image") }

    suspend fun getRequest(appId: String, userCode: String): Result<AppDataRequest> =
        handler.handle { httpClient.get("api/apps/$appId/requests/$userCode") }

    suspend fun approve(request: AppDataRequest, profileId: String, fields: Map<String, String>, mfaCode: String): Result<ApproveResponse> {
        // Without a stored key pair no request is sent, and the failure tells the user to sign in
        // again.
        val keys = deviceKeyStorage.load() ?: return Result.failure(IllegalStateException("This device has no key; sign in again."))
        // The signed text joins app id, user code and profile id with colons. For app "a1", code
        // "X9" and profile "p" it is "a1:X9:p".
        val signature = ZeroMessageSigner().sign("${request.appId}:${request.userCode}:$profileId".toByteArray(), keys.privateKey)
        // The raw signature bytes travel as standard Base64 text in the JSON body.
        val body = ApproveRequestBody(profileId, fields, mfaCode, keys.publicKeyBase64, Base64.getEncoder().encodeToString(signature))
        return handler.handle { httpClient.post("api/apps/${request.appId}/requests/${request.userCode}/approve") { setBody(body) } }
    }

    suspend fun decline(request: AppDataRequest): Result<Unit> =
        handler.handle { httpClient.post("api/apps/${request.appId}/requests/${request.userCode}/decline") }
}
