/*
 * Declares how local changes reach the server backup and how a backup is pulled back in.
 */
package com.dalvifen.core.domain.backup

import kotlinx.coroutines.flow.StateFlow

interface SyncEngine {
    /** True while a sync runs. */
    val isSyncing: StateFlow<Boolean>

    /** Starts a sync in the background when the last one is older than the staleness age. */
    fun startSyncIfStale()

    /** Pushes pending changes, uploads the encrypted backup and refreshes sessions and devices. */
    suspend fun sync(): Result<Unit>

    /** Downloads the account's backup and merges it into the local data (restore on a new install). */
    suspend fun restore(): Result<Unit>
}
