/*
 * Stores tracking history rows for shipments in the Tracking table through Room, and reads them
 * back as lists of TrackingEntity. The constructor builds one insertion adapter, one deletion
 * adapter, one update adapter and a shared delete-by-shipment statement, all bound to the same
 * RoomDatabase. Each write method runs its adapter or statement inside a database transaction that
 * commits only if the call returns normally. Dates and the tracking state pass through one
 * RoomConverters instance in both directions: to long and int when binding, and back to Date and
 * TrackingState when reading. Both read methods run the same shipment_id query and map every
 * cursor row into a new entity.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.mail.trackandtrace.database.RoomConverters;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackingHistoryDao_Impl extends TrackingHistoryDao {
  // The database that every adapter, statement and query in this class is bound to; all
  // transactions begin and end on it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert call. Its bind method fills the 13
  // parameters in the same order as the column list in its query.
  private final EntityInsertionAdapter<TrackingEntity> __insertionAdapterOfTrackingEntity;

  // Removes rows by primary key only, so an entity needs its stored id for the delete to match
  // anything.
  private final EntityDeletionOrUpdateAdapter<TrackingEntity> __deletionAdapterOfTrackingEntity;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<TrackingEntity> __updateAdapterOfTrackingEntity;

  // Pooled compiled statement for the bulk delete by shipment. Each use must be paired as acquire
  // then release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryForShipment;

  // Shared by the binding and reading code, so a value written through one conversion is read back
  // through its inverse.
  private final RoomConverters __roomConverters = new RoomConverters();

  public TrackingHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackingEntity = new EntityInsertionAdapter<TrackingEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a constraint instead of failing the transaction.
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that has not been given an id is
        // not stored with key 0.
        return "INSERT OR IGNORE INTO `Tracking` (`id`,`tracking_id`,`shipment_id`,`estimated_delivery_date`,`estimated_delivery_time_to`,`estimated_delivery_time_from`,`timestamp`,`country`,`location`,`common_message`,`carrier_message`,`tracking_state`,`carrier_tracking_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackingEntity value) {
        // Parameter indexes 1 to 13 follow the column order in createQuery. Moving a column there
        // means renumbering every bind below it.
        stmt.bindLong(1, value.getId());
        if (value.getTrackingId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrackingId());
        }
        if (value.getShipmentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShipmentId());
        }
        final Long _tmp;
        // Each Date goes through dateToTimestamp. A null result binds SQL NULL; otherwise the long
        // is bound, so a converter result of 5000 is stored as the integer 5000.
        _tmp = __roomConverters.dateToTimestamp(value.getEstimatedDeliveryDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __roomConverters.dateToTimestamp(value.getEstimatedDeliveryTimeTo());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __roomConverters.dateToTimestamp(value.getEstimatedDeliveryTimeFrom());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __roomConverters.dateToTimestamp(value.getTimeStamp());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        // Nullable strings take an explicit bindNull branch, because a null value cannot be passed
        // to bindString.
        if (value.getCountry() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountry());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocation());
        }
        if (value.getCommonMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCommonMessage());
        }
        if (value.getCarrierMessage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCarrierMessage());
        }
        final int _tmp_4;
        // The state converter returns a primitive int, so this parameter has no null branch and is
        // always bound as a number.
        _tmp_4 = __roomConverters.fromTrackingStateToInt(value.getTrackingState());
        stmt.bindLong(12, _tmp_4);
        if (value.getCarrierTrackingUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCarrierTrackingUrl());
        }
      }
    };
    this.__deletionAdapterOfTrackingEntity = new EntityDeletionOrUpdateAdapter<TrackingEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed entity have no effect on which
        // row is removed.
        return "DELETE FROM `Tracking` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackingEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTrackingEntity = new EntityDeletionOrUpdateAdapter<TrackingEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which rolls back the whole batch in the
        // caller's transaction. Every column, including id, is rewritten.
        return "UPDATE OR ABORT `Tracking` SET `id` = ?,`tracking_id` = ?,`shipment_id` = ?,`estimated_delivery_date` = ?,`estimated_delivery_time_to` = ?,`estimated_delivery_time_from` = ?,`timestamp` = ?,`country` = ?,`location` = ?,`common_message` = ?,`carrier_message` = ?,`tracking_state` = ?,`carrier_tracking_url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackingEntity value) {
        // Parameters 1 to 13 mirror the insert binding exactly; parameter 14 is the WHERE key.
        stmt.bindLong(1, value.getId());
        if (value.getTrackingId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrackingId());
        }
        if (value.getShipmentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShipmentId());
        }
        final Long _tmp;
        _tmp = __roomConverters.dateToTimestamp(value.getEstimatedDeliveryDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __roomConverters.dateToTimestamp(value.getEstimatedDeliveryTimeTo());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __roomConverters.dateToTimestamp(value.getEstimatedDeliveryTimeFrom());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __roomConverters.dateToTimestamp(value.getTimeStamp());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        if (value.getCountry() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountry());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocation());
        }
        if (value.getCommonMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCommonMessage());
        }
        if (value.getCarrierMessage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCarrierMessage());
        }
        final int _tmp_4;
        _tmp_4 = __roomConverters.fromTrackingStateToInt(value.getTrackingState());
        stmt.bindLong(12, _tmp_4);
        if (value.getCarrierTrackingUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCarrierTrackingUrl());
        }
        // The same id is bound to both the SET and the WHERE clauses, so the row keeps its key.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteHistoryForShipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every history row of one shipment in a single statement.
        final String _query = "DELETE FROM tracking where shipment_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TrackingEntity entity) {
    // Fails fast if this blocking call is made inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new row id. When OR IGNORE skips the row, it returns -1.
      long _result = __insertionAdapterOfTrackingEntity.insertAndReturnId(entity);
      // Marking success before endTransaction commits the insert. If the insert throws, the
      // finally block ends the transaction without the mark, and the insert rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends TrackingEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per list element, in list order, and -1 for each ignored row. The whole
      // list commits together, and an exception rolls it all back.
      List<Long> _result = __insertionAdapterOfTrackingEntity.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends TrackingEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity and returns the affected count, which is
      // discarded here. An entity whose id has no row is passed over silently.
      __deletionAdapterOfTrackingEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends TrackingEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per entity. An entity whose id matches no row changes nothing and
      // raises no error.
      __updateAdapterOfTrackingEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends TrackingEntity> trackingEntityList) {
    // Wraps the base class logic in one transaction, so all of its writes commit together or not
    // at all.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(trackingEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistoryForShipment(final String shipmentId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The release in the finally block hands it back even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryForShipment.acquire();
    int _argIndex = 1;
    // A null shipmentId binds NULL. Since shipment_id = NULL is never true in SQL, nothing is
    // deleted.
    if (shipmentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shipmentId);
    }
    // The argument is bound before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which is ignored. Zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHistoryForShipment.release(_stmt);
    }
  }

  @Override
  public List<TrackingEntity> getTrackingHistoryForShipment(final String id) {
    // Selects all columns, so the column-index lookups below depend on the table's column names.
    final String _sql = "SELECT * FROM tracking where shipment_id = ?";
    // Takes a pooled query object sized for one argument. It goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, so the query matches no rows and the method returns an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. A missing column throws here,
      // so a renamed column fails at the first query, not per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_id");
      final int _cursorIndexOfEstimatedDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_delivery_date");
      final int _cursorIndexOfEstimatedDeliveryTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_delivery_time_to");
      final int _cursorIndexOfEstimatedDeliveryTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_delivery_time_from");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCommonMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "common_message");
      final int _cursorIndexOfCarrierMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_message");
      final int _cursorIndexOfTrackingState = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_state");
      final int _cursorIndexOfCarrierTrackingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_tracking_url");
      // Presized to the row count, so the list does not grow while rows are added.
      final List<TrackingEntity> _result = new ArrayList<TrackingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackingEntity _item;
        final String _tmpTrackingId;
        _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
        final String _tmpShipmentId;
        _tmpShipmentId = _cursor.getString(_cursorIndexOfShipmentId);
        final Date _tmpEstimatedDeliveryDate;
        final Long _tmp;
        // The isNull check lets a NULL column reach fromTimestamp as null rather than as a number
        // read by getLong.
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEstimatedDeliveryDate);
        }
        _tmpEstimatedDeliveryDate = __roomConverters.fromTimestamp(_tmp);
        final Date _tmpEstimatedDeliveryTimeTo;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryTimeTo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryTimeTo);
        }
        _tmpEstimatedDeliveryTimeTo = __roomConverters.fromTimestamp(_tmp_1);
        final Date _tmpEstimatedDeliveryTimeFrom;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryTimeFrom)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryTimeFrom);
        }
        _tmpEstimatedDeliveryTimeFrom = __roomConverters.fromTimestamp(_tmp_2);
        final Date _tmpTimeStamp;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __roomConverters.fromTimestamp(_tmp_3);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final String _tmpCommonMessage;
        _tmpCommonMessage = _cursor.getString(_cursorIndexOfCommonMessage);
        final String _tmpCarrierMessage;
        _tmpCarrierMessage = _cursor.getString(_cursorIndexOfCarrierMessage);
        final TrackingState _tmpTrackingState;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfTrackingState);
        // Reverses the int mapping used when binding, turning the stored number back into a
        // TrackingState.
        _tmpTrackingState = __roomConverters.fromIntToTrackingState(_tmp_4);
        final String _tmpCarrierTrackingUrl;
        _tmpCarrierTrackingUrl = _cursor.getString(_cursorIndexOfCarrierTrackingUrl);
        // The constructor takes every column except id, so the id is set separately afterwards.
        _item = new TrackingEntity(_tmpTrackingId,_tmpShipmentId,_tmpEstimatedDeliveryDate,_tmpEstimatedDeliveryTimeTo,_tmpEstimatedDeliveryTimeFrom,_tmpTimeStamp,_tmpCountry,_tmpLocation,_tmpCommonMessage,_tmpCarrierMessage,_tmpTrackingState,_tmpCarrierTrackingUrl);
        final int _tmpId;
        // The key is read as an int and applied with setId. Without this step, the entity would
        // not match its row in delete or update.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
      return _result;
    } finally {
      // Closing the cursor and releasing the query in the finally block frees both, even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackingEntity> getTrackingHistory(final String trackingNumber) {
    // trackingNumber is matched against shipment_id, so this returns the same rows as
    // getTrackingHistoryForShipment for the same string.
    final String _sql = "SELECT * FROM tracking where shipment_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null trackingNumber binds NULL and yields an empty list.
    if (trackingNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackingNumber);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal, as in the method above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name column lookup as above; it throws if the Tracking schema lacks any listed
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_id");
      final int _cursorIndexOfEstimatedDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_delivery_date");
      final int _cursorIndexOfEstimatedDeliveryTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_delivery_time_to");
      final int _cursorIndexOfEstimatedDeliveryTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_delivery_time_from");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCommonMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "common_message");
      final int _cursorIndexOfCarrierMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_message");
      final int _cursorIndexOfTrackingState = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_state");
      final int _cursorIndexOfCarrierTrackingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_tracking_url");
      // Presized from the cursor's row count.
      final List<TrackingEntity> _result = new ArrayList<TrackingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackingEntity _item;
        final String _tmpTrackingId;
        _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
        final String _tmpShipmentId;
        _tmpShipmentId = _cursor.getString(_cursorIndexOfShipmentId);
        final Date _tmpEstimatedDeliveryDate;
        final Long _tmp;
        // NULL date columns become a null argument to fromTimestamp instead of being read as a
        // long.
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEstimatedDeliveryDate);
        }
        _tmpEstimatedDeliveryDate = __roomConverters.fromTimestamp(_tmp);
        final Date _tmpEstimatedDeliveryTimeTo;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryTimeTo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryTimeTo);
        }
        _tmpEstimatedDeliveryTimeTo = __roomConverters.fromTimestamp(_tmp_1);
        final Date _tmpEstimatedDeliveryTimeFrom;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryTimeFrom)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryTimeFrom);
        }
        _tmpEstimatedDeliveryTimeFrom = __roomConverters.fromTimestamp(_tmp_2);
        final Date _tmpTimeStamp;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __roomConverters.fromTimestamp(_tmp_3);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final String _tmpCommonMessage;
        _tmpCommonMessage = _cursor.getString(_cursorIndexOfCommonMessage);
        final String _tmpCarrierMessage;
        _tmpCarrierMessage = _cursor.getString(_cursorIndexOfCarrierMessage);
        final TrackingState _tmpTrackingState;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfTrackingState);
        // The stored int goes back through the state converter.
        _tmpTrackingState = __roomConverters.fromIntToTrackingState(_tmp_4);
        final String _tmpCarrierTrackingUrl;
        _tmpCarrierTrackingUrl = _cursor.getString(_cursorIndexOfCarrierTrackingUrl);
        // Builds the entity from the twelve non-key columns.
        _item = new TrackingEntity(_tmpTrackingId,_tmpShipmentId,_tmpEstimatedDeliveryDate,_tmpEstimatedDeliveryTimeTo,_tmpEstimatedDeliveryTimeFrom,_tmpTimeStamp,_tmpCountry,_tmpLocation,_tmpCommonMessage,_tmpCarrierMessage,_tmpTrackingState,_tmpCarrierTrackingUrl);
        final int _tmpId;
        // The key is read as an int and set after construction.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled query on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
