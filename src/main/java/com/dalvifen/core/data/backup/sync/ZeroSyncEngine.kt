/*
 * All work runs through exclusive, which holds a mutex and reflects it in isSyncing, so sync and
 * restore never overlap. A sync first notes the current pending change ids, then merges, pushes
 * and uploads. Only after that does it delete exactly those ids and record the sync time.
 * Refreshing sessions and devices comes last, and failures there are only logged. The init block
 * and startSyncIfStale both launch in the application scope and decide what to do from the stored
 * last-sync time.
 */
package com.dalvifen.core.data.backup.sync

import co.touchlab.kermit.Logger
import com.dalvifen.core.data.backup.repository.ZeroBackupRepository
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeDataSource
import com.dalvifen.core.data.backup.sync.datasource.SyncMetadataLocalSource
import com.dalvifen.core.data.backup.sync.merge.SnapshotMerger
import com.dalvifen.core.data.backup.sync.operation.ProfileCreateOperation
import com.dalvifen.core.data.backup.sync.worker.SessionsReadWorker
import com.dalvifen.core.domain.auth.repository.KnownDeviceRepository
import com.dalvifen.core.domain.backup.SyncEngine
import com.dalvifen.core.domain.user.data.getActiveProfileId
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.core.domain.user.state.UserStateMonitor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Syncs one account: merges the downloaded backup (pending local changes win), pushes pending profile
 * changes, uploads the encrypted backup and refreshes sessions and devices. On a database that has never
 * synced (a restore on a new install) it restores the backup once, as soon as the account is logged in.
 */
class ZeroSyncEngine(
    private val userStateMonitor: UserStateMonitor,
    private val pendingChangeDataSource: PendingChangeDataSource,
    private val syncMetadataLocalSource: SyncMetadataLocalSource,
    private val backupRepository: ZeroBackupRepository,
    private val snapshotMerger: SnapshotMerger,
    private val profileCreateOperation: ProfileCreateOperation,
    private val sessionsReadWorker: SessionsReadWorker,
    private val knownDeviceRepository: KnownDeviceRepository,
    private val applicationScope: CoroutineScope,
) : SyncEngine {
    /**
     * Besides serializing work, the mutex is checked through isLocked by startSyncIfStale so it
     * can skip launching a job.
     */
    private val mutex = Mutex()
    private val syncing = MutableStateFlow(false)

    override val isSyncing: StateFlow<Boolean> = syncing.asStateFlow()

    /** Fetches the profile pictures that this install lacks after a merge; the account component sets it. */
    var fetchMissingPictures: suspend () -> Unit = {}

    init {
        applicationScope.launch {
            // Waits for the first state other than None. Any state besides the two logged-in kinds
            // ends the job, so a restore is attempted at most once per engine.
            val state = userStateMonitor.state.first { it != LoginState.None }
            if (state !is LoginState.LoggedIn && state !is LoginState.LoggedInNoProfile) return@launch
            // A failed metadata read is treated like "never synced", so it also triggers the
            // restore.
            val last = runCatching { syncMetadataLocalSource.getLastSyncedAtMillis() }.getOrNull()
            if (last == null) restore().onFailure { Logger.w(it) { "Restoring the backup failed" } }
        }
    }

    override fun startSyncIfStale() {
        // This is only a shortcut: a sync launched after this check simply waits on the mutex.
        if (mutex.isLocked) return
        applicationScope.launch {
            val last = runCatching { syncMetadataLocalSource.getLastSyncedAtMillis() }.getOrNull()
            // With STALE_AFTER_MILLIS at 300,000, after a sync at time t, calls before t + 300,000
            // ms do nothing, and calls from then on sync.
            if (last == null || System.currentTimeMillis() - last >= STALE_AFTER_MILLIS) {
                sync().onFailure { Logger.w(it) { "Sync failed" } }
            }
        }
    }

    override suspend fun sync(): Result<Unit> = exclusive {
        // Ids are captured before the merge, so a change recorded during this sync survives the
        // delete below and is handled by the next sync.
        val changeIds = pendingChangeDataSource.queries.getAll().map { it.id }
        downloadAndMerge()
        // A failure here or in the upload ends exclusive before the delete. Pending changes and
        // the last-sync time stay untouched, so the next call retries.
        profileCreateOperation.pushPending().getOrThrow()
        backupRepository.upload().getOrThrow()
        // The uploaded backup carries these changes now.
        pendingChangeDataSource.queries.delete(changeIds)
        val now = System.currentTimeMillis()
        syncMetadataLocalSource.setLastSyncedAtMillis(now)
        sessionsReadWorker.run().onFailure { Logger.w(it) { "Refreshing sessions failed" } }
        knownDeviceRepository.refresh().onFailure { Logger.w(it) { "Refreshing devices failed" } }
    }

    override suspend fun restore(): Result<Unit> = exclusive { downloadAndMerge() }

    /** Merges the account's backup, if any; when it brought profiles and none is active, activates the first; then fetches pictures. */
    private suspend fun downloadAndMerge() {
        // Without a server backup, merging, profile activation and picture fetching are all
        // skipped.
        val snapshot = backupRepository.download().getOrThrow() ?: return
        snapshotMerger.merge(snapshot)
        val userDataStore = backupRepository.userDataStore
        val first = snapshot.profiles.firstOrNull()
        // Uses the snapshot's first profile, not the database's, and only when no profile is
        // active.
        if (first != null && userDataStore.userData.value?.getActiveProfileId() == null) userDataStore.setActiveProfile(first.id)
        runCatching { fetchMissingPictures() }.onFailure { Logger.w(it) { "Fetching profile pictures failed" } }
    }

    private suspend fun exclusive(block: suspend () -> Unit): Result<Unit> = mutex.withLock {
        syncing.value = true
        try {
            block()
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            syncing.value = false
        }
    }

    private companion object {
        const val STALE_AFTER_MILLIS = 5 * 60 * 1000L
    }
}
