/*
 * Declares the per-account dependency container, built from the application container plus one
 * user's data. It changes how the sync engine is supplied so that a merge can fetch pictures
 * through the profile repository. Instances bound to the account scope live as long as one
 * container, so each account gets its own set. The nested factory is how the application side
 * creates one.
 */
package com.dalvifen.core.data.account.di

import com.dalvifen.core.common.di.AccountScope
import com.dalvifen.core.data.backup.sync.ZeroSyncEngine
import com.dalvifen.core.data.profile.repository.ZeroProfileRepository
import com.dalvifen.core.domain.backup.SyncEngine
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.dalvifen.KotlinInjectJvmApplicationComponent

import me.tatarka.inject.annotations.Component
import me.tatarka.inject.annotations.Provides

import software.amazon.lastmile.kotlin.inject.anvil.MergeComponent
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn
import software.amazon.lastmile.kotlin.inject.anvil.internal.Origin

/**
 * AccountScope-bound providers are cached once per container, so two containers made for two users
 * never share those instances.
 */
@SingleIn(AccountScope::class)
@MergeComponent(scope = AccountScope::class)
@Component
@Origin(AccountComponent::class)
abstract class AccountComponentFinalKotlinInjectJvmApplicationComponent(
    @Component val parentComponent: KotlinInjectJvmApplicationComponent,
    @get:Provides val userData: UserData,
) : AccountComponent, AccountComponentFinalKotlinInjectJvmApplicationComponentMerged {

    /** A merge keeps this install's picture paths: the profile repository downloads the server's copy (imageUrl) of those missing here. */
    override fun provideZeroSyncEngineSyncEngine(zeroSyncEngine: ZeroSyncEngine): SyncEngine =
        zeroSyncEngine.apply { fetchMissingPictures = (profileRepository as ZeroProfileRepository)::downloadMissingImages }

    /**
     * The cast throws ClassCastException if the object implementing this factory is not a
     * KotlinInjectJvmApplicationComponent. Each create call builds a fresh container with its own
     * empty per-account cache.
     */
    interface Factory : AccountComponent.Factory {
        // The application component is expected to implement this factory.
        override fun create(userData: UserData): AccountComponent =
            AccountComponentFinalKotlinInjectJvmApplicationComponent::class.create(
                this as KotlinInjectJvmApplicationComponent,
                userData,
            )
    }
}
