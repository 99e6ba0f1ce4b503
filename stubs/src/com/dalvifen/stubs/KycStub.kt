// Part of the backend stand-in: KYC sessions and the provider's verification page.
package com.dalvifen.stubs

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.Serializable

private class KycSession(val profileId: String, val workflowId: String, val callbackUrl: String) {
    @Volatile
    var status = "Pending"
}

private class KycStore {
    val sessions = ConcurrentHashMap<String, KycSession>()
}

@Serializable
private data class StubKycSessionRequest(val profileId: String, val workflowId: String, val callbackUrl: String)

@Serializable
private data class StubKycSessionResponse(val sessionId: String, val url: String)

private fun String.html() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

private fun page(body: String) = "<!DOCTYPE html><html><head><title>Identity verification</title></head><body>$body</body></html>"

fun Route.kycStub(state: StubState) {
    val store = state.store { KycStore() }
    post("/api/kyc/sessions") {
        call.requireSession(state) ?: return@post
        val body = call.receive<StubKycSessionRequest>()
        val sessionId = UUID.randomUUID().toString()
        store.sessions[sessionId] = KycSession(body.profileId, body.workflowId, body.callbackUrl)
        // The returned URL points at a page this stub serves from its own base URL, not at the
        // verification provider's site.
        call.respond(StubKycSessionResponse(sessionId, "${state.baseUrl}/kyc/verify/$sessionId"))
    }
    get("/kyc/verify/{sessionId}") {
        val sessionId = call.parameters["sessionId"].orEmpty()
        val session = store.sessions[sessionId]
            ?: return@get call.respondText(page("<p>Unknown session</p>"), ContentType.Text.Html, HttpStatusCode.NotFound)
        call.respondText(
            page(
                "<h1>Identity verification</h1><p>Workflow: ${session.workflowId.html()}</p>" +
                    "<p>Status: ${session.status}</p><form method=\"post\"><button type=\"submit\">Complete verification</button></form>",
            ),
            ContentType.Text.Html,
        )
    }
    post("/kyc/verify/{sessionId}") {
        val sessionId = call.parameters["sessionId"].orEmpty()
        val session = store.sessions[sessionId]
            ?: return@post call.respondText(page("<p>Unknown session</p>"), ContentType.Text.Html, HttpStatusCode.NotFound)
        // One button press marks the session Approved without checking any identity evidence,
        // unlike a real verification provider; this stub has no path that declines a session.
        session.status = "Approved"
        val separator = if ('?' in session.callbackUrl) '&' else '?'
        val link = session.callbackUrl + separator +
            "profileId=${URLEncoder.encode(session.profileId, Charsets.UTF_8)}&sessionId=$sessionId&status=Approved"
        println("KYC callback link: $link")
        call.respondText(
            page("<h1>Verification complete</h1><p>Return to the app: <a href=\"${link.html()}\">${link.html()}</a></p>"),
            ContentType.Text.Html,
        )
    }
}
