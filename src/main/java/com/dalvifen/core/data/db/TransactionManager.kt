/*
 * Opens an immediate transaction on Room's writer connection on the IO dispatcher, runs the
 * caller's block inside it and returns the block's value.
 */
package com.dalvifen.core.data.db

import androidx.room.immediateTransaction
import androidx.room.useWriterConnection
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import kotlinx.coroutines.withContext

/** Runs database work atomically; DAO calls made inside [inTransaction] join the transaction. */
class TransactionManager(
    private val db: DalviFenRoomDatabase,
    private val dispatcherProvider: DispatcherProvider,
) {
    suspend fun <T> inTransaction(block: suspend () -> T): T =
        withContext(dispatcherProvider.io) {
            // An exception from block rolls the transaction back and propagates to the caller.
            db.useWriterConnection { it.immediateTransaction { block() } }
        }
}
