/*
 * Wraps the account database so that its owner can close it through one call.
 */
package com.dalvifen.core.data.db

import com.dalvifen.core.data.db.room.DalviFenRoomDatabase

class AccountDatabaseLifecycle(private val db: DalviFenRoomDatabase) {
    fun close() = db.close()
}
