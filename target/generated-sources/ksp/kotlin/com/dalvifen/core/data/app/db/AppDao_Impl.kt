package com.dalvifen.core.`data`.app.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Suppress
import kotlin.Unit
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.collections.mutableListOf
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDao_Impl(
  __db: RoomDatabase,
) : AppDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfAppEntity: EntityUpsertAdapter<AppEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfAppEntity = EntityUpsertAdapter<AppEntity>(object : EntityInsertAdapter<AppEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `app` (`profileId`,`appId`,`name`,`sharedFields`,`lastSharedAtMillis`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AppEntity) {
        statement.bindText(1, entity.profileId)
        statement.bindText(2, entity.appId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.sharedFields)
        statement.bindLong(5, entity.lastSharedAtMillis)
      }
    }, object : EntityDeleteOrUpdateAdapter<AppEntity>() {
      protected override fun createQuery(): String = "UPDATE `app` SET `profileId` = ?,`appId` = ?,`name` = ?,`sharedFields` = ?,`lastSharedAtMillis` = ? WHERE `profileId` = ? AND `appId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AppEntity) {
        statement.bindText(1, entity.profileId)
        statement.bindText(2, entity.appId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.sharedFields)
        statement.bindLong(5, entity.lastSharedAtMillis)
        statement.bindText(6, entity.profileId)
        statement.bindText(7, entity.appId)
      }
    })
  }

  public override suspend fun replaceForProfile(profileId: String, apps: List<AppEntity>): Unit = performInTransactionSuspending(__db) {
    super@AppDao_Impl.replaceForProfile(profileId, apps)
  }

  public override suspend fun upsert(apps: List<AppEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAppEntity.upsert(_connection, apps)
  }

  public override fun observeForProfile(profileId: String): Flow<List<AppEntity>> {
    val _sql: String = "SELECT * FROM app WHERE profileId = ? ORDER BY name"
    return createFlow(__db, false, arrayOf("app")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "appId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSharedFields: Int = getColumnIndexOrThrow(_stmt, "sharedFields")
        val _columnIndexOfLastSharedAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastSharedAtMillis")
        val _result: MutableList<AppEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AppEntity
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpAppId: String
          _tmpAppId = _stmt.getText(_columnIndexOfAppId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSharedFields: String
          _tmpSharedFields = _stmt.getText(_columnIndexOfSharedFields)
          val _tmpLastSharedAtMillis: Long
          _tmpLastSharedAtMillis = _stmt.getLong(_columnIndexOfLastSharedAtMillis)
          _item = AppEntity(_tmpProfileId,_tmpAppId,_tmpName,_tmpSharedFields,_tmpLastSharedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteForProfile(profileId: String) {
    val _sql: String = "DELETE FROM app WHERE profileId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
