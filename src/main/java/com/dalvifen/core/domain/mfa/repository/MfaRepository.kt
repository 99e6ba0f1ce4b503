package com.dalvifen.core.domain.mfa.repository

/** The account's TOTP second factor. */
interface MfaRepository {
    /** Whether the server holds a TOTP secret for the account. */
    suspend fun isEnrolled(): Result<Boolean>

    /** Registers this device's secret (created if none is stored) at the server; returns it for an authenticator app. */
    suspend fun enroll(): Result<String>

    /** The current code from the secret stored on this device, or null when none is stored. */
    suspend fun currentCode(): String?

    /** Asks the server whether [code] is valid now. */
    suspend fun verify(code: String): Result<Boolean>
}
