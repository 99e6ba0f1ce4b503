/*
 * Provides the wallet's card data source and repository to the profile component. Both are single
 * per profile component, so each activated profile gets its own pair. The repository receives the
 * data source from that same component, together with the encryption, transaction, dispatcher and
 * time services.
 */
package com.dalvifen.core.data.wallet.di

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.ProfileScope
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.security.CardEncryption
import com.dalvifen.core.data.user.datasource.CardLocalDataSource
import com.dalvifen.core.data.wallet.repository.ZeroCardRepository
import com.dalvifen.core.domain.wallet.repository.CardRepository
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

interface WalletProfileBindings {
    @Provides
    @SingleIn(ProfileScope::class)
    fun provideCardLocalDataSource(
        db: DalviFenRoomDatabase,
        pendingChangeWriteSource: PendingChangeWriteSource,
    ): CardLocalDataSource = CardLocalDataSource(db, pendingChangeWriteSource)

    /**
     * Binds the domain CardRepository to ZeroCardRepository, so callers depend only on the
     * interface.
     */
    @Provides
    @SingleIn(ProfileScope::class)
    fun provideCardRepository(
        transactionManager: TransactionManager,
        cardLocalDataSource: CardLocalDataSource,
        cardEncryption: CardEncryption,
        dispatcherProvider: DispatcherProvider,
        timeProvider: TimeProvider,
    ): CardRepository = ZeroCardRepository(transactionManager, cardLocalDataSource, cardEncryption, dispatcherProvider, timeProvider)
}
