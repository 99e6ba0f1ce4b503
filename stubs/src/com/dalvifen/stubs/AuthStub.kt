// Part of the backend stand-in: accounts, device keys, tokens, device linking and the account's device list.
package com.dalvifen.stubs

import io.ktor.http.*
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.*
import java.security.*
import java.security.spec.X509EncodedKeySpec
import java.util.*
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.*

data class StubSession(val accountId: String, val deviceId: String)

@Serializable
internal class AuthStubDevice(
    val deviceId: String,
    val accountId: String,
    val name: String,
    val publicKey: String,
    val createdAtMillis: Long = now(),
) {
    @Volatile var revoked = false
}

@Serializable
internal class AuthStubLinking(
    val sessionId: String,
    val code: String,
    val deviceName: String,
    val devicePublicKey: String,
    val encryptionPublicKey: String,
    val expiresAtMillis: Long = now() + 10 * 60_000,
) {
    @Volatile var status = "pending"
        get() = if (field == "pending" && expiresAtMillis < now()) "expired" else field
    @Volatile var accountId: String? = null
    @Volatile var deviceId: String? = null
    @Volatile var encryptedPayload: String? = null
}

internal class AuthStubStore {
    val accounts = ConcurrentHashMap<String, String>() // verifier -> account id
    val devices = ConcurrentHashMap<String, AuthStubDevice>()
    val accessTokens = ConcurrentHashMap<String, Pair<String, Long>>() // token -> device id, expiry
    val refreshTokens = ConcurrentHashMap<String, Pair<String, Long>>()
    val challenges = ConcurrentHashMap<String, Long>()
    val linkings = ConcurrentHashMap<String, AuthStubLinking>()

    fun addDevice(accountId: String, name: String?, publicKey: String) =
        AuthStubDevice(UUID.randomUUID().toString(), accountId, name ?: "Device", publicKey).also { devices[it.deviceId] = it }

    fun tokens(deviceId: String, state: StubState) = buildJsonObject {
        val access = randomToken()
        val refresh = randomToken()
        val expiresAt = now() + state.tokenLifetimeMillis
        accessTokens[access] = deviceId to expiresAt
        refreshTokens[refresh] = deviceId to now() + 30L * 24 * 3600_000
        put("accessToken", access)
        put("refreshToken", refresh)
        put("accessTokenExpiresAtMillis", expiresAt)
    }

    fun session(device: AuthStubDevice, state: StubState) = buildJsonObject {
        put("accountId", device.accountId)
        put("deviceId", device.deviceId)
        put("tokens", tokens(device.deviceId, state))
    }

    /** The body's one-time challenge is unexpired and signed with [publicKey]. */
    fun signedChallenge(body: JsonObject, publicKey: String?): Boolean {
        val challenge = body.text("challenge") ?: return false
        return (challenges.remove(challenge) ?: 0) > now() && verify(challenge, body.text("signature"), publicKey)
    }

    fun pending(code: String?) = linkings.values.firstOrNull { it.code == code && it.status == "pending" }
}

private fun now() = System.currentTimeMillis()

private fun randomToken() = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also(SecureRandom()::nextBytes))

private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.contentOrNull

private fun verify(message: String, signature: String?, publicKey: String?) = runCatching {
    Signature.getInstance("Ed25519").run {
        initVerify(KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))))
        update(message.toByteArray())
        verify(Base64.getDecoder().decode(signature))
    }
}.getOrDefault(false)

private suspend fun ApplicationCall.fail(status: HttpStatusCode, error: String, message: String) =
    respond(status, buildJsonObject {
        put("error", error)
        put("message", message)
    })

private fun StubState.authStore() = store { AuthStubStore() }

/** The caller's session from its bearer token; otherwise answers 401 (token_expired or unauthorized) and returns null. */
suspend fun ApplicationCall.requireSession(state: StubState): StubSession? {
    val store = state.authStore()
    val token = request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")?.let { store.accessTokens[it] }
    val device = token?.let { store.devices[it.first] }?.takeUnless { it.revoked }
    when {
        token == null || device == null -> fail(HttpStatusCode.Unauthorized, "unauthorized", "Not signed in")
        token.second < now() -> fail(HttpStatusCode.Unauthorized, "token_expired", "The access token has expired")
        else -> return StubSession(device.accountId, device.deviceId)
    }
    return null
}

