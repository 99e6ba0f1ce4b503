/*
 * Talks to the server's TOTP endpoints. Every response is decoded as a string-to-boolean map and
 * reduced to the one value the caller needs.
 */
package com.dalvifen.core.data.mfa.datasource

import com.dalvifen.core.data.network.ResponseHandler
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/** The account's TOTP enrolment at the server: status {"enrolled"}, enrol {"secret"}, verify {"code"} -> {"valid"}. */
class MfaRemoteDataSource(private val httpClient: HttpClient, private val responseHandler: ResponseHandler) {
    /**
     * A missing or false "enrolled" key counts as not enrolled.
     */
    suspend fun isEnrolled(): Result<Boolean> =
        responseHandler.handle<Map<String, Boolean>> { httpClient.get("api/mfa/status") }.map { it["enrolled"] == true }

    suspend fun enroll(secret: String): Result<Unit> =
        responseHandler.handle<Map<String, Boolean>> { httpClient.post("api/mfa/enroll") { setBody(mapOf("secret" to secret)) } }.map { }

    /**
     * Likewise, a missing "valid" key reads as an invalid code.
     */
    suspend fun verify(code: String): Result<Boolean> =
        responseHandler.handle<Map<String, Boolean>> { httpClient.post("api/mfa/verify") { setBody(mapOf("code" to code)) } }
            .map { it["valid"] == true }
}
