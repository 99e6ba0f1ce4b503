/*
 * Stores the apps each profile has shared data with, one row per profile and app. The DAO reads a
 * profile's rows sorted by name and swaps all of them as one unit.
 */
package com.dalvifen.core.data.app.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/** An app the profile shared data with; [sharedFields] is comma-separated. */
@Entity(tableName = "app", primaryKeys = ["profileId", "appId"])
data class AppEntity(
    val profileId: String,
    val appId: String,
    val name: String,
    val sharedFields: String,
    val lastSharedAtMillis: Long,
)

@Dao
interface AppDao {
    @Query("SELECT * FROM app WHERE profileId = :profileId ORDER BY name")
    fun observeForProfile(profileId: String): Flow<List<AppEntity>>

    @Query("DELETE FROM app WHERE profileId = :profileId")
    suspend fun deleteForProfile(profileId: String)

    @Upsert
    suspend fun upsert(apps: List<AppEntity>)

    /**
     * Delete and upsert share one transaction, so a failed upsert keeps the previous rows. Apps
     * missing from the new list are gone afterwards.
     */
    @Transaction
    suspend fun replaceForProfile(profileId: String, apps: List<AppEntity>) {
        deleteForProfile(profileId)
        upsert(apps)
    }
}
