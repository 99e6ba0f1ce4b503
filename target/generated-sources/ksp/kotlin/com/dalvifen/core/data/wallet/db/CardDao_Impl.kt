package com.dalvifen.core.`data`.wallet.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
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
public class CardDao_Impl(
  __db: RoomDatabase,
) : CardDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfCardEntity: EntityUpsertAdapter<CardEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfCardEntity = EntityUpsertAdapter<CardEntity>(object : EntityInsertAdapter<CardEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `card` (`id`,`profileId`,`encryptedDetails`,`last4`,`brand`,`expiryMonth`,`expiryYear`,`createdAtMillis`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CardEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.profileId)
        statement.bindText(3, entity.encryptedDetails)
        statement.bindText(4, entity.last4)
        statement.bindText(5, entity.brand)
        statement.bindLong(6, entity.expiryMonth.toLong())
        statement.bindLong(7, entity.expiryYear.toLong())
        statement.bindLong(8, entity.createdAtMillis)
      }
    }, object : EntityDeleteOrUpdateAdapter<CardEntity>() {
      protected override fun createQuery(): String = "UPDATE `card` SET `id` = ?,`profileId` = ?,`encryptedDetails` = ?,`last4` = ?,`brand` = ?,`expiryMonth` = ?,`expiryYear` = ?,`createdAtMillis` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CardEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.profileId)
        statement.bindText(3, entity.encryptedDetails)
        statement.bindText(4, entity.last4)
        statement.bindText(5, entity.brand)
        statement.bindLong(6, entity.expiryMonth.toLong())
        statement.bindLong(7, entity.expiryYear.toLong())
        statement.bindLong(8, entity.createdAtMillis)
        statement.bindText(9, entity.id)
      }
    })
  }

  public override suspend fun upsert(card: CardEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCardEntity.upsert(_connection, card)
  }

  public override fun observeForProfile(profileId: String): Flow<List<CardEntity>> {
    val _sql: String = "SELECT * FROM card WHERE profileId = ? ORDER BY createdAtMillis"
    return createFlow(__db, false, arrayOf("card")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfEncryptedDetails: Int = getColumnIndexOrThrow(_stmt, "encryptedDetails")
        val _columnIndexOfLast4: Int = getColumnIndexOrThrow(_stmt, "last4")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfExpiryMonth: Int = getColumnIndexOrThrow(_stmt, "expiryMonth")
        val _columnIndexOfExpiryYear: Int = getColumnIndexOrThrow(_stmt, "expiryYear")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: MutableList<CardEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CardEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpEncryptedDetails: String
          _tmpEncryptedDetails = _stmt.getText(_columnIndexOfEncryptedDetails)
          val _tmpLast4: String
          _tmpLast4 = _stmt.getText(_columnIndexOfLast4)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpExpiryMonth: Int
          _tmpExpiryMonth = _stmt.getLong(_columnIndexOfExpiryMonth).toInt()
          val _tmpExpiryYear: Int
          _tmpExpiryYear = _stmt.getLong(_columnIndexOfExpiryYear).toInt()
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _item = CardEntity(_tmpId,_tmpProfileId,_tmpEncryptedDetails,_tmpLast4,_tmpBrand,_tmpExpiryMonth,_tmpExpiryYear,_tmpCreatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<CardEntity> {
    val _sql: String = "SELECT * FROM card"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfEncryptedDetails: Int = getColumnIndexOrThrow(_stmt, "encryptedDetails")
        val _columnIndexOfLast4: Int = getColumnIndexOrThrow(_stmt, "last4")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfExpiryMonth: Int = getColumnIndexOrThrow(_stmt, "expiryMonth")
        val _columnIndexOfExpiryYear: Int = getColumnIndexOrThrow(_stmt, "expiryYear")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: MutableList<CardEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CardEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpEncryptedDetails: String
          _tmpEncryptedDetails = _stmt.getText(_columnIndexOfEncryptedDetails)
          val _tmpLast4: String
          _tmpLast4 = _stmt.getText(_columnIndexOfLast4)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpExpiryMonth: Int
          _tmpExpiryMonth = _stmt.getLong(_columnIndexOfExpiryMonth).toInt()
          val _tmpExpiryYear: Int
          _tmpExpiryYear = _stmt.getLong(_columnIndexOfExpiryYear).toInt()
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _item = CardEntity(_tmpId,_tmpProfileId,_tmpEncryptedDetails,_tmpLast4,_tmpBrand,_tmpExpiryMonth,_tmpExpiryYear,_tmpCreatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: String): Int {
    val _sql: String = "DELETE FROM card WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
