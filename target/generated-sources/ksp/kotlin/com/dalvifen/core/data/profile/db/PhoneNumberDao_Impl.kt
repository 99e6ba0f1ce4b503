package com.dalvifen.core.`data`.profile.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.Int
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
public class PhoneNumberDao_Impl(
  __db: RoomDatabase,
) : PhoneNumberDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfPhoneNumberEntity: EntityUpsertAdapter<PhoneNumberEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfPhoneNumberEntity = EntityUpsertAdapter<PhoneNumberEntity>(object : EntityInsertAdapter<PhoneNumberEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `phone_number` (`id`,`profileId`,`countryCode`,`number`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PhoneNumberEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.profileId)
        statement.bindText(3, entity.countryCode)
        statement.bindText(4, entity.number)
      }
    }, object : EntityDeleteOrUpdateAdapter<PhoneNumberEntity>() {
      protected override fun createQuery(): String = "UPDATE `phone_number` SET `id` = ?,`profileId` = ?,`countryCode` = ?,`number` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PhoneNumberEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.profileId)
        statement.bindText(3, entity.countryCode)
        statement.bindText(4, entity.number)
        statement.bindText(5, entity.id)
      }
    })
  }

  public override suspend fun upsert(phoneNumber: PhoneNumberEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPhoneNumberEntity.upsert(_connection, phoneNumber)
  }

  public override fun observeByProfile(profileId: String): Flow<List<PhoneNumberEntity>> {
    val _sql: String = "SELECT * FROM phone_number WHERE profileId = ? ORDER BY rowid"
    return createFlow(__db, false, arrayOf("phone_number")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _result: MutableList<PhoneNumberEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PhoneNumberEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          _item = PhoneNumberEntity(_tmpId,_tmpProfileId,_tmpCountryCode,_tmpNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByProfile(profileId: String): List<PhoneNumberEntity> {
    val _sql: String = "SELECT * FROM phone_number WHERE profileId = ? ORDER BY rowid"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _result: MutableList<PhoneNumberEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PhoneNumberEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          _item = PhoneNumberEntity(_tmpId,_tmpProfileId,_tmpCountryCode,_tmpNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<PhoneNumberEntity> {
    val _sql: String = "SELECT * FROM phone_number ORDER BY rowid"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _result: MutableList<PhoneNumberEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PhoneNumberEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          _item = PhoneNumberEntity(_tmpId,_tmpProfileId,_tmpCountryCode,_tmpNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun `get`(id: String): PhoneNumberEntity? {
    val _sql: String = "SELECT * FROM phone_number WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _result: PhoneNumberEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          _result = PhoneNumberEntity(_tmpId,_tmpProfileId,_tmpCountryCode,_tmpNumber)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: String) {
    val _sql: String = "DELETE FROM phone_number WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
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
