/*
 * Stores the devices known to the account, keyed by device id and read in creation order. The DAO
 * can prune the table to a given set of ids and upsert devices in bulk.
 */
package com.dalvifen.core.data.auth.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Entity(tableName = "known_device")
data class KnownDeviceEntity(
    @PrimaryKey val deviceId: String,
    val name: String,
    val publicKey: String,
    val createdAtMillis: Long,
)

@Dao
interface KnownDeviceDao {
    @Query("SELECT * FROM known_device ORDER BY createdAtMillis")
    fun observeAll(): Flow<List<KnownDeviceEntity>>

    @Upsert
    suspend fun upsertAll(devices: List<KnownDeviceEntity>)

    /**
     * Pairs with upsertAll: pruning first and upserting afterwards leaves exactly the given
     * devices.
     */
    @Query("DELETE FROM known_device WHERE deviceId NOT IN (:keep)")
    suspend fun deleteAllExcept(keep: List<String>)
}
