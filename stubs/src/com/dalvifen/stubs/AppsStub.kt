// Part of the backend stand-in: apps that request profile data, their requests, the TOTP second factor and app sessions.
package com.dalvifen.stubs

import com.dalvifen.core.crypto.mfa.ZeroMfaCodeGenerator
import com.dalvifen.core.crypto.signing.ZeroMessageSigner
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlinx.serialization.Serializable

@Serializable
private data class StubField(val name: String, val requiresKyc: Boolean = false)

@Serializable
private data class StubApp(val name: String, val requestedFields: List<StubField>, val imageColor: String = "#3F51B5", val appId: String = "")

@Serializable
private data class StubNewRequest(val ttlSeconds: Long = 600, val returnUrl: String? = null)

@Serializable
private data class StubRequest(val appId: String, val appName: String, val userCode: String, val requestedFields: List<StubField>, val expiresAtMillis: Long)

@Serializable
private data class StubApproval(val profileId: String, val fields: Map<String, String>, val mfaCode: String, val devicePublicKey: String, val signature: String)

@Serializable
private data class StubSharedApp(val appId: String, val name: String, val sharedFields: List<String>, val lastSharedAtMillis: Long)

@Serializable
private data class StubAppSession(
    val id: String,
    val profileId: String,
    val appId: String,
    val appName: String,
    val deviceId: String,
    val createdAtMillis: Long,
    val lastUsedAtMillis: Long,
)

private class AppsStore {
    val apps = ConcurrentHashMap<String, StubApp>()
    /** Key "appId/userCode". */
    val requests = ConcurrentHashMap<String, StubRequest>()
    /** Account id to TOTP secret. */
    val mfaSecrets = ConcurrentHashMap<String, String>()
    /** Key "accountId/profileId/appId". */
    val shares = ConcurrentHashMap<String, StubSharedApp>()
    /** Session id to (account id, session). */
    val sessions = ConcurrentHashMap<String, Pair<String, StubAppSession>>()
}

private val totp = ZeroMfaCodeGenerator()

private fun now() = System.currentTimeMillis()

private suspend fun ApplicationCall.refuse(status: HttpStatusCode, error: String, message: String) =
    respond(status, mapOf("error" to error, "message" to message))

