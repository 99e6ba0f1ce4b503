/*
 * Sends profile requests to the server and returns each answer as a Result through the shared
 * ResponseHandler. RemoteProfile is both the JSON body sent and the shape read back. It carries
 * only the id, account, name, picture URL and timestamp, never the personal fields kept locally.
 */
package com.dalvifen.core.data.profile.datasource

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.domain.profile.model.Profile
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable

/** What the server keeps of a profile (personal data stays on the device and in the encrypted backup). */
@Serializable
data class RemoteProfile(
    val id: String,
    val accountId: String = "",
    val displayName: String,
    val imageUrl: String? = null,
    val updatedAtMillis: Long = 0L,
)

class ProfileRemoteDataSource(
    private val httpClient: HttpClient,
    private val responseHandler: ResponseHandler,
) {
    suspend fun createProfile(id: Uuid, displayName: String): Result<RemoteProfile> = responseHandler.handle {
        httpClient.post("api/profiles") {
            contentType(ContentType.Application.Json)
            // Only the id and name are set, so accountId goes out as the empty string and
            // updatedAtMillis as 0. The repository takes the account from the server's answer
            // instead.
            setBody(RemoteProfile(id.value, displayName = displayName))
        }
    }

    suspend fun updateProfile(profile: Profile): Result<RemoteProfile> = responseHandler.handle {
        httpClient.put("api/profiles/${profile.id}") {
            contentType(ContentType.Application.Json)
            // imageUrl is left null, so this request never carries a picture URL.
            setBody(RemoteProfile(profile.id.value, profile.accountId.value, profile.displayName, updatedAtMillis = profile.updatedAtMillis))
        }
    }

    suspend fun fetchProfiles(): Result<List<RemoteProfile>> = responseHandler.handle { httpClient.get("api/profiles") }
}
