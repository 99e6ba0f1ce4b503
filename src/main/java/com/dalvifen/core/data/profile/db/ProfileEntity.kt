/*
 * Defines the Room table with one row per profile: account link, display name, optional personal
 * and address fields, picture path, KYC status and an edit timestamp. The DAO returns the full
 * list or single rows, each either once or as a Flow that re-emits on table changes.
 */
package com.dalvifen.core.data.profile.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/**
 * All personal and address fields are nullable, so a profile row can hold only an id, account,
 * name, status and timestamp.
 */
@Entity(tableName = "profile")
data class ProfileEntity(
    @PrimaryKey val id: String,
    val accountId: String,
    val displayName: String,
    val firstName: String?,
    val lastName: String?,
    val dateOfBirth: String?,
    val nationality: String?,
    val street: String?,
    val city: String?,
    val postalCode: String?,
    val country: String?,
    val imagePath: String?,
    val kycStatus: String,
    val updatedAtMillis: Long,
)

/** Lists come in creation order (upserts keep a row's rowid). */
@Dao
interface ProfileDao {
    @Query("SELECT * FROM profile ORDER BY rowid")
    fun observeAll(): Flow<List<ProfileEntity>>

    @Query("SELECT * FROM profile ORDER BY rowid")
    suspend fun getAll(): List<ProfileEntity>

    /**
     * Emits null while no row has this id, and the row once it is inserted.
     */
    @Query("SELECT * FROM profile WHERE id = :id")
    fun observe(id: String): Flow<ProfileEntity?>

    @Query("SELECT * FROM profile WHERE id = :id")
    suspend fun get(id: String): ProfileEntity?

    @Upsert
    suspend fun upsert(profile: ProfileEntity)
}
