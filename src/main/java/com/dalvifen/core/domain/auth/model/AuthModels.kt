/*
 * Serializable models for sign-in sessions, for linking a new install to an account and for known
 * devices, plus a device-name helper.
 */
package com.dalvifen.core.domain.auth.model

import com.dalvifen.core.crypto.storage.AuthTokens
import kotlinx.serialization.Serializable

/**
 * What a successful register or login returns: the account, this device's id and its tokens.
 */
@Serializable
data class AuthSession(val accountId: String, val deviceId: String, val tokens: AuthTokens)

/** A new install's request to join an account; [code] is shown to the user. */
@Serializable
data class LinkingSession(val sessionId: String, val code: String, val expiresAtMillis: Long)

/** [status]: pending, approved, rejected or expired; the rest is set once approved. */
@Serializable
data class LinkingStatus(
    val status: String,
    val accountId: String? = null,
    val deviceId: String? = null,
    val encryptedPayload: String? = null,
)

/** What the approving install sees for a code. The key is Base64 (X.509). */
@Serializable
data class LinkingRequest(
    val code: String,
    val deviceName: String,
    val encryptionPublicKey: String,
)

@Serializable
data class KnownDevice(val deviceId: String, val name: String, val publicKey: String, val createdAtMillis: Long)

/**
 * Uses the machine's host name. When the lookup throws or the name is blank, it falls back to the
 * os.name property, for example "Linux desktop".
 */
fun localDeviceName(): String =
    runCatching { java.net.InetAddress.getLocalHost().hostName }.getOrNull()?.takeIf { it.isNotBlank() }
        ?: "${System.getProperty("os.name")} desktop"
