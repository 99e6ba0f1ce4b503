/*
 * A string key-value table for sync bookkeeping, with lookup by key and upsert.
 */
package com.dalvifen.core.data.backup.sync.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Upsert

@Entity(tableName = "sync_metadata")
data class SyncMetadataEntity(
    @PrimaryKey val key: String,
    val value: String,
)

@Dao
interface SyncMetadataDao {
    /**
     * Returns null when no row has the key; the column name is backtick-quoted as an identifier.
     */
    @Query("SELECT value FROM sync_metadata WHERE `key` = :key")
    suspend fun get(key: String): String?

    @Upsert
    suspend fun put(entry: SyncMetadataEntity)
}
