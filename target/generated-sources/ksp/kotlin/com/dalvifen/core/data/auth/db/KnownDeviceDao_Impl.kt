package com.dalvifen.core.`data`.auth.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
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
import kotlin.text.StringBuilder
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class KnownDeviceDao_Impl(
  __db: RoomDatabase,
) : KnownDeviceDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfKnownDeviceEntity: EntityUpsertAdapter<KnownDeviceEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfKnownDeviceEntity = EntityUpsertAdapter<KnownDeviceEntity>(object : EntityInsertAdapter<KnownDeviceEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `known_device` (`deviceId`,`name`,`publicKey`,`createdAtMillis`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: KnownDeviceEntity) {
        statement.bindText(1, entity.deviceId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.publicKey)
        statement.bindLong(4, entity.createdAtMillis)
      }
    }, object : EntityDeleteOrUpdateAdapter<KnownDeviceEntity>() {
      protected override fun createQuery(): String = "UPDATE `known_device` SET `deviceId` = ?,`name` = ?,`publicKey` = ?,`createdAtMillis` = ? WHERE `deviceId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: KnownDeviceEntity) {
        statement.bindText(1, entity.deviceId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.publicKey)
        statement.bindLong(4, entity.createdAtMillis)
        statement.bindText(5, entity.deviceId)
      }
    })
  }

  public override suspend fun upsertAll(devices: List<KnownDeviceEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfKnownDeviceEntity.upsert(_connection, devices)
  }

  public override fun observeAll(): Flow<List<KnownDeviceEntity>> {
    val _sql: String = "SELECT * FROM known_device ORDER BY createdAtMillis"
    return createFlow(__db, false, arrayOf("known_device")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPublicKey: Int = getColumnIndexOrThrow(_stmt, "publicKey")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: MutableList<KnownDeviceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: KnownDeviceEntity
          val _tmpDeviceId: String
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPublicKey: String
          _tmpPublicKey = _stmt.getText(_columnIndexOfPublicKey)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _item = KnownDeviceEntity(_tmpDeviceId,_tmpName,_tmpPublicKey,_tmpCreatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllExcept(keep: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM known_device WHERE deviceId NOT IN (")
    val _inputSize: Int = keep.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in keep) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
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
