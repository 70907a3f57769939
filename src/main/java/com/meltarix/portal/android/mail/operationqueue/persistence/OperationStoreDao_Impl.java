/*
 * Implements the three DAO calls on the operationStore table. Insert and delete each run in their
 * own transaction through prebuilt statement adapters. The read maps cursor rows back to
 * OperationStoreEntity, turning the stored type text back into an OperationType through
 * OperationStoreConverters.
 */
package com.meltarix.portal.android.mail.operationqueue.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.mail.operationqueue.OperationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link OperationStoreDao} (written in the form Room 2.2 generates).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OperationStoreDao_Impl implements OperationStoreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OperationStoreEntity> __insertionAdapterOfOperationStoreEntity;

  private final EntityDeletionOrUpdateAdapter<OperationStoreEntity> __deletionAdapterOfOperationStoreEntity;

  // One converter instance serves both insert and read, so the type is written and parsed by the
  // same pair of methods.
  private final OperationStoreConverters __operationStoreConverters = new OperationStoreConverters();

  public OperationStoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperationStoreEntity = new EntityInsertionAdapter<OperationStoreEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT picks the next row id.
        // Example: a new entity with id 0 might be stored as id 7, and 7 is what insertCommand
        // returns. OR ABORT makes a clash with an existing non-zero id fail.
        return "INSERT OR ABORT INTO `operationStore` (`id`,`operationType`,`dataJson`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperationStoreEntity value) {
        stmt.bindLong(1, value.getId());
        final String _tmp = __operationStoreConverters.fromOperationTypeToString(value.getOperationType());
        stmt.bindString(2, _tmp);
        stmt.bindString(3, value.getDataJson());
      }
    };
    this.__deletionAdapterOfOperationStoreEntity = new EntityDeletionOrUpdateAdapter<OperationStoreEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone, so only the entity's id has to be right; an id with no row deletes
        // nothing.
        return "DELETE FROM `operationStore` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperationStoreEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertCommand(final OperationStoreEntity operationStoreEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      long _result = __insertionAdapterOfOperationStoreEntity.insertAndReturnId(operationStoreEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCommand(final OperationStoreEntity operationStoreEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOperationStoreEntity.handle(operationStoreEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OperationStoreEntity> getAllCommands() {
    final String _sql = "SELECT * FROM operationStore ORDER BY id ASC";
    // The query has no bind arguments. The pooled query object is handed back in the finally
    // block, together with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name and throw if a column is missing, instead of
      // failing row by row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
      final List<OperationStoreEntity> _result = new ArrayList<OperationStoreEntity>(_cursor.getCount());
      // An empty table gives an empty list.
      while (_cursor.moveToNext()) {
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        final OperationType _tmpOperationType = __operationStoreConverters.fromStringToOperationType(_cursor.getString(_cursorIndexOfOperationType));
        final String _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
        _result.add(new OperationStoreEntity(_tmpId, _tmpOperationType, _tmpDataJson));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