private fun solidPng(color: String): ByteArray {
    val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { this.color = runCatching { Color.decode(color) }.getOrDefault(Color.GRAY); fillRect(0, 0, 64, 64) }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

fun Route.appsStub(state: StubState) {
    val store = state.store { AppsStore() }

    /** The open request named by the path, or null after answering 404 / 410. */
    suspend fun ApplicationCall.openRequest(): StubRequest? {
        val request = store.requests["${parameters["appId"]}/${parameters["userCode"]}"]
        when {
            request == null -> refuse(HttpStatusCode.NotFound, "request_not_found", "This request does not exist or was already answered.")
            request.expiresAtMillis < now() -> refuse(HttpStatusCode.Gone, "request_expired", "This request has expired.")
            else -> return request
        }
        return null
    }

    post("/api/dev/apps") {
        val app = call.receive<StubApp>().copy(appId = UUID.randomUUID().toString())
        store.apps[app.appId] = app
        call.respond(HttpStatusCode.Created, app)
    }
    post("/api/dev/apps/{appId}/requests") {
        val app = store.apps[call.parameters["appId"]] ?: return@post call.refuse(HttpStatusCode.NotFound, "app_not_found", "Unknown app")
        val body = call.receiveText().takeIf { it.isNotBlank() }?.let { stubJson.decodeFromString<StubNewRequest>(it) } ?: StubNewRequest()
        val expires = now() / 1000 + body.ttlSeconds
        val userCode = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
        store.requests["${app.appId}/$userCode"] = StubRequest(app.appId, app.name, userCode, app.requestedFields, expires * 1000)
        val link = "zero-account://request?appId=${app.appId}&userCode=$userCode&expires=$expires" +
            body.returnUrl?.let { "&returnUrl=" + URLEncoder.encode(it, Charsets.UTF_8) }.orEmpty()
        println("[apps] request link for ${app.name}: $link")
        call.respond(HttpStatusCode.Created, mapOf("userCode" to userCode, "link" to link))
    }
    get("/api/apps/{appId}/requests/{userCode}") {
        call.requireSession(state) ?: return@get
        call.respond(call.openRequest() ?: return@get)
    }
    post("/api/apps/{appId}/requests/{userCode}/approve") {
        val session = call.requireSession(state) ?: return@post
        val request = call.openRequest() ?: return@post
        val body = call.receive<StubApproval>()
        val secret = store.mfaSecrets[session.accountId]
            ?: return@post call.refuse(HttpStatusCode.Forbidden, "mfa_not_enrolled", "Set up two-factor authentication first.")
        if (!totp.verify(secret, body.mfaCode, now())) {
            return@post call.refuse(HttpStatusCode.Forbidden, "invalid_mfa_code", "The two-factor code is not valid.")
        }
        val signed = runCatching {
            val message = "${request.appId}:${request.userCode}:${body.profileId}".toByteArray()
            ZeroMessageSigner().verify(message, Base64.getDecoder().decode(body.signature), Base64.getDecoder().decode(body.devicePublicKey))
        }.getOrDefault(false)
        if (!signed) return@post call.refuse(HttpStatusCode.BadRequest, "invalid_signature", "The approval is not signed by this device.")
        if (store.requests.remove("${request.appId}/${request.userCode}") == null) {
            return@post call.refuse(HttpStatusCode.NotFound, "request_not_found", "This request was already answered.")
        }
        val at = now()
        store.shares["${session.accountId}/${body.profileId}/${request.appId}"] = StubSharedApp(request.appId, request.appName, body.fields.keys.toList(), at)
        // One session per (profile, app, device): approving again renews it.
        val id = UUID.nameUUIDFromBytes("${body.profileId}/${request.appId}/${session.deviceId}".toByteArray()).toString()
        val createdAt = store.sessions[id]?.second?.createdAtMillis ?: at
        store.sessions[id] = session.accountId to StubAppSession(id, body.profileId, request.appId, request.appName, session.deviceId, createdAt, at)
        println("[apps] ${request.appName} received ${body.fields.keys} for profile ${body.profileId}")
        call.respond(mapOf("sessionId" to id))
    }
    post("/api/apps/{appId}/requests/{userCode}/decline") {
        call.requireSession(state) ?: return@post
        val request = call.openRequest() ?: return@post
        store.requests.remove("${request.appId}/${request.userCode}")
        println("[apps] ${request.appName}: request ${request.userCode} declined")
        call.respond(HttpStatusCode.NoContent)
    }
    get("/api/mfa/status") {
        val session = call.requireSession(state) ?: return@get
        call.respond(mapOf("enrolled" to store.mfaSecrets.containsKey(session.accountId)))
    }
    post("/api/mfa/enroll") {
        val session = call.requireSession(state) ?: return@post
        val secret = call.receive<Map<String, String>>()["secret"].orEmpty()
        if (secret.length < 16 || runCatching { totp.code(secret, 0) }.isFailure) {
            return@post call.refuse(HttpStatusCode.BadRequest, "invalid_secret", "The secret must be Base32, at least 16 characters.")
        }
        store.mfaSecrets[session.accountId] = secret
        call.respond(mapOf("enrolled" to true))
    }
    post("/api/mfa/verify") {
        val session = call.requireSession(state) ?: return@post
        val code = call.receive<Map<String, String>>()["code"].orEmpty()
        call.respond(mapOf("valid" to (store.mfaSecrets[session.accountId]?.let { totp.verify(it, code, now()) } == true)))
    }
    get("/api/profiles/{profileId}/apps") {
        val session = call.requireSession(state) ?: return@get
        val prefix = "${session.accountId}/${call.parameters["profileId"]}/"
        call.respond(store.shares.filterKeys { it.startsWith(prefix) }.values.toList())
    }
    get("/api/apps/{appId}/image") {
        call.requireSession(state) ?: return@get
        val app = store.apps[call.parameters["appId"]] ?: return@get call.refuse(HttpStatusCode.NotFound, "app_not_found", "Unknown app")
        call.respondBytes(solidPng(app.imageColor), ContentType.Image.PNG)
    }
    get("/api/sessions") {
        val session = call.requireSession(state) ?: return@get
        val profileId = call.request.queryParameters["profileId"]
        call.respond(
            store.sessions.values.filter { (accountId, s) -> accountId == session.accountId && (profileId == null || s.profileId == profileId) }
                .map { it.second },
        )
    }
    delete("/api/sessions/{sessionId}") {
        val session = call.requireSession(state) ?: return@delete
        val id = call.parameters["sessionId"].orEmpty()
        if (store.sessions[id]?.first != session.accountId || store.sessions.remove(id) == null) {
            return@delete call.refuse(HttpStatusCode.NotFound, "session_not_found", "This session has already ended.")
        }
        call.respond(HttpStatusCode.NoContent)
    }
}
