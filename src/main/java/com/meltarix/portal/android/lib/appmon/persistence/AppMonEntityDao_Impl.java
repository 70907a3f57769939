/*
 * Implements the AppMon DAO over a RoomDatabase. The constructor builds one insertion adapter and
 * one deletion adapter per entity table. The store and delete methods run those adapters, each
 * call inside its own transaction. The list queries read a whole table through a cursor and
 * rebuild each entity column by column, turning map columns back from text. Every method blocks
 * the calling thread and first checks that it is not running inside a suspending transaction.
 */
package com.meltarix.portal.android.lib.appmon.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Room implementation of {@link AppMonEntityDao} (written in the form Room 2.2 generates); the maps
 * go through {@link MapTypeConverter}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppMonEntityDao_Impl implements AppMonEntityDao {
  // The database that every adapter and query runs against; it is set once in the constructor and
  // never replaced.
  private final RoomDatabase __db;

  // Each insertion adapter pairs the INSERT OR REPLACE text for one table with a bind method that
  // copies an entity's fields onto its placeholders.
  private final EntityInsertionAdapter<MonitoringEntity> __insertionAdapterOfMonitoringEntity;

  private final EntityInsertionAdapter<ErrorEntity> __insertionAdapterOfErrorEntity;

  private final EntityInsertionAdapter<MeasurementEntity> __insertionAdapterOfMeasurementEntity;

  // Each deletion adapter binds only the entity's id, the one column its DELETE matches.
  private final EntityDeletionOrUpdateAdapter<MonitoringEntity> __deletionAdapterOfMonitoringEntity;

  private final EntityDeletionOrUpdateAdapter<ErrorEntity> __deletionAdapterOfErrorEntity;

  private final EntityDeletionOrUpdateAdapter<MeasurementEntity> __deletionAdapterOfMeasurementEntity;

  // All six adapters are built here, one per table and operation, and every later store or delete
  // call reuses them.
  public AppMonEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitoringEntity = new EntityInsertionAdapter<MonitoringEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the placeholder numbers bind uses: id 1, event 2, extraProperties
        // 3, increment 4. Change both together when adding a column.
        return "INSERT OR REPLACE INTO `MonitoringEntity` (`id`,`event`,`extraProperties`,`increment`) VALUES (?,?,?,?)";
      }

      // Placeholders count from 1. Each nullable String gets an explicit bindNull branch because
      // bindString does not accept null.
      @Override
      public void bind(SupportSQLiteStatement stmt, MonitoringEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getEvent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvent());
        }
        final String _tmp;
        // The map becomes one text value through MapTypeConverter; when the converter returns
        // null, the column is stored as NULL.
        _tmp = MapTypeConverter.stringStringMapToString(value.getExtraProperties());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // increment is a primitive int, so it needs no null branch, and bindLong widens it to
        // long.
        stmt.bindLong(4, value.getIncrement());
      }
    };
    this.__insertionAdapterOfErrorEntity = new EntityInsertionAdapter<ErrorEntity>(__db) {
      @Override
      public String createQuery() {
        // Same layout as MonitoringEntity, with error in place of event.
        return "INSERT OR REPLACE INTO `ErrorEntity` (`id`,`error`,`extraProperties`,`increment`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getError() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getError());
        }
        final String _tmp;
        _tmp = MapTypeConverter.stringStringMapToString(value.getExtraProperties());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getIncrement());
      }
    };
    this.__insertionAdapterOfMeasurementEntity = new EntityInsertionAdapter<MeasurementEntity>(__db) {
      @Override
      public String createQuery() {
        // Measurement rows have no increment column; both columns after id hold maps stored as
        // text.
        return "INSERT OR REPLACE INTO `MeasurementEntity` (`id`,`durations`,`extraProperties`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        // durations use the String-to-Long map conversion, while extraProperties below uses the
        // String-to-String one.
        _tmp = MapTypeConverter.stringLongMapToString(value.getDurations());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = MapTypeConverter.stringStringMapToString(value.getExtraProperties());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfMonitoringEntity = new EntityDeletionOrUpdateAdapter<MonitoringEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by id only. A null id binds NULL, and because id = NULL is never true in
        // SQL, that delete removes nothing.
        return "DELETE FROM `MonitoringEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitoringEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfErrorEntity = new EntityDeletionOrUpdateAdapter<ErrorEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ErrorEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfMeasurementEntity = new EntityDeletionOrUpdateAdapter<MeasurementEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MeasurementEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasurementEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  // Checks first that the call is not made from inside a suspending transaction, since this method
  // blocks.
  @Override
  public void storeMonitoringEntity(final MonitoringEntity entity) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. If insert throws,
    // endTransaction in the finally block rolls it back and the exception propagates to the
    // caller.
    __db.beginTransaction();
    try {
      // insert binds the entity through the adapter and executes the statement. With REPLACE, any
      // existing row with the same id is removed before the new row is written.
      __insertionAdapterOfMonitoringEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as storeMonitoringEntity, for the error table.
  @Override
  public void storeErrorEntity(final ErrorEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfErrorEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern again, for the measurement table.
  @Override
  public void storeMeasurementEntity(final MeasurementEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeasurementEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletion follows the same check, begin, mark successful and end sequence as the store methods.
  @Override
  public void deleteMonitoringEntity(final MonitoringEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, and that count is ignored here, so deleting an
      // id that is not stored completes without error.
      __deletionAdapterOfMonitoringEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteErrorEntity(final ErrorEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfErrorEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMeasurementEntity(final MeasurementEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMeasurementEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MonitoringEntity> getMonitoringEntities() {
    final String _sql = "SELECT * FROM MonitoringEntity";
    // Takes a pooled query object with no bind arguments; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as it is rather than copying it into memory first, and null passes
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop; a missing column throws here instead
      // of a later read using index -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfExtraProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "extraProperties");
      final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "increment");
      // Sized to the row count so the list does not grow while it fills.
      final List<MonitoringEntity> _result = new ArrayList<MonitoringEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and stops after the
      // last row; an empty table returns an empty list.
      while(_cursor.moveToNext()) {
        final MonitoringEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final Map<String, String> _tmpExtraProperties;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExtraProperties);
        // A NULL extraProperties column comes back from getString as null and is passed to the
        // converter as null.
        _tmpExtraProperties = MapTypeConverter.stringToStringStringMap(_tmp);
        final int _tmpIncrement;
        _tmpIncrement = _cursor.getInt(_cursorIndexOfIncrement);
        // The constructor arguments follow the column order id, event, extraProperties, increment.
        _item = new MonitoringEntity(_tmpId,_tmpEvent,_tmpExtraProperties,_tmpIncrement);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ErrorEntity> getErrorEntities() {
    // Reads ErrorEntity the same way, with the error column in place of event.
    final String _sql = "SELECT * FROM ErrorEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfExtraProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "extraProperties");
      final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "increment");
      final List<ErrorEntity> _result = new ArrayList<ErrorEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        final Map<String, String> _tmpExtraProperties;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExtraProperties);
        _tmpExtraProperties = MapTypeConverter.stringToStringStringMap(_tmp);
        final int _tmpIncrement;
        _tmpIncrement = _cursor.getInt(_cursorIndexOfIncrement);
        // Argument order matches the ErrorEntity columns: id, error, extraProperties, increment.
        _item = new ErrorEntity(_tmpId,_tmpError,_tmpExtraProperties,_tmpIncrement);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MeasurementEntity> getMeasurementEntities() {
    // Measurement rows carry two map columns, and each is converted from its own temporary string.
    final String _sql = "SELECT * FROM MeasurementEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDurations = CursorUtil.getColumnIndexOrThrow(_cursor, "durations");
      final int _cursorIndexOfExtraProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "extraProperties");
      final List<MeasurementEntity> _result = new ArrayList<MeasurementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeasurementEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Map<String, Long> _tmpDurations;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDurations);
        // durations come back through the String-to-Long conversion, the counterpart of the one
        // used in its insertion adapter.
        _tmpDurations = MapTypeConverter.stringToStringLongMap(_tmp);
        final Map<String, String> _tmpExtraProperties;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExtraProperties);
        _tmpExtraProperties = MapTypeConverter.stringToStringStringMap(_tmp_1);
        _item = new MeasurementEntity(_tmpId,_tmpDurations,_tmpExtraProperties);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
