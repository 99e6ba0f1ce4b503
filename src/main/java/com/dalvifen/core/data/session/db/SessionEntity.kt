/*
 * Defines the Room table of sessions per profile and its DAO; the same class is also the server's
 * JSON shape. The index on profileId backs the per-profile queries, and a refresh replaces a
 * profile's rows in one transaction.
 */
package com.dalvifen.core.data.session.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

/** Also the server's JSON form of a session. */
@Serializable
@Entity(tableName = "session", indices = [Index("profileId")])
data class SessionEntity(
    @PrimaryKey val id: String,
    val profileId: String,
    val appId: String,
    val appName: String,
    val deviceId: String,
    val createdAtMillis: Long,
    val lastUsedAtMillis: Long,
)

@Dao
interface SessionDao {
    /**
     * Orders sessions most recently used first.
     */
    @Query("SELECT * FROM session WHERE profileId = :profileId ORDER BY lastUsedAtMillis DESC")
    fun observeForProfile(profileId: String): Flow<List<SessionEntity>>

    @Query("DELETE FROM session WHERE profileId = :profileId")
    suspend fun deleteForProfile(profileId: String)

    @Query("DELETE FROM session WHERE id = :id")
    suspend fun deleteById(id: String)

    @Upsert
    suspend fun upsert(sessions: List<SessionEntity>)

    /**
     * The delete and the upsert run in one transaction, so a failed upsert rolls back the delete.
     * An empty list simply clears the profile's sessions.
     */
    @Transaction
    suspend fun replaceForProfile(profileId: String, sessions: List<SessionEntity>) {
        deleteForProfile(profileId)
        upsert(sessions)
    }
}
