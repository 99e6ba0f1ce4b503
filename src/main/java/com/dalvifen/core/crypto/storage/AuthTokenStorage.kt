/*
 * Persists the access and refresh tokens as JSON in a KeyFile named auth_tokens.json, with save,
 * load and clear delegating to that file on the IO dispatcher.
 */
package com.dalvifen.core.crypto.storage

import com.dalvifen.core.common.DispatcherProvider
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class AuthTokens(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAtMillis: Long,
)

interface AuthTokenStorage {
    suspend fun save(tokens: AuthTokens)

    suspend fun load(): AuthTokens?

    suspend fun clear()
}

class JvmAuthTokenStorage(dispatcherProvider: DispatcherProvider) : AuthTokenStorage {
    private val file = KeyFile("auth_tokens.json", dispatcherProvider)

    override suspend fun save(tokens: AuthTokens) = file.write(Json.encodeToString(tokens))

    /**
     * A missing file gives null, and a file that does not decode as AuthTokens throws.
     */
    override suspend fun load(): AuthTokens? = file.read()?.let { Json.decodeFromString<AuthTokens>(it) }

    override suspend fun clear() = file.delete()
}
