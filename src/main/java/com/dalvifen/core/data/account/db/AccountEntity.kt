/*
 * Declares the account table's row type and its Room DAO, which reads the first row once or as a
 * flow and upserts by id.
 */
package com.dalvifen.core.data.account.db

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/** The database's one account row. */
@Entity(tableName = "account")
data class AccountEntity(
    @PrimaryKey val id: String,
    val activeProfileId: String?,
    val createdAtMillis: Long,
)

@Dao
interface AccountDao {
    /**
     * A Room Flow re-emits when the table changes, and emits null while the table is empty.
     */
    @Query("SELECT * FROM account LIMIT 1")
    fun observe(): Flow<AccountEntity?>

    @Query("SELECT * FROM account LIMIT 1")
    suspend fun get(): AccountEntity?

    @Upsert
    suspend fun upsert(account: AccountEntity)
}