fun Route.authStub(state: StubState) {
    val store = state.authStore()

    post("/api/auth/challenge") {
        val challenge = randomToken()
        store.challenges[challenge] = now() + 120_000
        call.respond(buildJsonObject { put("challenge", challenge) })
    }

    post("/api/auth/register") {
        val body = call.receive<JsonObject>()
        val verifier = body.text("accountVerifier") ?: ""
        val accountId = UUID.randomUUID().toString()
        if (store.accounts.putIfAbsent(verifier, accountId) != null) {
            return@post call.fail(HttpStatusCode.Conflict, "account_exists", "This account already exists")
        }
        val device = store.addDevice(accountId, body.text("deviceName"), body.text("devicePublicKey") ?: "")
        println("Auth stub: account $accountId registered")
        call.respond(store.session(device, state))
    }

    post("/api/auth/login") {
        val body = call.receive<JsonObject>()
        val accountId = runCatching {
            val hash = MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(body.text("accountAuthKey")))
            store.accounts[hash.joinToString("") { "%02x".format(it) }]
        }.getOrNull() ?: return@post call.fail(HttpStatusCode.Unauthorized, "unknown_account", "No account matches this recovery phrase")
        val publicKey = body.text("devicePublicKey")
        if (publicKey == null || !store.signedChallenge(body, publicKey)) {
            return@post call.fail(HttpStatusCode.Unauthorized, "invalid_signature", "The device key signature is not valid")
        }
        call.respond(store.session(store.addDevice(accountId, body.text("deviceName"), publicKey), state))
    }

    post("/api/auth/device-login") {
        val body = call.receive<JsonObject>()
        val device = store.devices[body.text("deviceId")]?.takeUnless { it.revoked }
        if (device == null || !store.signedChallenge(body, device.publicKey)) {
            return@post call.fail(HttpStatusCode.Unauthorized, "unauthorized", "This device is not linked to an account")
        }
        call.respond(store.session(device, state))
    }

    post("/api/auth/refresh") {
        val body = call.receive<JsonObject>()
        val refreshToken = body.text("refreshToken") ?: ""
        val (deviceId, expiresAt) = store.refreshTokens[refreshToken] ?: ("" to 0L)
        val device = store.devices[deviceId]
        val timestamp = body.text("timestampMillis")?.toLongOrNull() ?: 0L
        val valid = device != null && !device.revoked && deviceId == body.text("deviceId") && expiresAt > now() &&
            Math.abs(now() - timestamp) < 300_000 && verify("$refreshToken:$timestamp", body.text("signature"), device.publicKey)
        if (!valid) return@post call.fail(HttpStatusCode.Unauthorized, "refresh_refused", "Sign in again")
        store.refreshTokens.remove(refreshToken)
        call.respond(store.tokens(deviceId, state))
    }

    post("/api/devices/linking") {
        val body = call.receive<JsonObject>()
        var code: String
        do code = (10_000_000..99_999_999).random().toString() while (store.pending(code) != null)
        val linking = AuthStubLinking(
            UUID.randomUUID().toString(),
            code,
            body.text("deviceName") ?: "Device",
            body.text("devicePublicKey") ?: "",
            body.text("encryptionPublicKey") ?: "",
        )
        store.linkings[linking.sessionId] = linking
        call.respond(linking)
    }

    get("/api/devices/linking/session/{id}") {
        store.linkings[call.parameters["id"]]?.let { call.respond(it) }
            ?: call.fail(HttpStatusCode.NotFound, "not_found", "Unknown linking session")
    }

    get("/api/devices/linking/{code}") {
        call.requireSession(state) ?: return@get
        store.pending(call.parameters["code"])?.let { call.respond(it) }
            ?: call.fail(HttpStatusCode.NotFound, "invalid_code", "Unknown or expired code")
    }

    post("/api/devices/linking/{code}/{decision}") {
        val session = call.requireSession(state) ?: return@post
        val linking = store.pending(call.parameters["code"])
            ?: return@post call.fail(HttpStatusCode.NotFound, "invalid_code", "Unknown or expired code")
        if (call.parameters["decision"] == "approve") {
            linking.encryptedPayload = call.receive<JsonObject>().text("encryptedPayload")
            linking.accountId = session.accountId
            linking.deviceId = store.addDevice(session.accountId, linking.deviceName, linking.devicePublicKey).deviceId
            linking.status = "approved"
        } else {
            linking.status = "rejected"
        }
        call.respond(linking)
    }

    get("/api/devices") {
        val session = call.requireSession(state) ?: return@get
        call.respond(store.devices.values.filter { it.accountId == session.accountId && !it.revoked }.sortedBy { it.createdAtMillis })
    }

    delete("/api/devices/{id}") {
        val session = call.requireSession(state) ?: return@delete
        val device = store.devices[call.parameters["id"]]?.takeIf { it.accountId == session.accountId && it.deviceId != session.deviceId }
            ?: return@delete call.fail(HttpStatusCode.NotFound, "not_found", "Unknown device (sign out to remove this one)")
        device.revoked = true
        store.accessTokens.values.removeIf { it.first == device.deviceId }
        store.refreshTokens.values.removeIf { it.first == device.deviceId }
        call.respond(device)
    }
}
