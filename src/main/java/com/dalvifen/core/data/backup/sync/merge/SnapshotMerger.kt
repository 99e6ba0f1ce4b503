/*
 * Applies a downloaded snapshot to the account database. It gives BackupSnapshotLocalSource a
 * lambda that collects the type and id of every pending change, and those entities keep their
 * local state.
 */
package com.dalvifen.core.data.backup.sync.merge

import com.dalvifen.core.data.backup.snapshot.BackupSnapshot
import com.dalvifen.core.data.backup.snapshot.BackupSnapshotLocalSource
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeQuerySource

/** Merges a downloaded snapshot into the account database; an entity with a pending local change keeps its local value. */
class SnapshotMerger(
    private val snapshotLocalSource: BackupSnapshotLocalSource,
    private val pendingChangeQuerySource: PendingChangeQuerySource,
) {
    suspend fun merge(snapshot: BackupSnapshot) {
        // Read inside the write transaction, so a change recorded meanwhile is not overwritten.
        snapshotLocalSource.apply(snapshot) {
            // A HashSet makes each skip check a direct lookup, and several changes to one entity
            // collapse into a single key.
            pendingChangeQuerySource.getAll().mapTo(HashSet()) { it.entityType to it.entityId }
        }
    }
}
