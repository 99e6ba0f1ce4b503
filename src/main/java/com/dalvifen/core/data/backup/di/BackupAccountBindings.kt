/*
 * Supplies the backup and sync objects for the account component. Each provider marked
 * SingleIn(AccountScope) yields one instance per account scope. That means the metadata source,
 * snapshot local source, merger and sessions worker are shared by everything inside that scope,
 * and a new scope gets new ones. The SyncEngine binding carries no scope annotation; it only
 * exposes the ZeroSyncEngine it receives under the domain interface.
 */
package com.dalvifen.core.data.backup.di

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.AccountScope
import com.dalvifen.core.data.backup.snapshot.BackupSnapshotLocalSource
import com.dalvifen.core.data.backup.sync.ZeroSyncEngine
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeQuerySource
import com.dalvifen.core.data.backup.sync.datasource.SyncMetadataLocalSource
import com.dalvifen.core.data.backup.sync.merge.SnapshotMerger
import com.dalvifen.core.data.backup.sync.worker.SessionsReadWorker
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.security.CardEncryption
import com.dalvifen.core.data.session.datasource.SessionRemoteDataSource
import com.dalvifen.core.domain.backup.SyncEngine
import com.dalvifen.core.domain.user.state.UserStateMonitor
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

interface BackupAccountBindings {
    @Provides
    @SingleIn(AccountScope::class)
    fun provideSyncMetadataLocalSource(db: DalviFenRoomDatabase): SyncMetadataLocalSource = SyncMetadataLocalSource(db)

    /**
     * The snapshot source gets the card encryption so it can decrypt card details for snapshots
     * and re-encrypt them when a backup is applied.
     */
    @Provides
    @SingleIn(AccountScope::class)
    fun provideBackupSnapshotLocalSource(
        db: DalviFenRoomDatabase,
        dispatcherProvider: DispatcherProvider,
        cardEncryption: CardEncryption,
    ): BackupSnapshotLocalSource = BackupSnapshotLocalSource(db, dispatcherProvider, cardEncryption)

    /**
     * The merger reads pending changes through the query source, so a merge leaves entities with
     * unsynced local edits alone.
     */
    @Provides
    @SingleIn(AccountScope::class)
    fun provideSnapshotMerger(
        backupSnapshotLocalSource: BackupSnapshotLocalSource,
        pendingChangeQuerySource: PendingChangeQuerySource,
    ): SnapshotMerger = SnapshotMerger(backupSnapshotLocalSource, pendingChangeQuerySource)

    @Provides
    @SingleIn(AccountScope::class)
    fun provideSessionsReadWorker(
        userStateMonitor: UserStateMonitor,
        sessionRemoteDataSource: SessionRemoteDataSource,
        db: DalviFenRoomDatabase,
        dispatcherProvider: DispatcherProvider,
    ): SessionsReadWorker = SessionsReadWorker(userStateMonitor, sessionRemoteDataSource, db, dispatcherProvider)

    /**
     * Unscoped: how many ZeroSyncEngine instances exist depends on how ZeroSyncEngine itself is
     * provided, not on this binding.
     */
    @Provides
    fun provideZeroSyncEngineSyncEngine(zeroSyncEngine: ZeroSyncEngine): SyncEngine = zeroSyncEngine
}
