/*
 * Implements the receiver DAO on a RoomDatabase. Writes go through adapters built once in the
 * constructor, and each runs in its own transaction. bindEntity fills the five column slots shared
 * by insert and update. get maps at most one row to an entity and frees its cursor and statement,
 * while getAll and getByConstraint hand their open cursor to the caller.
 */
package com.meltarix.portal.android.mail.knownreceivers.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room implementation of {@link KnownReceiversDao} (written in the form Room 2.2 generates).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KnownReceiversDao_Impl implements KnownReceiversDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KnownReceiverEntity> __insertionAdapterOfKnownReceiverEntity;

  private final EntityDeletionOrUpdateAdapter<KnownReceiverEntity> __updateAdapterOfKnownReceiverEntity;

  // A compiled DELETE reused across calls through acquire and release in deleteAllContacts.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContacts;

  public KnownReceiversDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKnownReceiverEntity = new EntityInsertionAdapter<KnownReceiverEntity>(__db) {
      @Override
      public String createQuery() {
        // Under OR ABORT a clash on id fails the statement and throws, while a null id lets
        // AUTOINCREMENT assign one.
        return "INSERT OR ABORT INTO `KnownReceiverEntity` (`id`,`email_address`,`display_name`,`contacted_count`,`show_images`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnownReceiverEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__updateAdapterOfKnownReceiverEntity = new EntityDeletionOrUpdateAdapter<KnownReceiverEntity>(__db) {
      @Override
      public String createQuery() {
        // SET lists the columns in the insert's order, so bindEntity fills slots 1 to 5 for both
        // adapters; slot 6 selects the row.
        return "UPDATE OR ABORT `KnownReceiverEntity` SET `id` = ?,`email_address` = ?,`display_name` = ?,`contacted_count` = ?,`show_images` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnownReceiverEntity value) {
        bindEntity(stmt, value);
        // A null id binds NULL, and id = NULL matches no row, so such an entity updates nothing.
        // An entity with id 7 binds 7 in both slot 1 and slot 6.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM KnownReceiverEntity";
      }
    };
  }

  // Binds in table column order: id or NULL, address, name or NULL, count, and show_images as 1 or
  // 0.
  private static void bindEntity(SupportSQLiteStatement stmt, KnownReceiverEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    stmt.bindString(2, value.getEmailAddress());
    if (value.getDisplayName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getDisplayName());
    }
    stmt.bindLong(4, value.getContactedCount());
    stmt.bindLong(5, value.getShowImages() ? 1 : 0);
  }

  @Override
  public void insert(final KnownReceiverEntity knownReceiverEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfKnownReceiverEntity.insert(knownReceiverEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final KnownReceiverEntity knownReceiverEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfKnownReceiverEntity.handle(knownReceiverEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContacts() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so the next call
    // can reuse it whatever happens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContacts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContacts.release(_stmt);
    }
  }

  @Override
  public KnownReceiverEntity get(final String email) {
    final String _sql = "SELECT * FROM KnownReceiverEntity WHERE email_address = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null address binds NULL, which equals nothing, so the lookup returns null.
    if (email == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, email);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the table's column order does not matter, but a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfContactedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contacted_count");
      final int _cursorIndexOfShowImages = CursorUtil.getColumnIndexOrThrow(_cursor, "show_images");
      final KnownReceiverEntity _result;
      if (_cursor.moveToFirst()) {
        // id is read as nullable through isNull, and show_images maps any non-zero value to true.
        final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        final String _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
        final String _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final int _tmpContactedCount = _cursor.getInt(_cursorIndexOfContactedCount);
        final boolean _tmpShowImages = _cursor.getInt(_cursorIndexOfShowImages) != 0;
        _result = new KnownReceiverEntity(_tmpId, _tmpEmailAddress, _tmpDisplayName, _tmpContactedCount, _tmpShowImages);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getAll() {
    final String _sql = "SELECT * FROM KnownReceiverEntity ORDER BY contacted_count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor stays open for the caller, who must close it, and rows come highest
    // contacted_count first.
    return __db.query(_statement);
  }

  @Override
  public Cursor getByConstraint(final String constraint) {
    final String _sql = "SELECT * FROM KnownReceiverEntity WHERE email_address LIKE ? OR display_name LIKE ? ORDER BY contacted_count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The same constraint fills both placeholders, so a row matches on either its address or its
    // name.
    int _argIndex = 1;
    if (constraint == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, constraint);
    }
    _argIndex = 2;
    if (constraint == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, constraint);
    }
    return __db.query(_statement);
  }
}
