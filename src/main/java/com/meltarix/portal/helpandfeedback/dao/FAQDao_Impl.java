/*
 * Implements FAQ storage on the faq_entities table through Room's helpers. An insertion adapter
 * and a shared delete statement are built once in the constructor and reused by every call. Writes
 * run inside a transaction that is committed only after the statement succeeds. Reads map each
 * cursor row to an FAQEntity. updateFaqEntities is not implemented here; it hands off to the body
 * declared on the interface.
 */
package com.meltarix.portal.helpandfeedback.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.helpandfeedback.entities.FAQEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link FAQDao} (written in the form Room 2.2 generates, as Room's annotation processor is
 * not part of this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FAQDao_Impl implements FAQDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FAQEntity> __insertionAdapterOfFAQEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FAQDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFAQEntity = new EntityInsertionAdapter<FAQEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row whose number already exists, so inserting the same
        // list twice leaves one row per number.
        return "INSERT OR REPLACE INTO `faq_entities` (`number`,`title`,`action`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FAQEntity value) {
        // The entity's id is stored in the number column, which is the primary key.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getTitle());
        // action is the only nullable column, so it is bound as SQL NULL when it is absent.
        if (value.getAction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAction());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from faq_entities";
      }
    };
  }

  @Override
  public void insertAll(final List<FAQEntity> faqEntities) {
    // A Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every row back.
      __insertionAdapterOfFAQEntity.insert(faqEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it goes
    // back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateFaqEntities(final List<FAQEntity> faqEntities) {
    // Delegates to the default body declared on FAQDao, passing this instance as the DAO to work
    // on.
    FAQDao.DefaultImpls.updateFaqEntities(this, faqEntities);
  }

  @Override
  public List<FAQEntity> getAll() {
    final String _sql = "SELECT * from faq_entities ORDER BY number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query is run without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<FAQEntity> _result = new ArrayList<FAQEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new FAQEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfAction)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
