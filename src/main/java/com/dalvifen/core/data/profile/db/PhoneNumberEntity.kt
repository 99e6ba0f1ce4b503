/*
 * Defines the Room table of phone numbers per profile, with the country code and the number in
 * separate columns, plus its DAO. List queries sort by rowid, so numbers keep the order they were
 * added. The observe query gives a Flow that Room refreshes on every change to the table.
 */
package com.dalvifen.core.data.profile.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Entity(tableName = "phone_number")
data class PhoneNumberEntity(
    @PrimaryKey val id: String,
    val profileId: String,
    val countryCode: String,
    val number: String,
)

@Dao
interface PhoneNumberDao {
    @Query("SELECT * FROM phone_number WHERE profileId = :profileId ORDER BY rowid")
    fun observeByProfile(profileId: String): Flow<List<PhoneNumberEntity>>

    @Query("SELECT * FROM phone_number WHERE profileId = :profileId ORDER BY rowid")
    suspend fun getByProfile(profileId: String): List<PhoneNumberEntity>

    @Query("SELECT * FROM phone_number ORDER BY rowid")
    suspend fun getAll(): List<PhoneNumberEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM phone_number WHERE id = :id")
    suspend fun get(id: String): PhoneNumberEntity?

    @Upsert
    suspend fun upsert(phoneNumber: PhoneNumberEntity)

    /**
     * A missing id is a no-op, and nothing tells the caller whether a row went away.
     */
    @Query("DELETE FROM phone_number WHERE id = :id")
    suspend fun delete(id: String)
}
