/*
 * Reads and writes the account row through the Room DAO. observeAccount streams the row, and
 * saveAccount merges new values into whatever row is stored.
 */
package com.dalvifen.core.data.account.datasource

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.account.db.AccountEntity
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import kotlinx.coroutines.flow.Flow

class AccountLocalDataSource(db: DalviFenRoomDatabase) {
    private val dao = db.accountDao()

    fun observeAccount(): Flow<AccountEntity?> = dao.observe()

    /** Inserts the account row when missing; a non-null [activeProfileId] replaces the stored one. */
    suspend fun saveAccount(accountId: Uuid, activeProfileId: Uuid?, nowMillis: Long) {
        // Read first so that the creation time, and the active profile when it is not replaced,
        // carry over. Saving with null keeps an earlier active profile, and createdAtMillis stays
        // at the first save's time.
        val existing = dao.get()
        dao.upsert(
            AccountEntity(
                id = accountId.value,
                activeProfileId = activeProfileId?.value ?: existing?.activeProfileId,
                createdAtMillis = existing?.createdAtMillis ?: nowMillis,
            ),
        )
    }
}
