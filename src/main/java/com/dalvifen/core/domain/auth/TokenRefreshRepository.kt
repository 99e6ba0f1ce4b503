/*
 * Declares renewing a device's auth tokens with a signed refresh token, returning the new tokens
 * or a failure.
 */
package com.dalvifen.core.domain.auth

import com.dalvifen.core.crypto.storage.AuthTokens

interface TokenRefreshRepository {
    /** Renews the tokens; [signature] is the device key's signature of "$refreshToken:$timestampMillis". */
    suspend fun refresh(deviceId: String, refreshToken: String, timestampMillis: Long, signature: String): Result<AuthTokens>
}
