/*
 * Provider functions for the injector. The workflow id and callback URL providers are app-wide
 * singletons. The domain KycRepository and EmailVerificationRepository interfaces are bound to
 * their Zero implementations.
 */
package com.dalvifen.core.data.kyc.di

import com.dalvifen.core.common.di.AppScope
import com.dalvifen.core.data.email.repository.ZeroEmailVerificationRepository
import com.dalvifen.core.data.kyc.config.DiditCallbackUrlProvider
import com.dalvifen.core.data.kyc.config.DiditWorkflowIdProvider
import com.dalvifen.core.data.kyc.repository.ZeroKycRepository
import com.dalvifen.core.domain.email.repository.EmailVerificationRepository
import com.dalvifen.core.domain.kyc.repository.KycRepository
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

interface KycAppBindings {
    /**
     * SingleIn AppScope keeps one instance, so its default argument reads the setting once, when
     * the provider is first built.
     */
    @Provides
    @SingleIn(scope = AppScope::class)
    fun provideDiditWorkflowIdProvider(): DiditWorkflowIdProvider = DiditWorkflowIdProvider()

    @Provides
    @SingleIn(scope = AppScope::class)
    fun provideDiditCallbackUrlProvider(): DiditCallbackUrlProvider = DiditCallbackUrlProvider()
}

/**
 * These bindings carry no scope annotation, so the scope of each repository instance is whatever
 * the injector applies to the implementation type.
 */
interface KycAccountBindings {
    @Provides
    fun bindKycRepository(zeroKycRepository: ZeroKycRepository): KycRepository = zeroKycRepository

    @Provides
    fun bindEmailVerificationRepository(
        zeroEmailVerificationRepository: ZeroEmailVerificationRepository,
    ): EmailVerificationRepository = zeroEmailVerificationRepository
}
