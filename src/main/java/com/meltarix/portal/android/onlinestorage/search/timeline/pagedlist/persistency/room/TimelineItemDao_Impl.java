/*
 * Stores timeline entries in the SQLite table timeline_items through Room and reads them back as
 * TimelineItem objects. Each TimelineItem is flattened into one row: id, date and day, followed by
 * fourteen columns that hold its optional TimelineResource. Writes go through two insertion
 * adapters that differ only in their conflict rule, plus one reusable DELETE statement, and each
 * write runs inside its own transaction on the shared RoomDatabase. Reads come either as whole or
 * paged lists ordered by newest day first, or as single aggregate values. Every method blocks the
 * calling thread and must not be called from inside a suspending Room transaction.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements TimelineItemDao on top of one RoomDatabase. The two adapters and the delete statement
 * are built once in the constructor and reused by every call, so an instance should live as long
 * as its database.
 */
public final class TimelineItemDao_Impl implements TimelineItemDao {
  private final RoomDatabase __db;

  /**
   * Insertion adapter whose SQL uses INSERT OR REPLACE. A row that collides with an existing key
   * replaces it instead of failing. Used by replaceItems.
   */
  private final EntityInsertionAdapter<TimelineItem> __insertionAdapterOfTimelineItem;

  /**
   * Same column binding as the adapter above, but with INSERT OR ABORT. A key collision throws,
   * and the batch is not applied. Used by insertItems.
   */
  private final EntityInsertionAdapter<TimelineItem> __insertionAdapterOfTimelineItem_1;

