/*
 * Reads and clears the pending-change queue, turning stored rows into typed PendingChange values.
 */
package com.dalvifen.core.data.backup.sync.datasource

import com.dalvifen.core.data.backup.sync.db.PendingChangeDao

data class PendingChange(
    val id: Long,
    val entityType: PendingEntityType,
    val entityId: String,
    val operation: PendingOperation,
    val payloadJson: String,
    val createdAtMillis: Long,
)

class PendingChangeQuerySource(private val dao: PendingChangeDao) {
    /** All pending changes, oldest first. */
    suspend fun getAll(): List<PendingChange> = dao.getAll().map {
        // valueOf throws on a name that matches no enum entry, so one unknown stored type or
        // operation fails the whole read.
        PendingChange(
            it.id,
            PendingEntityType.valueOf(it.entityType),
            it.entityId,
            PendingOperation.valueOf(it.operation),
            it.payloadJson,
            it.createdAtMillis,
        )
    }

    /** Drops changes once they are synced. */
    suspend fun delete(ids: List<Long>) {
        // An empty list skips the DAO, so no DELETE with an empty IN list is issued.
        if (ids.isNotEmpty()) dao.delete(ids)
    }
}
