package com.dalvifen.core.`data`.db.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.dalvifen.core.`data`.account.db.AccountDao
import com.dalvifen.core.`data`.account.db.AccountDao_Impl
import com.dalvifen.core.`data`.app.db.AppDao
import com.dalvifen.core.`data`.app.db.AppDao_Impl
import com.dalvifen.core.`data`.auth.db.KnownDeviceDao
import com.dalvifen.core.`data`.auth.db.KnownDeviceDao_Impl
import com.dalvifen.core.`data`.backup.sync.db.PendingChangeDao
import com.dalvifen.core.`data`.backup.sync.db.PendingChangeDao_Impl
import com.dalvifen.core.`data`.backup.sync.db.SyncMetadataDao
import com.dalvifen.core.`data`.backup.sync.db.SyncMetadataDao_Impl
import com.dalvifen.core.`data`.profile.db.EmailDao
import com.dalvifen.core.`data`.profile.db.EmailDao_Impl
import com.dalvifen.core.`data`.profile.db.PhoneNumberDao
import com.dalvifen.core.`data`.profile.db.PhoneNumberDao_Impl
import com.dalvifen.core.`data`.profile.db.ProfileDao
import com.dalvifen.core.`data`.profile.db.ProfileDao_Impl
import com.dalvifen.core.`data`.session.db.SessionDao
import com.dalvifen.core.`data`.session.db.SessionDao_Impl
import com.dalvifen.core.`data`.wallet.db.CardDao
import com.dalvifen.core.`data`.wallet.db.CardDao_Impl
import javax.`annotation`.processing.Generated
import kotlin.Lazy
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import kotlin.collections.Map
import kotlin.collections.MutableList
import kotlin.collections.MutableMap
import kotlin.collections.MutableSet
import kotlin.collections.Set
import kotlin.collections.mutableListOf
import kotlin.collections.mutableMapOf
import kotlin.collections.mutableSetOf
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DalviFenRoomDatabase_Impl : DalviFenRoomDatabase() {
  private val _accountDao: Lazy<AccountDao> = lazy {
    AccountDao_Impl(this)
  }

  private val _profileDao: Lazy<ProfileDao> = lazy {
    ProfileDao_Impl(this)
  }

  private val _emailDao: Lazy<EmailDao> = lazy {
    EmailDao_Impl(this)
  }

  private val _phoneNumberDao: Lazy<PhoneNumberDao> = lazy {
    PhoneNumberDao_Impl(this)
  }

  private val _pendingChangeDao: Lazy<PendingChangeDao> = lazy {
    PendingChangeDao_Impl(this)
  }

  private val _syncMetadataDao: Lazy<SyncMetadataDao> = lazy {
    SyncMetadataDao_Impl(this)
  }

  private val _knownDeviceDao: Lazy<KnownDeviceDao> = lazy {
    KnownDeviceDao_Impl(this)
  }

  private val _appDao: Lazy<AppDao> = lazy {
    AppDao_Impl(this)
  }

  private val _sessionDao: Lazy<SessionDao> = lazy {
    SessionDao_Impl(this)
  }

  private val _cardDao: Lazy<CardDao> = lazy {
    CardDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "2aadce66b3aa697e6803116facc936e9", "c56b3a423706725572d489daba5de791") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `account` (`id` TEXT NOT NULL, `activeProfileId` TEXT, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` TEXT NOT NULL, `accountId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `dateOfBirth` TEXT, `nationality` TEXT, `street` TEXT, `city` TEXT, `postalCode` TEXT, `country` TEXT, `imagePath` TEXT, `kycStatus` TEXT NOT NULL, `updatedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `email` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `address` TEXT NOT NULL, `isVerified` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `phone_number` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `number` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_change` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityType` TEXT NOT NULL, `entityId` TEXT NOT NULL, `operation` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sync_metadata` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `known_device` (`deviceId` TEXT NOT NULL, `name` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app` (`profileId` TEXT NOT NULL, `appId` TEXT NOT NULL, `name` TEXT NOT NULL, `sharedFields` TEXT NOT NULL, `lastSharedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `appId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `appId` TEXT NOT NULL, `appName` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `lastUsedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_session_profileId` ON `session` (`profileId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `card` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `encryptedDetails` TEXT NOT NULL, `last4` TEXT NOT NULL, `brand` TEXT NOT NULL, `expiryMonth` INTEGER NOT NULL, `expiryYear` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_card_profileId` ON `card` (`profileId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2aadce66b3aa697e6803116facc936e9')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `account`")
        connection.execSQL("DROP TABLE IF EXISTS `profile`")
        connection.execSQL("DROP TABLE IF EXISTS `email`")
        connection.execSQL("DROP TABLE IF EXISTS `phone_number`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_change`")
        connection.execSQL("DROP TABLE IF EXISTS `sync_metadata`")
        connection.execSQL("DROP TABLE IF EXISTS `known_device`")
        connection.execSQL("DROP TABLE IF EXISTS `app`")
        connection.execSQL("DROP TABLE IF EXISTS `session`")
        connection.execSQL("DROP TABLE IF EXISTS `card`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAccount.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("activeProfileId", TableInfo.Column("activeProfileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccount: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAccount: TableInfo = TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount)
        val _existingAccount: TableInfo = read(connection, "account")
        if (!_infoAccount.equals(_existingAccount)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |account(com.dalvifen.core.data.account.db.AccountEntity).
              | Expected:
              |""".trimMargin() + _infoAccount + """
              |
              | Found:
              |""".trimMargin() + _existingAccount)
        }
        val _columnsProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProfile.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("accountId", TableInfo.Column("accountId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("nationality", TableInfo.Column("nationality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("street", TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("city", TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("postalCode", TableInfo.Column("postalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("country", TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("kycStatus", TableInfo.Column("kycStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("updatedAtMillis", TableInfo.Column("updatedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProfile: TableInfo = TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile)
        val _existingProfile: TableInfo = read(connection, "profile")
        if (!_infoProfile.equals(_existingProfile)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |profile(com.dalvifen.core.data.profile.db.ProfileEntity).
              | Expected:
              |""".trimMargin() + _infoProfile + """
              |
              | Found:
              |""".trimMargin() + _existingProfile)
        }
        val _columnsEmail: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEmail.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmail.put("profileId", TableInfo.Column("profileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmail.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmail.put("isVerified", TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEmail: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEmail: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEmail: TableInfo = TableInfo("email", _columnsEmail, _foreignKeysEmail, _indicesEmail)
        val _existingEmail: TableInfo = read(connection, "email")
        if (!_infoEmail.equals(_existingEmail)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |email(com.dalvifen.core.data.profile.db.EmailEntity).
              | Expected:
              |""".trimMargin() + _infoEmail + """
              |
              | Found:
              |""".trimMargin() + _existingEmail)
        }
        val _columnsPhoneNumber: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhoneNumber.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("profileId", TableInfo.Column("profileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("countryCode", TableInfo.Column("countryCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPhoneNumber: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPhoneNumber: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPhoneNumber: TableInfo = TableInfo("phone_number", _columnsPhoneNumber, _foreignKeysPhoneNumber, _indicesPhoneNumber)
        val _existingPhoneNumber: TableInfo = read(connection, "phone_number")
        if (!_infoPhoneNumber.equals(_existingPhoneNumber)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |phone_number(com.dalvifen.core.data.profile.db.PhoneNumberEntity).
              | Expected:
              |""".trimMargin() + _infoPhoneNumber + """
              |
              | Found:
              |""".trimMargin() + _existingPhoneNumber)
        }
        val _columnsPendingChange: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPendingChange.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChange.put("entityType", TableInfo.Column("entityType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChange.put("entityId", TableInfo.Column("entityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChange.put("operation", TableInfo.Column("operation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChange.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChange.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPendingChange: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingChange: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPendingChange: TableInfo = TableInfo("pending_change", _columnsPendingChange, _foreignKeysPendingChange, _indicesPendingChange)
        val _existingPendingChange: TableInfo = read(connection, "pending_change")
        if (!_infoPendingChange.equals(_existingPendingChange)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_change(com.dalvifen.core.data.backup.sync.db.PendingChangeEntity).
              | Expected:
              |""".trimMargin() + _infoPendingChange + """
              |
              | Found:
              |""".trimMargin() + _existingPendingChange)
        }
        val _columnsSyncMetadata: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSyncMetadata.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncMetadata.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSyncMetadata: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSyncMetadata: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSyncMetadata: TableInfo = TableInfo("sync_metadata", _columnsSyncMetadata, _foreignKeysSyncMetadata, _indicesSyncMetadata)
        val _existingSyncMetadata: TableInfo = read(connection, "sync_metadata")
        if (!_infoSyncMetadata.equals(_existingSyncMetadata)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sync_metadata(com.dalvifen.core.data.backup.sync.db.SyncMetadataEntity).
              | Expected:
              |""".trimMargin() + _infoSyncMetadata + """
              |
              | Found:
              |""".trimMargin() + _existingSyncMetadata)
        }
        val _columnsKnownDevice: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsKnownDevice.put("deviceId", TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevice.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevice.put("publicKey", TableInfo.Column("publicKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevice.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysKnownDevice: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesKnownDevice: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoKnownDevice: TableInfo = TableInfo("known_device", _columnsKnownDevice, _foreignKeysKnownDevice, _indicesKnownDevice)
        val _existingKnownDevice: TableInfo = read(connection, "known_device")
        if (!_infoKnownDevice.equals(_existingKnownDevice)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |known_device(com.dalvifen.core.data.auth.db.KnownDeviceEntity).
              | Expected:
              |""".trimMargin() + _infoKnownDevice + """
              |
              | Found:
              |""".trimMargin() + _existingKnownDevice)
        }
        val _columnsApp: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsApp.put("profileId", TableInfo.Column("profileId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApp.put("appId", TableInfo.Column("appId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApp.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApp.put("sharedFields", TableInfo.Column("sharedFields", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApp.put("lastSharedAtMillis", TableInfo.Column("lastSharedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysApp: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesApp: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoApp: TableInfo = TableInfo("app", _columnsApp, _foreignKeysApp, _indicesApp)
        val _existingApp: TableInfo = read(connection, "app")
        if (!_infoApp.equals(_existingApp)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |app(com.dalvifen.core.data.app.db.AppEntity).
              | Expected:
              |""".trimMargin() + _infoApp + """
              |
              | Found:
              |""".trimMargin() + _existingApp)
        }
        val _columnsSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSession.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("profileId", TableInfo.Column("profileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("appId", TableInfo.Column("appId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("appName", TableInfo.Column("appName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("deviceId", TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("lastUsedAtMillis", TableInfo.Column("lastUsedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSession: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSession.add(TableInfo.Index("index_session_profileId", false, listOf("profileId"), listOf("ASC")))
        val _infoSession: TableInfo = TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession)
        val _existingSession: TableInfo = read(connection, "session")
        if (!_infoSession.equals(_existingSession)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |session(com.dalvifen.core.data.session.db.SessionEntity).
              | Expected:
              |""".trimMargin() + _infoSession + """
              |
              | Found:
              |""".trimMargin() + _existingSession)
        }
        val _columnsCard: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCard.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("profileId", TableInfo.Column("profileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("encryptedDetails", TableInfo.Column("encryptedDetails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("last4", TableInfo.Column("last4", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("brand", TableInfo.Column("brand", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("expiryMonth", TableInfo.Column("expiryMonth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("expiryYear", TableInfo.Column("expiryYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCard.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCard: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCard: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCard.add(TableInfo.Index("index_card_profileId", false, listOf("profileId"), listOf("ASC")))
        val _infoCard: TableInfo = TableInfo("card", _columnsCard, _foreignKeysCard, _indicesCard)
        val _existingCard: TableInfo = read(connection, "card")
        if (!_infoCard.equals(_existingCard)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |card(com.dalvifen.core.data.wallet.db.CardEntity).
              | Expected:
              |""".trimMargin() + _infoCard + """
              |
              | Found:
              |""".trimMargin() + _existingCard)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "account", "profile", "email", "phone_number", "pending_change", "sync_metadata", "known_device", "app", "session", "card")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProfileDao::class, ProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EmailDao::class, EmailDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PhoneNumberDao::class, PhoneNumberDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingChangeDao::class, PendingChangeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SyncMetadataDao::class, SyncMetadataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(KnownDeviceDao::class, KnownDeviceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppDao::class, AppDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SessionDao::class, SessionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CardDao::class, CardDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun accountDao(): AccountDao = _accountDao.value

  public override fun profileDao(): ProfileDao = _profileDao.value

  public override fun emailDao(): EmailDao = _emailDao.value

  public override fun phoneNumberDao(): PhoneNumberDao = _phoneNumberDao.value

  public override fun pendingChangeDao(): PendingChangeDao = _pendingChangeDao.value

  public override fun syncMetadataDao(): SyncMetadataDao = _syncMetadataDao.value

  public override fun knownDeviceDao(): KnownDeviceDao = _knownDeviceDao.value

  public override fun appDao(): AppDao = _appDao.value

  public override fun sessionDao(): SessionDao = _sessionDao.value

  public override fun cardDao(): CardDao = _cardDao.value
}
