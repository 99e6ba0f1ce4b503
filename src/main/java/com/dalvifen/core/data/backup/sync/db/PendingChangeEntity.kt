/*
 * Room table and DAO behind the pending-change queue; rows are only inserted, read and deleted by
 * id.
 */
package com.dalvifen.core.data.backup.sync.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query

/** One local edit waiting for sync; entityType and operation hold the enum names. */
@Entity(tableName = "pending_change")
data class PendingChangeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val entityType: String,
    val entityId: String,
    val operation: String,
    val payloadJson: String,
    val createdAtMillis: Long,
)

@Dao
interface PendingChangeDao {
    @Insert
    suspend fun insert(change: PendingChangeEntity): Long

    @Query("SELECT * FROM pending_change ORDER BY id")
    suspend fun getAll(): List<PendingChangeEntity>

    /**
     * Ids that are no longer in the table are simply ignored by the DELETE.
     */
    @Query("DELETE FROM pending_change WHERE id IN (:ids)")
    suspend fun delete(ids: List<Long>)
}
