// Part of the backend stand-in: email verification codes, "delivered" by printing them.
package com.dalvifen.stubs

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.Serializable

private class EmailStore {
    /** Pending code per "<accountId>/<emailId>". */
    val codes = ConcurrentHashMap<String, String>()
}

@Serializable
private data class StubEmailCodeRequest(val emailId: String, val address: String)

@Serializable
private data class StubEmailCodeVerification(val emailId: String, val code: String)

private val codeRandom = SecureRandom()

fun Route.emailStub(state: StubState) {
    val store = state.store { EmailStore() }
    post("/api/emails/verification/request") {
        val session = call.requireSession(state) ?: return@post
        val body = call.receive<StubEmailCodeRequest>()
        val code = "%06d".format(codeRandom.nextInt(1_000_000))
        store.codes["${session.accountId}/${body.emailId}"] = code
        // Unlike a real email service, this stub never sends mail: it only prints the code to the
        // server console, so a tester has to read the code from the log.
        println("[mail to ${body.address}] Your verification code is $code")
        call.respond(HttpStatusCode.NoContent)
    }
    post("/api/emails/verification/verify") {
        val session = call.requireSession(state) ?: return@post
        val body = call.receive<StubEmailCodeVerification>()
        if (!store.codes.remove("${session.accountId}/${body.emailId}", body.code.trim())) {
            call.respond(
                HttpStatusCode.BadRequest,
                mapOf("error" to "invalid_code", "message" to "The code is wrong or no code was requested"),
            )
            return@post
        }
        call.respond(HttpStatusCode.NoContent)
    }
}
