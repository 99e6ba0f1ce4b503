/*
 * Writes card rows to Room and records each write as a pending change through
 * PendingChangeWriteSource. Reads are a Flow of a profile's cards taken straight from the DAO.
 */
package com.dalvifen.core.data.user.datasource

import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.backup.sync.datasource.PendingEntityType
import com.dalvifen.core.data.backup.sync.datasource.PendingOperation
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.wallet.db.CardEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Card rows; each write records a pending change (Upsert payload: the CardEntity JSON; Delete: {"id"}). */
class CardLocalDataSource(
    db: DalviFenRoomDatabase,
    private val pendingChangeWriteSource: PendingChangeWriteSource,
) {
    private val dao = db.cardDao()

    fun observeCards(profileId: String): Flow<List<CardEntity>> = dao.observeForProfile(profileId)

    suspend fun upsert(card: CardEntity) {
        dao.upsert(card)
        // The row is written first and the pending change recorded after it, carrying the whole
        // entity as JSON.
        pendingChangeWriteSource.record(PendingEntityType.Card, card.id, PendingOperation.Upsert, Json.encodeToString(card))
    }

    /** False when no such card exists. */
    suspend fun delete(cardId: String): Boolean {
        // deleteById returns the number of rows removed, and with 0 no pending change is recorded.
        // Deleting "c1" twice therefore records one Delete, with payload {"id":"c1"}.
        if (dao.deleteById(cardId) == 0) return false
        pendingChangeWriteSource.record(
            PendingEntityType.Card,
            cardId,
            PendingOperation.Delete,
            buildJsonObject { put("id", cardId) }.toString(),
        )
        return true
    }
}
