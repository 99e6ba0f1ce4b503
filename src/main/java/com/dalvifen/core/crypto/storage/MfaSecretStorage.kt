/*
 * Saves and loads the account's Base32 TOTP secret in a KeyFile whose name includes the account
 * id, so each account has its own file.
 */
package com.dalvifen.core.crypto.storage

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid

/** The account's TOTP secret (Base32). */
interface MfaSecretStorage {
    suspend fun save(secret: String)

    suspend fun load(): String?
}

class JvmMfaSecretStorage(accountId: Uuid, dispatcherProvider: DispatcherProvider) : MfaSecretStorage {
    private val file = KeyFile("mfa_secret_${accountId.value}", dispatcherProvider)

    override suspend fun save(secret: String) = file.write(secret)

    /**
     * Trimmed on load, and a missing file gives null.
     */
    override suspend fun load(): String? = file.read()?.trim()
}
