/*
 * Sends the two email-verification calls as JSON POSTs: asking the server to mail a code, and
 * checking a code. ResponseHandler turns each response into a Result.
 */
package com.dalvifen.core.data.email.datasource

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.network.ResponseHandler
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * This is sent as the JSON body, with the email's UUID as a string.
 */
@Serializable
data class EmailCodeRequest(val emailId: String, val address: String)

@Serializable
data class EmailCodeVerification(val emailId: String, val code: String)

class EmailVerificationRemoteDataSource(private val httpClient: HttpClient) {
    /**
     * Uses its own handler whose Json ignores unknown keys, instead of a shared ResponseHandler.
     */
    private val responseHandler = ResponseHandler(Json { ignoreUnknownKeys = true })

    suspend fun requestCode(emailId: Uuid, address: String): Result<Unit> = responseHandler.handle {
        httpClient.post("api/emails/verification/request") { setBody(EmailCodeRequest(emailId.value, address)) }
    }

    suspend fun verify(emailId: Uuid, code: String): Result<Unit> = responseHandler.handle {
        httpClient.post("api/emails/verification/verify") { setBody(EmailCodeVerification(emailId.value, code)) }
    }
}
