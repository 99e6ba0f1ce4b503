/*
 * Empties the account database without naming its tables. The names are read from sqlite_master,
 * and every table is emptied in one immediate transaction on the writer connection before Room's
 * invalidation tracker is refreshed. ZeroDatabaseCleaner exposes this through the domain
 * DatabaseCleaner interface.
 */
package com.dalvifen.core.data.db

import androidx.room.immediateTransaction
import androidx.room.useWriterConnection
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.domain.db.DatabaseCleaner
import kotlinx.coroutines.withContext

class DatabaseCleanerLocalSource(
    private val db: DalviFenRoomDatabase,
    private val dispatcherProvider: DispatcherProvider,
) {
    /** Deletes every row of every table. */
    suspend fun clearAllTables() = withContext(dispatcherProvider.io) {
        db.useWriterConnection { connection ->
            connection.immediateTransaction {
                // SQLite's internal tables and the room_ and android_ bookkeeping tables are left
                // out, so schema metadata survives.
                val tables = usePrepared(
                    "SELECT name FROM sqlite_master WHERE type = 'table' " +
                        "AND name NOT LIKE 'sqlite_%' AND name NOT LIKE 'room_%' AND name NOT LIKE 'android_%'",
                ) { statement -> buildList { while (statement.step()) add(statement.getText(0)) } }
                // The names are spliced into the SQL text rather than bound, hence the backtick
                // quoting.
                tables.forEach { table -> usePrepared("DELETE FROM `$table`") { it.step() } }
            }
        }
        // Room sees no DAO write here, so observers are told explicitly.
        db.invalidationTracker.refreshAsync()
    }
}

class ZeroDatabaseCleaner(private val localSource: DatabaseCleanerLocalSource) : DatabaseCleaner {
    override suspend fun clearAll() {
        localSource.clearAllTables()
    }
}
