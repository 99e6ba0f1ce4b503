package com.dalvifen.core.`data`.account.db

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
import kotlin.Long
import kotlin.String
import kotlin.Suppress
import kotlin.Unit
import kotlin.collections.List
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AccountDao_Impl(
  __db: RoomDatabase,
) : AccountDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfAccountEntity: EntityUpsertAdapter<AccountEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfAccountEntity = EntityUpsertAdapter<AccountEntity>(object : EntityInsertAdapter<AccountEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `account` (`id`,`activeProfileId`,`createdAtMillis`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
        statement.bindText(1, entity.id)
        val _tmpActiveProfileId: String? = entity.activeProfileId
        if (_tmpActiveProfileId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpActiveProfileId)
        }
        statement.bindLong(3, entity.createdAtMillis)
      }
    }, object : EntityDeleteOrUpdateAdapter<AccountEntity>() {
      protected override fun createQuery(): String = "UPDATE `account` SET `id` = ?,`activeProfileId` = ?,`createdAtMillis` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
        statement.bindText(1, entity.id)
        val _tmpActiveProfileId: String? = entity.activeProfileId
        if (_tmpActiveProfileId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpActiveProfileId)
        }
        statement.bindLong(3, entity.createdAtMillis)
        statement.bindText(4, entity.id)
      }
    })
  }

  public override suspend fun upsert(account: AccountEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAccountEntity.upsert(_connection, account)
  }

  public override fun observe(): Flow<AccountEntity?> {
    val _sql: String = "SELECT * FROM account LIMIT 1"
    return createFlow(__db, false, arrayOf("account")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfActiveProfileId: Int = getColumnIndexOrThrow(_stmt, "activeProfileId")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: AccountEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpActiveProfileId: String?
          if (_stmt.isNull(_columnIndexOfActiveProfileId)) {
            _tmpActiveProfileId = null
          } else {
            _tmpActiveProfileId = _stmt.getText(_columnIndexOfActiveProfileId)
          }
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _result = AccountEntity(_tmpId,_tmpActiveProfileId,_tmpCreatedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun `get`(): AccountEntity? {
    val _sql: String = "SELECT * FROM account LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfActiveProfileId: Int = getColumnIndexOrThrow(_stmt, "activeProfileId")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: AccountEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpActiveProfileId: String?
          if (_stmt.isNull(_columnIndexOfActiveProfileId)) {
            _tmpActiveProfileId = null
          } else {
            _tmpActiveProfileId = _stmt.getText(_columnIndexOfActiveProfileId)
          }
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _result = AccountEntity(_tmpId,_tmpActiveProfileId,_tmpCreatedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
