/*
 * Asks the server to start an identity-verification session for a profile, sending the configured
 * workflow id and callback URL. The response is decoded into the session id and the URL to open.
 */
package com.dalvifen.core.data.kyc.datasource

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.kyc.config.DiditCallbackUrlProvider
import com.dalvifen.core.data.kyc.config.DiditWorkflowIdProvider
import com.dalvifen.core.data.network.ResponseHandler
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.Serializable

@Serializable
data class KycSessionRequest(val profileId: String, val workflowId: String, val callbackUrl: String)

@Serializable
data class KycSessionResponse(val sessionId: String, val url: String)

class KycRemoteDataSource(
    private val httpClient: HttpClient,
    private val workflowIdProvider: DiditWorkflowIdProvider,
    private val callbackUrlProvider: DiditCallbackUrlProvider,
    private val responseHandler: ResponseHandler,
) {
    suspend fun createSession(profileId: Uuid): Result<KycSessionResponse> = responseHandler.handle {
        httpClient.post("api/kyc/sessions") {
            // The profile's UUID is sent as a string, alongside the two values held by the
            // injected providers.
            setBody(KycSessionRequest(profileId.value, workflowIdProvider.workflowId, callbackUrlProvider.callbackUrl))
        }
    }
}
