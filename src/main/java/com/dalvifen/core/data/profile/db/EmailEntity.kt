/*
 * Defines the Room table of email addresses, each tied to a profile by profileId, and the queries
 * on it. Reads come either once, as suspend calls, or as Flows that Room re-emits whenever the
 * email table changes.
 */
package com.dalvifen.core.data.profile.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Entity(tableName = "email")
data class EmailEntity(
    @PrimaryKey val id: String,
    val profileId: String,
    val address: String,
    val isVerified: Boolean,
)

@Dao
interface EmailDao {
    /**
     * ORDER BY rowid returns addresses in the order their rows were first inserted.
     */
    @Query("SELECT * FROM email WHERE profileId = :profileId ORDER BY rowid")
    fun observeByProfile(profileId: String): Flow<List<EmailEntity>>

    @Query("SELECT * FROM email WHERE profileId = :profileId ORDER BY rowid")
    suspend fun getByProfile(profileId: String): List<EmailEntity>

    @Query("SELECT * FROM email ORDER BY rowid")
    suspend fun getAll(): List<EmailEntity>

    @Query("SELECT * FROM email WHERE id = :id")
    suspend fun get(id: String): EmailEntity?

    @Upsert
    suspend fun upsert(email: EmailEntity)

    /**
     * Deleting an unknown id changes nothing and raises no error.
     */
    @Query("DELETE FROM email WHERE id = :id")
    suspend fun delete(id: String)
}
