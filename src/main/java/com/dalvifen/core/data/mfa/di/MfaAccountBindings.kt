/*
 * Tells the injector which implementations to use: JvmMfaSecretStorage for MfaSecretStorage and
 * ZeroMfaRepository for MfaRepository.
 */
package com.dalvifen.core.data.mfa.di

import com.dalvifen.core.crypto.storage.JvmMfaSecretStorage
import com.dalvifen.core.crypto.storage.MfaSecretStorage
import com.dalvifen.core.data.mfa.repository.ZeroMfaRepository
import com.dalvifen.core.domain.mfa.repository.MfaRepository
import me.tatarka.inject.annotations.Provides

interface MfaAccountBindings {
    @Provides
    fun provideJvmMfaSecretStorageMfaSecretStorage(jvmMfaSecretStorage: JvmMfaSecretStorage): MfaSecretStorage = jvmMfaSecretStorage

    @Provides
    fun provideZeroMfaRepositoryMfaRepository(zeroMfaRepository: ZeroMfaRepository): MfaRepository = zeroMfaRepository
}
