/*
 * Room queries for the card table, whose observe query lists a profile's cards oldest first.
 */
package com.dalvifen.core.data.wallet.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface CardDao {
    @Query("SELECT * FROM card WHERE profileId = :profileId ORDER BY createdAtMillis")
    fun observeForProfile(profileId: String): Flow<List<CardEntity>>

    @Query("SELECT * FROM card")
    suspend fun getAll(): List<CardEntity>

    @Upsert
    suspend fun upsert(card: CardEntity)

    /**
     * Returns the number of rows removed: 0 for an unknown id, else 1, since id is the primary
     * key.
     */
    @Query("DELETE FROM card WHERE id = :id")
    suspend fun deleteById(id: String): Int
}