  /**
   * Reusable statement that empties the whole table. It is acquired and released around each
   * deleteTimelineTable call rather than compiled each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTimelineTable;

  public TimelineItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimelineItem = new EntityInsertionAdapter<TimelineItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into SQL NULL. For example, getId() == 0 reaches the table
        // as NULL, while getId() == 42 is stored as 42. Placeholder positions 1 to 17 must match
        // the bindings in bind below, in this column order.
        return "INSERT OR REPLACE INTO `timeline_items` (`id`,`date`,`day`,`resourceId`,`name`,`mimeType`,`eTag`,`size`,`thumbnailUri`,`creationMillis`,`parentResourceId`,`isShared`,`shareExpirationDateMillis`,`hasSharePin`,`description`,`modificationMillis`,`serverCreationMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimelineItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getDay());
        // The resource is nullable and has no column of its own. Its fourteen fields map to
        // placeholders 4 to 17, and the read methods rebuild it from those same columns.
        final TimelineResource _tmpResource = value.getResource();
        if (_tmpResource != null) {
          if (_tmpResource.getResourceId() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpResource.getResourceId());
          }
          if (_tmpResource.getName() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpResource.getName());
          }
          if (_tmpResource.getMimeType() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpResource.getMimeType());
          }
          if (_tmpResource.getETag() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpResource.getETag());
          }
          stmt.bindLong(8, _tmpResource.getSize());
          if (_tmpResource.getThumbnailUri() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpResource.getThumbnailUri());
          }
          stmt.bindLong(10, _tmpResource.getCreationMillis());
          if (_tmpResource.getParentResourceId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpResource.getParentResourceId());
          }
          final int _tmp;
          // Booleans are stored as integers: true as 1, false as 0. The read methods treat any
          // non-zero value as true.
          _tmp = _tmpResource.isShared() ? 1 : 0;
          stmt.bindLong(12, _tmp);
          stmt.bindLong(13, _tmpResource.getShareExpirationDateMillis());
          final int _tmp_1;
          _tmp_1 = _tmpResource.hasSharePin() ? 1 : 0;
          stmt.bindLong(14, _tmp_1);
          if (_tmpResource.getDescription() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpResource.getDescription());
          }
          stmt.bindLong(16, _tmpResource.getModificationMillis());
          stmt.bindLong(17, _tmpResource.getServerCreationMillis());
        } else {
          // When there is no resource, all fourteen resource columns are written as NULL. The read
          // methods return a null resource only when all fourteen columns are NULL. A present
          // resource always writes non-null numbers into size and the other long columns, so it
          // never reads back as null.
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    // Repeats the binding logic of the first adapter exactly. Only the conflict clause in
    // createQuery differs, so any column change must be made in both places.
    this.__insertionAdapterOfTimelineItem_1 = new EntityInsertionAdapter<TimelineItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `timeline_items` (`id`,`date`,`day`,`resourceId`,`name`,`mimeType`,`eTag`,`size`,`thumbnailUri`,`creationMillis`,`parentResourceId`,`isShared`,`shareExpirationDateMillis`,`hasSharePin`,`description`,`modificationMillis`,`serverCreationMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimelineItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getDay());
        final TimelineResource _tmpResource = value.getResource();
        if (_tmpResource != null) {
          if (_tmpResource.getResourceId() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpResource.getResourceId());
          }
          if (_tmpResource.getName() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpResource.getName());
          }
          if (_tmpResource.getMimeType() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpResource.getMimeType());
          }
          if (_tmpResource.getETag() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpResource.getETag());
          }
          stmt.bindLong(8, _tmpResource.getSize());
          if (_tmpResource.getThumbnailUri() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpResource.getThumbnailUri());
          }
          stmt.bindLong(10, _tmpResource.getCreationMillis());
          if (_tmpResource.getParentResourceId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpResource.getParentResourceId());
          }
          final int _tmp;
          _tmp = _tmpResource.isShared() ? 1 : 0;
          stmt.bindLong(12, _tmp);
          stmt.bindLong(13, _tmpResource.getShareExpirationDateMillis());
          final int _tmp_1;
          _tmp_1 = _tmpResource.hasSharePin() ? 1 : 0;
          stmt.bindLong(14, _tmp_1);
          if (_tmpResource.getDescription() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpResource.getDescription());
          }
          stmt.bindLong(16, _tmpResource.getModificationMillis());
          stmt.bindLong(17, _tmpResource.getServerCreationMillis());
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    this.__preparedStmtOfDeleteTimelineTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM timeline_items";
        return _query;
      }
    };
  }

  @Override
  public void replaceItems(final Collection<TimelineItem> items) {
    // Room check that throws if this blocking call is made while the thread holds a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole collection is inserted inside one transaction. If any row fails,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row of this call.
      __insertionAdapterOfTimelineItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItems(final List<TimelineItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, one row whose key already exists throws here. Because the transaction is
      // never marked successful, none of the list's rows are kept.
      __insertionAdapterOfTimelineItem_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTimelineTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the finally block
    // after it ends. This makes it available to the next call even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTimelineTable.acquire();
    __db.beginTransaction();
    try {
      // DELETE without a WHERE clause removes every row. The number of rows affected is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTimelineTable.release(_stmt);
    }
  }

  @Override
  public List<TimelineItem> getItemsAtPositionSortedByDate(final int startIndex, final int pageSize) {
    // Sorting by day, newest first, and then by id descending fixes the order among rows on the
    // same day. That keeps consecutive LIMIT/OFFSET pages from overlapping or skipping rows as
    // long as the table is unchanged between calls.
    final String _sql = "SELECT * FROM timeline_items ORDER BY day DESC, id DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first placeholder is LIMIT and the second is OFFSET, so pageSize binds before
    // startIndex. For example, startIndex 40 and pageSize 20 return rows 41 to 60 of the sorted
    // order. Past the end, the result is an empty list.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startIndex);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database, without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws at
      // this point instead of producing wrong values per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfCreationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "creationMillis");
      final int _cursorIndexOfParentResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentResourceId");
      final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
      final int _cursorIndexOfShareExpirationDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "shareExpirationDateMillis");
      final int _cursorIndexOfHasSharePin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSharePin");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfModificationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationMillis");
      final int _cursorIndexOfServerCreationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "serverCreationMillis");
      // The list is pre-sized to the cursor's row count, so it does not grow during the loop.
      final List<TimelineItem> _result = new ArrayList<TimelineItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimelineItem _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final TimelineResource _tmpResource;
        // A resource is built unless all fourteen resource columns are NULL, which is the all-NULL
        // case that bind writes for a null resource. One non-null column, for example size = 0, is
        // enough to create a TimelineResource.
        if (! (_cursor.isNull(_cursorIndexOfResourceId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfMimeType) && _cursor.isNull(_cursorIndexOfETag) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfThumbnailUri) && _cursor.isNull(_cursorIndexOfCreationMillis) && _cursor.isNull(_cursorIndexOfParentResourceId) && _cursor.isNull(_cursorIndexOfIsShared) && _cursor.isNull(_cursorIndexOfShareExpirationDateMillis) && _cursor.isNull(_cursorIndexOfHasSharePin) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfModificationMillis) && _cursor.isNull(_cursorIndexOfServerCreationMillis))) {
          final String _tmpResourceId;
          _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpMimeType;
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
          final String _tmpETag;
          _tmpETag = _cursor.getString(_cursorIndexOfETag);
          final long _tmpSize;
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
          final String _tmpThumbnailUri;
          _tmpThumbnailUri = _cursor.getString(_cursorIndexOfThumbnailUri);
          final long _tmpCreationMillis;
          _tmpCreationMillis = _cursor.getLong(_cursorIndexOfCreationMillis);
          final String _tmpParentResourceId;
          _tmpParentResourceId = _cursor.getString(_cursorIndexOfParentResourceId);
          final boolean _tmpIsShared;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsShared);
          // Any non-zero integer becomes true, matching the 1/0 encoding used by the adapters.
          _tmpIsShared = _tmp != 0;
          final long _tmpShareExpirationDateMillis;
          _tmpShareExpirationDateMillis = _cursor.getLong(_cursorIndexOfShareExpirationDateMillis);
          final boolean _tmpHasSharePin;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasSharePin);
          _tmpHasSharePin = _tmp_1 != 0;
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final long _tmpModificationMillis;
          _tmpModificationMillis = _cursor.getLong(_cursorIndexOfModificationMillis);
          final long _tmpServerCreationMillis;
          _tmpServerCreationMillis = _cursor.getLong(_cursorIndexOfServerCreationMillis);
          _tmpResource = new TimelineResource(_tmpResourceId,_tmpName,_tmpMimeType,_tmpETag,_tmpSize,_tmpThumbnailUri,_tmpCreationMillis,_tmpParentResourceId,_tmpIsShared,_tmpShareExpirationDateMillis,_tmpHasSharePin,_tmpDescription,_tmpModificationMillis,_tmpServerCreationMillis);
        }  else  {
          _tmpResource = null;
        }
        _item = new TimelineItem(_tmpId,_tmpDate,_tmpDay,_tmpResource);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to Room's pool. Both steps
      // run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TimelineItem> getAllItemsSortedByDate() {
    // Same ordering as the paged query, but without LIMIT or OFFSET, so every row is loaded into
    // memory at once.
    final String _sql = "SELECT * FROM timeline_items ORDER BY day DESC, id DESC";
    // Zero bind arguments, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfCreationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "creationMillis");
      final int _cursorIndexOfParentResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentResourceId");
      final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
      final int _cursorIndexOfShareExpirationDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "shareExpirationDateMillis");
      final int _cursorIndexOfHasSharePin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSharePin");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfModificationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationMillis");
      final int _cursorIndexOfServerCreationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "serverCreationMillis");
      final List<TimelineItem> _result = new ArrayList<TimelineItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimelineItem _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final TimelineResource _tmpResource;
        // Same rule as in the paged query: the resource is null only when every one of its
        // fourteen columns is NULL.
        if (! (_cursor.isNull(_cursorIndexOfResourceId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfMimeType) && _cursor.isNull(_cursorIndexOfETag) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfThumbnailUri) && _cursor.isNull(_cursorIndexOfCreationMillis) && _cursor.isNull(_cursorIndexOfParentResourceId) && _cursor.isNull(_cursorIndexOfIsShared) && _cursor.isNull(_cursorIndexOfShareExpirationDateMillis) && _cursor.isNull(_cursorIndexOfHasSharePin) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfModificationMillis) && _cursor.isNull(_cursorIndexOfServerCreationMillis))) {
          final String _tmpResourceId;
          _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpMimeType;
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
          final String _tmpETag;
          _tmpETag = _cursor.getString(_cursorIndexOfETag);
          final long _tmpSize;
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
          final String _tmpThumbnailUri;
          _tmpThumbnailUri = _cursor.getString(_cursorIndexOfThumbnailUri);
          final long _tmpCreationMillis;
          _tmpCreationMillis = _cursor.getLong(_cursorIndexOfCreationMillis);
          final String _tmpParentResourceId;
          _tmpParentResourceId = _cursor.getString(_cursorIndexOfParentResourceId);
          final boolean _tmpIsShared;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsShared);
          _tmpIsShared = _tmp != 0;
          final long _tmpShareExpirationDateMillis;
          _tmpShareExpirationDateMillis = _cursor.getLong(_cursorIndexOfShareExpirationDateMillis);
          final boolean _tmpHasSharePin;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasSharePin);
          _tmpHasSharePin = _tmp_1 != 0;
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final long _tmpModificationMillis;
          _tmpModificationMillis = _cursor.getLong(_cursorIndexOfModificationMillis);
          final long _tmpServerCreationMillis;
          _tmpServerCreationMillis = _cursor.getLong(_cursorIndexOfServerCreationMillis);
          _tmpResource = new TimelineResource(_tmpResourceId,_tmpName,_tmpMimeType,_tmpETag,_tmpSize,_tmpThumbnailUri,_tmpCreationMillis,_tmpParentResourceId,_tmpIsShared,_tmpShareExpirationDateMillis,_tmpHasSharePin,_tmpDescription,_tmpModificationMillis,_tmpServerCreationMillis);
        }  else  {
          _tmpResource = null;
        }
        // id, date and day are read without NULL checks, because these fields are primitives in
        // TimelineItem.
        _item = new TimelineItem(_tmpId,_tmpDate,_tmpDay,_tmpResource);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getItemsCount() {
    // COUNT(*) returns exactly one row, 0 for an empty table. The else branch below is only a
    // fallback.
    final String _sql = "SELECT COUNT(*) FROM timeline_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getMaxDate() {
    final String _sql = "SELECT MAX(date) FROM timeline_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // MAX over an empty table still yields one row, but its value is NULL. That case, or a table
      // where every date is NULL, returns null rather than 0, so callers can tell "no data" apart
      // from a real date.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
  public Long getMinDate() {
    // Mirrors getMaxDate: the smallest date, or null when no non-null date exists.
    final String _sql = "SELECT MIN(date) FROM timeline_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
  public void removeItems(final List<String> hrefs) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built per call with one placeholder per element. For example, three strings
    // give "DELETE FROM timeline_items WHERE id IN (?,?,?)". Because the SQL text varies with the
    // list size, the statement is compiled here instead of being shared.
    _stringBuilder.append("DELETE FROM timeline_items WHERE id IN (");
    // The size is taken once. The loop below must bind exactly that many values, placeholders 1 to
    // _inputSize, in list order.
    final int _inputSize = hrefs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : hrefs) {
      if (_item == null) {
        // A null entry binds SQL NULL. In an IN test, NULL matches no row, so that entry deletes
        // nothing.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction starts. Only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long hasPersistedContent(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Unlike the other reads, this method gets no RoomSQLiteQuery from the pool. The caller owns
    // the query object, so only the cursor is closed here.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
