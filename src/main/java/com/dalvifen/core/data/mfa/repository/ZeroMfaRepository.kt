/*
 * Enrolment checks and code checks go to the server. The TOTP secret lives in MfaSecretStorage,
 * and current codes are computed locally from it and the current time.
 */
package com.dalvifen.core.data.mfa.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.crypto.mfa.MfaCodeGenerator
import com.dalvifen.core.crypto.storage.MfaSecretStorage
import com.dalvifen.core.data.mfa.datasource.MfaRemoteDataSource
import com.dalvifen.core.domain.mfa.repository.MfaRepository
import kotlinx.coroutines.withContext

class ZeroMfaRepository(
    private val remote: MfaRemoteDataSource,
    private val mfaSecretStorage: MfaSecretStorage,
    private val mfaCodeGenerator: MfaCodeGenerator,
    private val dispatcherProvider: DispatcherProvider,
    private val timeProvider: TimeProvider,
) : MfaRepository {
    override suspend fun isEnrolled(): Result<Boolean> = remote.isEnrolled()

    override suspend fun enroll(): Result<String> = withContext(dispatcherProvider.default) {
        // A secret already stored is reused, so enrolling again after a failed attempt sends the
        // same secret.
        val secret = mfaSecretStorage.load() ?: mfaCodeGenerator.generateSecret()
        remote.enroll(secret).map {
            // The secret is saved only after the server has accepted it.
            mfaSecretStorage.save(secret)
            secret
        }
    }

    override suspend fun currentCode(): String? =
        mfaSecretStorage.load()?.let { mfaCodeGenerator.code(it, timeProvider.nowMillis()) }

    /**
     * Surrounding whitespace is trimmed from the typed code before it is sent.
     */
    override suspend fun verify(code: String): Result<Boolean> = remote.verify(code.trim())
}
