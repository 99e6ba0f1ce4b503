/*
 * Declares the wipe of local account data that logout uses.
 */
package com.dalvifen.core.domain.db

/** Empties the signed-in account's local database. */
interface DatabaseCleaner {
    suspend fun clearAll()
}
