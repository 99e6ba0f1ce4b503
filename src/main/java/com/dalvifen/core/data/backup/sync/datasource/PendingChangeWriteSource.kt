/*
 * Defines the entity and operation kinds of the sync queue and appends one row for each local
 * edit.
 */
package com.dalvifen.core.data.backup.sync.datasource

import com.dalvifen.core.data.backup.sync.db.PendingChangeDao
import com.dalvifen.core.data.backup.sync.db.PendingChangeEntity

enum class PendingEntityType { Profile, Email, PhoneNumber, Card }

enum class PendingOperation { Upsert, Delete }

/** Records local edits for the sync engine; payloadJson is the edited item as JSON. */
class PendingChangeWriteSource(private val dao: PendingChangeDao) {
    suspend fun record(entityType: PendingEntityType, entityId: String, operation: PendingOperation, payloadJson: String) {
        // Enums are stored by name and read back with valueOf, so renaming an entry makes existing
        // rows unreadable. The id keeps its default of 0, so Room generates it.
        dao.insert(
            PendingChangeEntity(
                entityType = entityType.name,
                entityId = entityId,
                operation = operation.name,
                payloadJson = payloadJson,
                createdAtMillis = System.currentTimeMillis(),
            ),
        )
    }
}
