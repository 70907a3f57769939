/*
 * Stores shipment rows and reads them back together with their tracking rows on a Room database.
 * Each write goes through a prepared adapter or shared statement and runs in its own transaction.
 * Each read runs two passes over one cursor. The first pass collects the distinct shipment ids
 * into a map. A batched IN query then fills each id's list of TrackingEntity, and the second pass
 * builds one ShipmentWithTracking per row from the shipment columns and that id's list. The
 * account and mail queries return RxJava Observables that re-run when the Tracking or shipment
 * table changes, and a single RoomConverters instance maps dates, mail uid lists and tracking
 * states to and from column values.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.mail.trackandtrace.database.RoomConverters;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.ShipmentWithTracking;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Concrete DAO on top of ShipmentWithTrackingDao. insertOrUpdate defers its logic to the
 * superclass and only adds the enclosing transaction; every other method issues its own SQL.
 */
public final class ShipmentWithTrackingDao_Impl extends ShipmentWithTrackingDao {
  /**
   * Every adapter, shared statement, query and transaction in this class runs against this one
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE, so a row that violates a constraint, such as a shipment_id already
   * present, is skipped rather than raising an error, and its insert call reports -1 as the row
   * id.
   */
  private final EntityInsertionAdapter<ShipmentEntity> __insertionAdapterOfShipmentEntity;

  /**
   * Deletes by shipment_id alone; the other fields of the entity passed in play no part.
   */
  private final EntityDeletionOrUpdateAdapter<ShipmentEntity> __deletionAdapterOfShipmentEntity;

  /**
   * Rewrites every column of the row matched by shipment_id; OR ABORT makes a constraint violation
   * throw and undo that statement.
   */
  private final EntityDeletionOrUpdateAdapter<ShipmentEntity> __updateAdapterOfShipmentEntity;

  /**
   * One compiled DELETE reused across calls; each acquire must be paired with a release, or the
   * next caller gets a fresh statement instead of the shared one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteShipmentsForAccount;

  /**
   * Shared by all bind and read code here, so a column's stored form and its parsed form always
   * come from the same converter.
   */
  private final RoomConverters __roomConverters = new RoomConverters();

