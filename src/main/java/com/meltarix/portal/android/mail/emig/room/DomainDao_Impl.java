/*
 * Implements the domain DAO on the RoomDatabase given to the constructor, which owns the
 * connection. insertAll writes the whole list inside one transaction through a reusable INSERT OR
 * REPLACE adapter. isDomainTrusted runs an EXISTS query and turns its single integer column into
 * the boolean.
 */
package com.meltarix.portal.android.mail.emig.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * Room implementation of {@link DomainDao} (written in the form Room 2.2 generates).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DomainDao_Impl implements DomainDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Domain> __insertionAdapterOfDomain;

  public DomainDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDomain = new EntityInsertionAdapter<Domain>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `domain` (`domain`,`isTrusted`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Domain value) {
        stmt.bindString(1, value.getDomain());
        // Booleans are stored as 1 or 0, which is the value the lookup's isTrusted = 1 matches.
        final int _tmp = value.isTrusted() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public void insertAll(final List<Domain> domains) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDomain.insert(domains);
      // Without this mark endTransaction rolls back, so a failure partway leaves none of the list
      // written. Duplicates within one list end with the last one winning: a.com true followed by
      // a.com false stores false.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean isDomainTrusted(final String domain) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM domain WHERE domain = ? AND isTrusted = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, domain);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp = _cursor.getInt(0);
        // EXISTS yields one row holding 0 or 1, so a non-zero value means a trusted row matched.
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
