/*
 * Declares the Room schema: ten entity tables at schema version 1 with no exported schema file,
 * plus one abstract DAO accessor per table, which Room implements. Instances come from
 * PlatformRoomDatabaseBuilderFactory, and data sources, workers and TransactionManager all share
 * the same instance.
 */
package com.dalvifen.core.data.db.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dalvifen.core.data.account.db.AccountDao
import com.dalvifen.core.data.account.db.AccountEntity
import com.dalvifen.core.data.app.db.AppDao
import com.dalvifen.core.data.app.db.AppEntity
import com.dalvifen.core.data.auth.db.KnownDeviceDao
import com.dalvifen.core.data.auth.db.KnownDeviceEntity
import com.dalvifen.core.data.backup.sync.db.PendingChangeDao
import com.dalvifen.core.data.backup.sync.db.PendingChangeEntity
import com.dalvifen.core.data.backup.sync.db.SyncMetadataDao
import com.dalvifen.core.data.backup.sync.db.SyncMetadataEntity
import com.dalvifen.core.data.profile.db.EmailDao
import com.dalvifen.core.data.profile.db.EmailEntity
import com.dalvifen.core.data.profile.db.PhoneNumberDao
import com.dalvifen.core.data.profile.db.PhoneNumberEntity
import com.dalvifen.core.data.profile.db.ProfileDao
import com.dalvifen.core.data.profile.db.ProfileEntity
import com.dalvifen.core.data.session.db.SessionDao
import com.dalvifen.core.data.session.db.SessionEntity
import com.dalvifen.core.data.wallet.db.CardDao
import com.dalvifen.core.data.wallet.db.CardEntity

/** One signed-in account's database. */
@Database(
    entities = [
        AccountEntity::class,
        ProfileEntity::class,
        EmailEntity::class,
        PhoneNumberEntity::class,
        PendingChangeEntity::class,
        SyncMetadataEntity::class,
        KnownDeviceEntity::class,
        AppEntity::class,
        SessionEntity::class,
        CardEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * Changing any entity's columns requires a new version number in the annotation, because Room
 * checks the stored schema against it when opening.
 */
abstract class DalviFenRoomDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    /**
     * ProfileLocalDataSource uses this DAO to read, observe and upsert profile rows.
     */
    abstract fun profileDao(): ProfileDao
    abstract fun emailDao(): EmailDao
    abstract fun phoneNumberDao(): PhoneNumberDao
    abstract fun pendingChangeDao(): PendingChangeDao
    abstract fun syncMetadataDao(): SyncMetadataDao
    abstract fun knownDeviceDao(): KnownDeviceDao
    abstract fun appDao(): AppDao
    /**
     * SessionsReadWorker uses this DAO to replace all stored sessions of one profile at once.
     */
    abstract fun sessionDao(): SessionDao
    abstract fun cardDao(): CardDao
}