  public ShipmentWithTrackingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShipmentEntity = new EntityInsertionAdapter<ShipmentEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indices 1 to 11 used in bind below; reordering either
        // side shifts every value into the wrong column.
        return "INSERT OR IGNORE INTO `Shipment` (`shipment_id`,`account_uid`,`carrier`,`description`,`manual_state_changed`,`carrier_supported`,`tracked`,`mail_uids`,`carrier_generic_url`,`created`,`modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShipmentEntity value) {
        // Null strings are bound as SQL NULL because Android's bindString rejects a null value.
        if (value.getShipmentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShipmentId());
        }
        if (value.getAccountUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountUid());
        }
        if (value.getCarrier() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCarrier());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the read paths treat any nonzero value as true.
        _tmp = value.getManualStateChanged() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getCarrierSupported() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getTracked() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final String _tmp_3;
        // The whole mail uid list goes into one text column, and getMailShipments searches this
        // text with instr; a null result from the converter is stored as NULL.
        _tmp_3 = __roomConverters.fromMailUidListToString(value.getMailUids());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        if (value.getCarrierGenericUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCarrierGenericUrl());
        }
        final Long _tmp_4;
        // Dates are stored as Long timestamps; a null Date, or a null converter result, becomes
        // NULL instead of a number.
        _tmp_4 = __roomConverters.dateToTimestamp(value.getCreated());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __roomConverters.dateToTimestamp(value.getModified());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
      }
    };
    this.__deletionAdapterOfShipmentEntity = new EntityDeletionOrUpdateAdapter<ShipmentEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so an entity whose id matches no row deletes nothing and raises
        // no error.
        return "DELETE FROM `Shipment` WHERE `shipment_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShipmentEntity value) {
        if (value.getShipmentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShipmentId());
        }
      }
    };
    this.__updateAdapterOfShipmentEntity = new EntityDeletionOrUpdateAdapter<ShipmentEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 11 set the new values in the same order as the insert; parameter 12
        // picks the row to change.
        return "UPDATE OR ABORT `Shipment` SET `shipment_id` = ?,`account_uid` = ?,`carrier` = ?,`description` = ?,`manual_state_changed` = ?,`carrier_supported` = ?,`tracked` = ?,`mail_uids` = ?,`carrier_generic_url` = ?,`created` = ?,`modified` = ? WHERE `shipment_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShipmentEntity value) {
        // Parameters 1 to 11 are bound exactly as in the insertion adapter, so both adapters store
        // a field in the same form.
        if (value.getShipmentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShipmentId());
        }
        if (value.getAccountUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountUid());
        }
        if (value.getCarrier() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCarrier());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final int _tmp;
        _tmp = value.getManualStateChanged() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getCarrierSupported() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getTracked() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final String _tmp_3;
        _tmp_3 = __roomConverters.fromMailUidListToString(value.getMailUids());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        if (value.getCarrierGenericUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCarrierGenericUrl());
        }
        final Long _tmp_4;
        _tmp_4 = __roomConverters.dateToTimestamp(value.getCreated());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __roomConverters.dateToTimestamp(value.getModified());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        // The WHERE key is the same id bound at parameter 1, so an update rewrites the row in
        // place and never moves it to another id.
        if (value.getShipmentId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getShipmentId());
        }
      }
    };
    this.__preparedStmtOfDeleteShipmentsForAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every shipment row of one account in a single statement.
        final String _query = "DELETE FROM shipment WHERE account_uid = ?";
        return _query;
      }
    };
  }

  /**
   * Checks that no suspending transaction is open on this thread, then wraps the insert in a
   * transaction. If the insert throws, setTransactionSuccessful is skipped and endTransaction in
   * the finally block rolls the work back.
   */
  @Override
  public long insert(final ShipmentEntity shipment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfShipmentEntity.insertAndReturnId(shipment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends ShipmentEntity> shipments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The ids come back in the same order as the input; for example, inserting two new shipments
      // and one that already exists gives something like [n, n+1, -1].
      List<Long> _result = __insertionAdapterOfShipmentEntity.insertAndReturnIdsList(shipments);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends ShipmentEntity> shipments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShipmentEntity.handleMultiple(shipments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends ShipmentEntity> shipments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShipmentEntity.handleMultiple(shipments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends ShipmentEntity> shipments) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(shipments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteShipmentsForAccount(final String accountUid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and bound before the transaction starts; the finally block
    // releases it after endTransaction so it can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShipmentsForAccount.acquire();
    int _argIndex = 1;
    // A null accountUid binds NULL, and account_uid = NULL is never true in SQL, so that call
    // deletes nothing.
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteShipmentsForAccount.release(_stmt);
    }
  }

  @Override
  public boolean shipmentExists(final String shipmentId) {
    // COUNT() always yields exactly one row, 0 when nothing matches, so the answer comes from that
    // single value.
    final String _sql = "SELECT COUNT() FROM shipment where shipment_id = ?";
    // The query object comes from a pool sized for one argument and goes back to it in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null id the comparison is never true, so the count is 0 and the result is false.
    if (shipmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shipmentId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // The else branch returns false if the cursor somehow holds no row; any nonzero count means
      // true.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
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

  @Override
  public ShipmentWithTracking getShipment(final String shipmentId) {
    final String _sql = "SELECT * FROM shipment WHERE shipment_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (shipmentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shipmentId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // The OrThrow lookups make a missing shipment column fail at once, whereas the tracking
      // loader below tolerates missing columns.
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfCarrier = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfManualStateChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_state_changed");
      final int _cursorIndexOfCarrierSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_supported");
      final int _cursorIndexOfTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "tracked");
      final int _cursorIndexOfMailUids = CursorUtil.getColumnIndexOrThrow(_cursor, "mail_uids");
      final int _cursorIndexOfCarrierGenericUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_generic_url");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      // Maps each shipment id to the list that the tracking loader fills in place and the result
      // objects later hold.
      final ArrayMap<String, ArrayList<TrackingEntity>> _collectionTracking = new ArrayMap<String, ArrayList<TrackingEntity>>();
      // First pass: each distinct id gets one list, and duplicate ids reuse the list already
      // registered.
      while (_cursor.moveToNext()) {
        final String _tmpShipmentId = _cursor.getString(_cursorIndexOfShipmentId);
        ArrayList<TrackingEntity> _tmpTrackingEntityCollection = _collectionTracking.get(_tmpShipmentId);
        if (_tmpTrackingEntityCollection == null) {
          _tmpTrackingEntityCollection = new ArrayList<TrackingEntity>();
          _collectionTracking.put(_tmpShipmentId, _tmpTrackingEntityCollection);
        }
      }
      // Rewinds to before the first row so the cursor can be read again after the first pass
      // consumed it.
      _cursor.moveToPosition(-1);
      // Tracking rows must be loaded before any ShipmentWithTracking is built, because the lists
      // handed to the results are the ones filled here.
      __fetchRelationshipTrackingAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesTrackingEntity(_collectionTracking);
      final ShipmentWithTracking _result;
      if(_cursor.moveToFirst()) {
        final ShipmentEntity _tmpShipmentEntity;
        // Only a row whose eleven columns are all NULL yields a null shipmentEntity; the wrapper
        // is still built and gets that id's tracking list.
        if (! (_cursor.isNull(_cursorIndexOfShipmentId) && _cursor.isNull(_cursorIndexOfAccountUid) && _cursor.isNull(_cursorIndexOfCarrier) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfManualStateChanged) && _cursor.isNull(_cursorIndexOfCarrierSupported) && _cursor.isNull(_cursorIndexOfTracked) && _cursor.isNull(_cursorIndexOfMailUids) && _cursor.isNull(_cursorIndexOfCarrierGenericUrl) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfModified))) {
          final String _tmpShipmentId_1;
          _tmpShipmentId_1 = _cursor.getString(_cursorIndexOfShipmentId);
          final String _tmpAccountUid;
          _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
          final String _tmpCarrier;
          _tmpCarrier = _cursor.getString(_cursorIndexOfCarrier);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final boolean _tmpManualStateChanged;
          final int _tmp;
          // Any nonzero integer reads as true, which matches the 1 or 0 written by the adapters.
          _tmp = _cursor.getInt(_cursorIndexOfManualStateChanged);
          _tmpManualStateChanged = _tmp != 0;
          final boolean _tmpCarrierSupported;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfCarrierSupported);
          _tmpCarrierSupported = _tmp_1 != 0;
          final boolean _tmpTracked;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfTracked);
          _tmpTracked = _tmp_2 != 0;
          final List<MailUid> _tmpMailUids;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfMailUids);
          // Parses the mail_uids text back into a list, using the same converter that wrote it.
          _tmpMailUids = __roomConverters.fromStringToMailUidList(_tmp_3);
          final String _tmpCarrierGenericUrl;
          _tmpCarrierGenericUrl = _cursor.getString(_cursorIndexOfCarrierGenericUrl);
          final Date _tmpCreated;
          final Long _tmp_4;
          // isNull is checked before getLong because getLong on NULL returns 0, which would become
          // a date at timestamp 0 instead of null.
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
          }
          _tmpCreated = __roomConverters.fromTimestamp(_tmp_4);
          final Date _tmpModified;
          final Long _tmp_5;
          if (_cursor.isNull(_cursorIndexOfModified)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getLong(_cursorIndexOfModified);
          }
          _tmpModified = __roomConverters.fromTimestamp(_tmp_5);
          _tmpShipmentEntity = new ShipmentEntity(_tmpShipmentId_1,_tmpAccountUid,_tmpCarrier,_tmpDescription,_tmpManualStateChanged,_tmpCarrierSupported,_tmpTracked,_tmpMailUids,_tmpCarrierGenericUrl,_tmpCreated,_tmpModified);
        }  else  {
          _tmpShipmentEntity = null;
        }
        // Fetches this row's list by its id; an id absent from the map gets a fresh empty list, so
        // setTrackingEntity never receives null.
        ArrayList<TrackingEntity> _tmpTrackingCollection = _collectionTracking.get(_cursor.getString(_cursorIndexOfShipmentId));
        if (_tmpTrackingCollection == null) {
          _tmpTrackingCollection = new ArrayList<TrackingEntity>();
        }
        // The shipment is assigned to the public field while the tracking list goes through its
        // setter.
        final ShipmentWithTracking _tmpObject = new ShipmentWithTracking();
        _tmpObject.shipmentEntity=_tmpShipmentEntity;
        _tmpObject.setTrackingEntity(_tmpTrackingCollection);
        _result = _tmpObject;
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
  public Observable<List<ShipmentWithTracking>> getShipmentsForAccount(final String accountUid) {
    final String _sql = "SELECT * FROM `shipment` WHERE account_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    // The false flag runs each query outside a transaction; the table names listed here decide
    // which writes trigger a new emission.
    return RxRoom.createObservable(__db, false, new String[] {"Tracking","shipment"}, new Callable<List<ShipmentWithTracking>>() {
      @Override
      public List<ShipmentWithTracking> call() throws Exception {
        // Each emission uses a new cursor over the same bound statement, so every run sees the
        // tables as they are at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_id");
          final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
          final int _cursorIndexOfCarrier = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfManualStateChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_state_changed");
          final int _cursorIndexOfCarrierSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_supported");
          final int _cursorIndexOfTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "tracked");
          final int _cursorIndexOfMailUids = CursorUtil.getColumnIndexOrThrow(_cursor, "mail_uids");
          final int _cursorIndexOfCarrierGenericUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_generic_url");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final ArrayMap<String, ArrayList<TrackingEntity>> _collectionTracking = new ArrayMap<String, ArrayList<TrackingEntity>>();
          // First pass: registers each distinct shipment id, as in getShipment.
          while (_cursor.moveToNext()) {
            final String _tmpShipmentId = _cursor.getString(_cursorIndexOfShipmentId);
            ArrayList<TrackingEntity> _tmpTrackingEntityCollection = _collectionTracking.get(_tmpShipmentId);
            if (_tmpTrackingEntityCollection == null) {
              _tmpTrackingEntityCollection = new ArrayList<TrackingEntity>();
              _collectionTracking.put(_tmpShipmentId, _tmpTrackingEntityCollection);
            }
          }
          // Rewinds so the second loop, which uses moveToNext, starts again from the first row.
          _cursor.moveToPosition(-1);
          __fetchRelationshipTrackingAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesTrackingEntity(_collectionTracking);
          // Capacity equals the row count, since the result holds exactly one item per row, in
          // cursor order.
          final List<ShipmentWithTracking> _result = new ArrayList<ShipmentWithTracking>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ShipmentWithTracking _item;
            final ShipmentEntity _tmpShipmentEntity;
            // The same all-NULL test as in getShipment: such a row yields an item with a null
            // shipmentEntity, not a skipped row.
            if (! (_cursor.isNull(_cursorIndexOfShipmentId) && _cursor.isNull(_cursorIndexOfAccountUid) && _cursor.isNull(_cursorIndexOfCarrier) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfManualStateChanged) && _cursor.isNull(_cursorIndexOfCarrierSupported) && _cursor.isNull(_cursorIndexOfTracked) && _cursor.isNull(_cursorIndexOfMailUids) && _cursor.isNull(_cursorIndexOfCarrierGenericUrl) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfModified))) {
              final String _tmpShipmentId_1;
              _tmpShipmentId_1 = _cursor.getString(_cursorIndexOfShipmentId);
              final String _tmpAccountUid;
              _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
              final String _tmpCarrier;
              _tmpCarrier = _cursor.getString(_cursorIndexOfCarrier);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final boolean _tmpManualStateChanged;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfManualStateChanged);
              _tmpManualStateChanged = _tmp != 0;
              final boolean _tmpCarrierSupported;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfCarrierSupported);
              _tmpCarrierSupported = _tmp_1 != 0;
              final boolean _tmpTracked;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfTracked);
              _tmpTracked = _tmp_2 != 0;
              final List<MailUid> _tmpMailUids;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfMailUids);
              _tmpMailUids = __roomConverters.fromStringToMailUidList(_tmp_3);
              final String _tmpCarrierGenericUrl;
              _tmpCarrierGenericUrl = _cursor.getString(_cursorIndexOfCarrierGenericUrl);
              final Date _tmpCreated;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
              }
              _tmpCreated = __roomConverters.fromTimestamp(_tmp_4);
              final Date _tmpModified;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfModified);
              }
              _tmpModified = __roomConverters.fromTimestamp(_tmp_5);
              _tmpShipmentEntity = new ShipmentEntity(_tmpShipmentId_1,_tmpAccountUid,_tmpCarrier,_tmpDescription,_tmpManualStateChanged,_tmpCarrierSupported,_tmpTracked,_tmpMailUids,_tmpCarrierGenericUrl,_tmpCreated,_tmpModified);
            }  else  {
              _tmpShipmentEntity = null;
            }
            // A shipment with no Tracking rows keeps the empty list registered in the first pass,
            // so its item holds an empty list rather than null.
            ArrayList<TrackingEntity> _tmpTrackingCollection = _collectionTracking.get(_cursor.getString(_cursorIndexOfShipmentId));
            if (_tmpTrackingCollection == null) {
              _tmpTrackingCollection = new ArrayList<TrackingEntity>();
            }
            _item = new ShipmentWithTracking();
            _item.shipmentEntity=_tmpShipmentEntity;
            _item.setTrackingEntity(_tmpTrackingCollection);
            _result.add(_item);
          }
          // An account with no shipments emits an empty list rather than nothing.
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement must stay bound because later
          // emissions query it again.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this callable is finalized, since every emission
      // reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<ShipmentWithTracking>> getMailShipments(final String accountUid,
      final String mailUid) {
    // The mail uid is matched only as a whole comma-separated entry of the stored mail_uids text. A
    // null mailUid makes the searched entry NULL, so no rows are returned.
    final String _sql = "SELECT * FROM shipment WHERE account_uid = ? AND instr(',' || mail_uids || ',', ',' || ? || ',') > 0";
    // Two arguments are bound in order: the account at index 1 and the mail uid at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    _argIndex = 2;
    // Worked example: stored text 12,34 becomes ,12,34, and mailUid 3 becomes ,3, which is not
    // found, while mailUid 34 becomes ,34, and matches.
    if (mailUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mailUid);
    }
    // The same two tables are watched as in getShipmentsForAccount, so a tracking change also
    // refreshes the per-mail lists.
    return RxRoom.createObservable(__db, false, new String[] {"Tracking","shipment"}, new Callable<List<ShipmentWithTracking>>() {
      @Override
      public List<ShipmentWithTracking> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_id");
          final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
          final int _cursorIndexOfCarrier = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfManualStateChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_state_changed");
          final int _cursorIndexOfCarrierSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_supported");
          final int _cursorIndexOfTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "tracked");
          final int _cursorIndexOfMailUids = CursorUtil.getColumnIndexOrThrow(_cursor, "mail_uids");
          final int _cursorIndexOfCarrierGenericUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_generic_url");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final ArrayMap<String, ArrayList<TrackingEntity>> _collectionTracking = new ArrayMap<String, ArrayList<TrackingEntity>>();
          // First pass over the matching rows: registers each distinct shipment id once.
          while (_cursor.moveToNext()) {
            final String _tmpShipmentId = _cursor.getString(_cursorIndexOfShipmentId);
            ArrayList<TrackingEntity> _tmpTrackingEntityCollection = _collectionTracking.get(_tmpShipmentId);
            if (_tmpTrackingEntityCollection == null) {
              _tmpTrackingEntityCollection = new ArrayList<TrackingEntity>();
              _collectionTracking.put(_tmpShipmentId, _tmpTrackingEntityCollection);
            }
          }
          // Rewinds so the second pass reads every matching row again.
          _cursor.moveToPosition(-1);
          __fetchRelationshipTrackingAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesTrackingEntity(_collectionTracking);
          // One result item per matching row, in cursor order.
          final List<ShipmentWithTracking> _result = new ArrayList<ShipmentWithTracking>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ShipmentWithTracking _item;
            final ShipmentEntity _tmpShipmentEntity;
            // The same all-NULL test as the other readers: such a row gets a null shipmentEntity
            // but still appears in the list.
            if (! (_cursor.isNull(_cursorIndexOfShipmentId) && _cursor.isNull(_cursorIndexOfAccountUid) && _cursor.isNull(_cursorIndexOfCarrier) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfManualStateChanged) && _cursor.isNull(_cursorIndexOfCarrierSupported) && _cursor.isNull(_cursorIndexOfTracked) && _cursor.isNull(_cursorIndexOfMailUids) && _cursor.isNull(_cursorIndexOfCarrierGenericUrl) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfModified))) {
              final String _tmpShipmentId_1;
              _tmpShipmentId_1 = _cursor.getString(_cursorIndexOfShipmentId);
              final String _tmpAccountUid;
              _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
              final String _tmpCarrier;
              _tmpCarrier = _cursor.getString(_cursorIndexOfCarrier);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final boolean _tmpManualStateChanged;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfManualStateChanged);
              _tmpManualStateChanged = _tmp != 0;
              final boolean _tmpCarrierSupported;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfCarrierSupported);
              _tmpCarrierSupported = _tmp_1 != 0;
              final boolean _tmpTracked;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfTracked);
              _tmpTracked = _tmp_2 != 0;
              final List<MailUid> _tmpMailUids;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfMailUids);
              _tmpMailUids = __roomConverters.fromStringToMailUidList(_tmp_3);
              final String _tmpCarrierGenericUrl;
              _tmpCarrierGenericUrl = _cursor.getString(_cursorIndexOfCarrierGenericUrl);
              final Date _tmpCreated;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
              }
              _tmpCreated = __roomConverters.fromTimestamp(_tmp_4);
              final Date _tmpModified;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfModified);
              }
              _tmpModified = __roomConverters.fromTimestamp(_tmp_5);
              _tmpShipmentEntity = new ShipmentEntity(_tmpShipmentId_1,_tmpAccountUid,_tmpCarrier,_tmpDescription,_tmpManualStateChanged,_tmpCarrierSupported,_tmpTracked,_tmpMailUids,_tmpCarrierGenericUrl,_tmpCreated,_tmpModified);
            }  else  {
              _tmpShipmentEntity = null;
            }
            // An id missing from the map gets a fresh empty list rather than null.
            ArrayList<TrackingEntity> _tmpTrackingCollection = _collectionTracking.get(_cursor.getString(_cursorIndexOfShipmentId));
            if (_tmpTrackingCollection == null) {
              _tmpTrackingCollection = new ArrayList<TrackingEntity>();
            }
            _item = new ShipmentWithTracking();
            _item.shipmentEntity=_tmpShipmentEntity;
            _item.setTrackingEntity(_tmpTrackingCollection);
            _result.add(_item);
          }
          // An empty list is emitted when nothing matches, including when either argument is null.
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound statement stays for later emissions.
          _cursor.close();
        }
      }

      // Releases the pooled statement once this callable is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private void __fetchRelationshipTrackingAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesTrackingEntity(
      final ArrayMap<String, ArrayList<TrackingEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Worked example with N as the parameter limit: 2N+1 keys give three recursive calls holding
      // N, N and 1 keys, and each call falls through to the single query below.
      ArrayMap<String, ArrayList<TrackingEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<TrackingEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies the key and the same list object into the batch, so the recursive call fills the
        // caller's lists directly.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is queried and then replaced with an empty map, so no key is ever queried
        // twice.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipTrackingAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesTrackingEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<TrackingEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the remainder when the key count is not a multiple of the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshipTrackingAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesTrackingEntity(_tmpInnerMap);
      }
      // Returning here keeps the full, oversized key set from being queried after the batches.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds an IN list with one placeholder per key, so the argument count always equals the key
    // count.
    _stringBuilder.append("SELECT `id`,`tracking_id`,`shipment_id`,`estimated_delivery_date`,`estimated_delivery_time_to`,`estimated_delivery_time_from`,`timestamp`,`country`,`location`,`common_message`,`carrier_message`,`tracking_state`,`carrier_tracking_url` FROM `Tracking` WHERE `shipment_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order; a null key binds NULL, which IN never matches, so a
    // shipment with a null id ends with an empty list.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Queried without a transaction of its own; each batch is a separate query.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing; without the key column no row can be
      // matched, so every list stays as it is.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "shipment_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Every column is looked up leniently; a missing column becomes null in the entity, and a
      // missing id leaves the id unset.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndex(_cursor, "tracking_id");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndex(_cursor, "shipment_id");
      final int _cursorIndexOfEstimatedDeliveryDate = CursorUtil.getColumnIndex(_cursor, "estimated_delivery_date");
      final int _cursorIndexOfEstimatedDeliveryTimeTo = CursorUtil.getColumnIndex(_cursor, "estimated_delivery_time_to");
      final int _cursorIndexOfEstimatedDeliveryTimeFrom = CursorUtil.getColumnIndex(_cursor, "estimated_delivery_time_from");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "location");
      final int _cursorIndexOfCommonMessage = CursorUtil.getColumnIndex(_cursor, "common_message");
      final int _cursorIndexOfCarrierMessage = CursorUtil.getColumnIndex(_cursor, "carrier_message");
      final int _cursorIndexOfTrackingState = CursorUtil.getColumnIndex(_cursor, "tracking_state");
      final int _cursorIndexOfCarrierTrackingUrl = CursorUtil.getColumnIndex(_cursor, "carrier_tracking_url");
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // A row whose key is not in the map is skipped, so only the requested shipments receive
        // tracking rows.
        final ArrayList<TrackingEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final TrackingEntity _item_1;
          final String _tmpTrackingId;
          if (_cursorIndexOfTrackingId == -1) {
            _tmpTrackingId = null;
          } else {
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
          }
          final String _tmpShipmentId;
          if (_cursorIndexOfShipmentId == -1) {
            _tmpShipmentId = null;
          } else {
            _tmpShipmentId = _cursor.getString(_cursorIndexOfShipmentId);
          }
          final Date _tmpEstimatedDeliveryDate;
          if (_cursorIndexOfEstimatedDeliveryDate == -1) {
            _tmpEstimatedDeliveryDate = null;
          } else {
            final Long _tmp_6;
            // NULL timestamps become null Dates instead of dates at 0, because getLong on NULL
            // returns 0.
            if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryDate);
            }
            _tmpEstimatedDeliveryDate = __roomConverters.fromTimestamp(_tmp_6);
          }
          final Date _tmpEstimatedDeliveryTimeTo;
          if (_cursorIndexOfEstimatedDeliveryTimeTo == -1) {
            _tmpEstimatedDeliveryTimeTo = null;
          } else {
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryTimeTo)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryTimeTo);
            }
            _tmpEstimatedDeliveryTimeTo = __roomConverters.fromTimestamp(_tmp_7);
          }
          final Date _tmpEstimatedDeliveryTimeFrom;
          if (_cursorIndexOfEstimatedDeliveryTimeFrom == -1) {
            _tmpEstimatedDeliveryTimeFrom = null;
          } else {
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryTimeFrom)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryTimeFrom);
            }
            _tmpEstimatedDeliveryTimeFrom = __roomConverters.fromTimestamp(_tmp_8);
          }
          final Date _tmpTimestamp;
          if (_cursorIndexOfTimestamp == -1) {
            _tmpTimestamp = null;
          } else {
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __roomConverters.fromTimestamp(_tmp_9);
          }
          final String _tmpCountry;
          if (_cursorIndexOfCountry == -1) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          final String _tmpLocation;
          if (_cursorIndexOfLocation == -1) {
            _tmpLocation = null;
          } else {
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
          }
          final String _tmpCommonMessage;
          if (_cursorIndexOfCommonMessage == -1) {
            _tmpCommonMessage = null;
          } else {
            _tmpCommonMessage = _cursor.getString(_cursorIndexOfCommonMessage);
          }
          final String _tmpCarrierMessage;
          if (_cursorIndexOfCarrierMessage == -1) {
            _tmpCarrierMessage = null;
          } else {
            _tmpCarrierMessage = _cursor.getString(_cursorIndexOfCarrierMessage);
          }
          final TrackingState _tmpTrackingState;
          if (_cursorIndexOfTrackingState == -1) {
            _tmpTrackingState = null;
          } else {
            final int _tmp_10;
            // getInt on a NULL tracking_state returns 0, and that 0 is what the converter
            // receives.
            _tmp_10 = _cursor.getInt(_cursorIndexOfTrackingState);
            _tmpTrackingState = __roomConverters.fromIntToTrackingState(_tmp_10);
          }
          final String _tmpCarrierTrackingUrl;
          if (_cursorIndexOfCarrierTrackingUrl == -1) {
            _tmpCarrierTrackingUrl = null;
          } else {
            _tmpCarrierTrackingUrl = _cursor.getString(_cursorIndexOfCarrierTrackingUrl);
          }
          // The entity is constructed without its id; the id is set afterwards, and only when the
          // id column is present.
          _item_1 = new TrackingEntity(_tmpTrackingId,_tmpShipmentId,_tmpEstimatedDeliveryDate,_tmpEstimatedDeliveryTimeTo,_tmpEstimatedDeliveryTimeFrom,_tmpTimestamp,_tmpCountry,_tmpLocation,_tmpCommonMessage,_tmpCarrierMessage,_tmpTrackingState,_tmpCarrierTrackingUrl);
          if (_cursorIndexOfId != -1) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
          }
          // Rows are appended in cursor order; the SQL has no ORDER BY, so the order within a list
          // is not fixed by the query.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even when reading a row throws, so a failure partway leaves the lists
      // partly filled but no cursor open.
      _cursor.close();
    }
  }
}
