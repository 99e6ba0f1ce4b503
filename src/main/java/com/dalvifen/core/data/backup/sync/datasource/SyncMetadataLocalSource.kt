/*
 * Keeps the last-sync time as one string entry in the key-value metadata table.
 */
package com.dalvifen.core.data.backup.sync.datasource

import com.dalvifen.core.data.backup.sync.db.SyncMetadataEntity
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase

class SyncMetadataLocalSource(db: DalviFenRoomDatabase) {
    private val dao = db.syncMetadataDao()

    /** Null while this account's database has never synced. */
    suspend fun getLastSyncedAtMillis(): Long? = dao.get(LAST_SYNCED_AT)?.toLongOrNull()

    /**
     * The time is written as decimal text. A stored value that does not parse as a Long reads back
     * as null, just like "never synced".
     */
    suspend fun setLastSyncedAtMillis(millis: Long) = dao.put(SyncMetadataEntity(LAST_SYNCED_AT, millis.toString()))

    private companion object {
        const val LAST_SYNCED_AT = "lastSyncedAtMillis"
    }
}
