/*
 * Builds the Room database for a signed-in account in a per-account folder under the app data
 * directory. It uses the bundled SQLite driver and runs queries on Dispatchers.IO.
 */
package com.dalvifen.core.data.db.room

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.dalvifen.core.common.app.JvmAppInfo
import com.dalvifen.core.domain.user.data.UserData
import java.io.File
import kotlinx.coroutines.Dispatchers

class PlatformRoomDatabaseBuilderFactory {
    /** Opens the account's database at `<data folder>/accounts/<accountId>/account.db`. */
    fun create(userData: UserData): DalviFenRoomDatabase {
        val file = File(JvmAppInfo.dataDirectory(), "accounts/${userData.accountId}/account.db")
        // The account folder is created before opening. mkdirs returns false when the folder
        // already exists, and that result is ignored.
        file.parentFile.mkdirs()
        return Room.databaseBuilder<DalviFenRoomDatabase>(name = file.absolutePath)
            .setDriver(BundledSQLiteDriver())
            .setQueryCoroutineContext(Dispatchers.IO)
            .build()
    }
}
