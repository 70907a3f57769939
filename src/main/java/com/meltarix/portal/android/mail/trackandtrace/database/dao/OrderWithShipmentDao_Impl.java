/*
 * Stores order rows in the `Order` table and reads them back, each one joined with its linked
 * shipments. Writes go through three adapters built in the constructor (insert-or-ignore, delete
 * by id, update-or-abort) and one shared account-wide delete statement. The two list deletes build
 * their IN lists at call time, and every write runs inside its own transaction. Each read that
 * returns OrderWithShipments takes the same path: one pass over the order cursor collects the
 * distinct order ids into a map, the private fetch method fills that map's lists from the
 * OrderShipment junction joined to Shipment, and a second pass builds the results and attaches
 * each order's list. Enum, date and mail-uid fields pass through the single RoomConverters
 * instance held here, and the two Observable reads re-run their query whenever Order, Shipment or
 * OrderShipment changes.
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
import com.meltarix.portal.android.mail.trackandtrace.database.entities.OrderWithShipments;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.ProgressState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Each public method either runs one write inside a transaction or maps rows of `order` to
 * OrderWithShipments; the adapters and the shared statement are created once in the constructor
 * and reused on every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderWithShipmentDao_Impl extends OrderWithShipmentDao {
  // The database that every statement runs against and whose transactions wrap each write; the
  // Observable queries also register on it for table change notifications.
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE, so a row that would break a uniqueness or not-null constraint is
  // skipped silently instead of replacing the stored row or throwing.
  private final EntityInsertionAdapter<OrderEntity> __insertionAdapterOfOrderEntity;

  // Matches only on order_id, so the other fields of the passed entity play no part in which row
  // is removed.
  private final EntityDeletionOrUpdateAdapter<OrderEntity> __deletionAdapterOfOrderEntity;

  // OR ABORT makes a constraint failure throw, and the transaction in update then rolls back the
  // whole list, not just the failing entity.
  private final EntityDeletionOrUpdateAdapter<OrderEntity> __updateAdapterOfOrderEntity;

  // The compiled account-wide delete is shared between calls, so every acquire must be paired with
  // a release, as deleteOrdersForAccount does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrdersForAccount;

  // Every conversion of enums, dates and the mail-uid list happens through this one instance, so
  // the writes and the read filters use the same paired methods.
  private final RoomConverters __roomConverters = new RoomConverters();

  // Nothing is compiled here: the adapters and the shared statement compile their SQL lazily the
  // first time they are acquired.
  public OrderWithShipmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderEntity = new EntityInsertionAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        // `Order` here and the lower-case `order` in the other queries name the same table,
        // because SQLite matches table names without regard to case; the backticks are needed
        // because ORDER is an SQL keyword.
        return "INSERT OR IGNORE INTO `Order` (`order_id`,`account_uid`,`shop`,`description`,`progress`,`visibility`,`mail_uids`,`created`,`modified`,`locallyVisible`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        // Each nullable text column needs an explicit bindNull branch because bindString does not
        // accept null; the same pattern repeats for the account, shop and description.
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getAccountUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountUid());
        }
        if (value.getShop() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShop());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // Progress and visibility are stored as the integers their converters return. getOrders
        // and getLocalHiddenOrders bind their filters through the same methods, so a filter
        // matches a stored row only while both sides keep using these converters.
        stmt.bindLong(5, __roomConverters.fromProgressStateToInt(value.getProgressState()));
        stmt.bindLong(6, __roomConverters.fromVisibilityStateToInt(value.getVisiblityState()));
        // mail_uids is stored as a single converted string. This is why the mail queries look the
        // uid up as a whole entry of that comma-separated text rather than by element.
        final String _tmp = __roomConverters.fromMailUidListToString(value.getMailUids());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // The Long result is null-checked before bindLong so that a null timestamp becomes SQL
        // NULL instead of being unboxed into a NullPointerException.
        final Long _tmp_1 = __roomConverters.dateToTimestamp(value.getCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = __roomConverters.dateToTimestamp(value.getModified());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        // locallyVisible goes through the same fromLocalVisibilityStateToInt call that getOrders
        // and getLocalHiddenOrders use to bind their filters.
        stmt.bindLong(10, __roomConverters.fromLocalVisibilityStateToInt(value.getLocallyVisible()));
      }
    };
    this.__deletionAdapterOfOrderEntity = new EntityDeletionOrUpdateAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so deleting an entity that has no stored row changes nothing and
        // raises no error.
        return "DELETE FROM `Order` WHERE `order_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
      }
    };
    this.__updateAdapterOfOrderEntity = new EntityDeletionOrUpdateAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        // All ten columns are rewritten from the entity, so a field the caller leaves null
        // replaces the stored value instead of keeping it, or aborts the statement if the column
        // forbids null.
        return "UPDATE OR ABORT `Order` SET `order_id` = ?,`account_uid` = ?,`shop` = ?,`description` = ?,`progress` = ?,`visibility` = ?,`mail_uids` = ?,`created` = ?,`modified` = ?,`locallyVisible` = ? WHERE `order_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getAccountUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountUid());
        }
        if (value.getShop() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShop());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, __roomConverters.fromProgressStateToInt(value.getProgressState()));
        stmt.bindLong(6, __roomConverters.fromVisibilityStateToInt(value.getVisiblityState()));
        final String _tmp = __roomConverters.fromMailUidListToString(value.getMailUids());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final Long _tmp_1 = __roomConverters.dateToTimestamp(value.getCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = __roomConverters.dateToTimestamp(value.getModified());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        stmt.bindLong(10, __roomConverters.fromLocalVisibilityStateToInt(value.getLocallyVisible()));
        // Parameter 11 is the WHERE key and comes from the same getter as parameter 1, so an
        // update never moves a row to a new id; a null id compares against NULL and matches no
        // row.
        if (value.getOrderId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOrderId());
        }
      }
    };
    this.__preparedStmtOfDeleteOrdersForAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every order of the account, unlike deleteOrdersById, which also limits the
        // delete by id; the account is bound on each call in deleteOrdersForAccount.
        final String _query = "DELETE FROM `order` WHERE account_uid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(OrderEntity order) {
    // Fails fast if called while a suspending transaction is active on this database, since this
    // method opens its own blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row because it conflicted with a
      // stored one.
      long _result = __insertionAdapterOfOrderEntity.insertAndReturnId(order);
      // Marked successful only after the insert returns; if it throws, this line is skipped and
      // endTransaction in finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<? extends OrderEntity> orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per input order, in input order, with -1 for each ignored row; all rows share this
      // transaction, so an exception leaves none of them written.
      List<Long> _result = __insertionAdapterOfOrderEntity.insertAndReturnIdsList(orders);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<? extends OrderEntity> orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the bound DELETE once per entity; entities with no matching row are
      // passed over without error.
      __deletionAdapterOfOrderEntity.handleMultiple(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<? extends OrderEntity> orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure on any entity throws from here and skips setTransactionSuccessful, so
      // rows already updated earlier in the list are rolled back too.
      __updateAdapterOfOrderEntity.handleMultiple(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<? extends OrderEntity> orders) {
    __db.beginTransaction();
    try {
      // The base-class logic runs inside this transaction, so everything it writes through __db
      // commits together when it returns normally and is rolled back together if it throws.
      super.insertOrUpdate(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOrdersForAccount(String currentAccountUid) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement, which is handed back in the finally block so a later
    // call can acquire it again even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrdersForAccount.acquire();
    int _argIndex = 1;
    // A null account binds NULL, and account_uid = NULL is never true in SQL, so that call deletes
    // nothing.
    if (currentAccountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentAccountUid);
    }
    __db.beginTransaction();
    try {
      // The count of removed rows that executeUpdateDelete returns is discarded; callers cannot
      // tell whether any order was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not handed back while the transaction
      // that uses it is still open.
      __preparedStmtOfDeleteOrdersForAccount.release(_stmt);
    }
  }

  @Override
  public OrderWithShipments getOrder(String orderId) {
    // Only the first matching row becomes the result; when no row matches, the method returns null
    // instead of an empty wrapper.
    final String _sql = "SELECT * FROM `order` WHERE order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfProgressState = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfVisibilityState = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfMailUids = CursorUtil.getColumnIndexOrThrow(_cursor, "mail_uids");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfLocallyVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyVisible");
      final androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>> _collectionShipments = new androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>>();
      // First pass: each distinct order_id becomes a key with an empty list for the fetch below to
      // fill; a repeated id keeps the list created for its first row.
      while(_cursor.moveToNext()) {
        // A NULL order_id comes back as a null key, which ArrayMap accepts, so such a row still
        // gets its own list.
        final String _key = _cursor.getString(_cursorIndexOfOrderId);
        if (_collectionShipments.get(_key) == null) {
          _collectionShipments.put(_key, new ArrayList<ShipmentEntity>());
        }
      }
      // Rewinds to before the first row so the result pass starts at the beginning; the fetch
      // below runs its own query and does not move this cursor.
      _cursor.moveToPosition(-1);
      __fetchRelationshipShipmentAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesShipmentEntity(_collectionShipments);
      final OrderWithShipments _result;
      // moveToFirst both places the cursor on the first row and reports whether any row matched.
      if(_cursor.moveToFirst()) {
        final OrderEntity _tmpOrderEntity;
        // An entity is built only when at least one column is non-null; a row with all ten columns
        // NULL yields a wrapper whose orderEntity is null but which still carries a shipment list.
        if (_cursor.isNull(_cursorIndexOfOrderId) && _cursor.isNull(_cursorIndexOfAccountUid) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgressState) && _cursor.isNull(_cursorIndexOfVisibilityState) && _cursor.isNull(_cursorIndexOfMailUids) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfModified) && _cursor.isNull(_cursorIndexOfLocallyVisible)) {
          _tmpOrderEntity = null;
        } else {
          final String _tmpOrderId;
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
          final String _tmpAccountUid;
          _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
          final String _tmpShop;
          _tmpShop = _cursor.getString(_cursorIndexOfShop);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final ProgressState _tmpProgressState;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfProgressState);
          _tmpProgressState = __roomConverters.fromIntToProgressState(_tmp);
          final VisibilityState _tmpVisibilityState;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfVisibilityState);
          _tmpVisibilityState = __roomConverters.fromIntToVisibilityState(_tmp_1);
          final List<MailUid> _tmpMailUids;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfMailUids);
          // The stored mail_uids text is handed whole to the converter, which turns it back into
          // the MailUid list.
          _tmpMailUids = __roomConverters.fromStringToMailUidList(_tmp_2);
          final Date _tmpCreated;
          final Long _tmp_3;
          // The NULL check comes first so that a missing timestamp reaches fromTimestamp as null
          // instead of as a number read from an empty column.
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfCreated);
          }
          _tmpCreated = __roomConverters.fromTimestamp(_tmp_3);
          final Date _tmpModified;
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfModified)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfModified);
          }
          _tmpModified = __roomConverters.fromTimestamp(_tmp_4);
          final LocalVisibility _tmpLocallyVisible;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfLocallyVisible);
          _tmpLocallyVisible = __roomConverters.fromIntToLocalVisibility(_tmp_5);
          _tmpOrderEntity = new OrderEntity(_tmpOrderId,_tmpAccountUid,_tmpShop,_tmpDescription,_tmpProgressState,_tmpVisibilityState,_tmpMailUids,_tmpCreated,_tmpModified,_tmpLocallyVisible);
        }
        // Shipments are looked up again by this row's order_id; the empty-list fallback covers a
        // key absent from the map, so setShipmentEntities never receives null.
        final ArrayList<ShipmentEntity> _tmpShipmentsCollection = _collectionShipments.get(_cursor.getString(_cursorIndexOfOrderId));
        final ArrayList<ShipmentEntity> _tmpShipments = _tmpShipmentsCollection == null ? new ArrayList<ShipmentEntity>() : _tmpShipmentsCollection;
        _result = new OrderWithShipments();
        _result.orderEntity = _tmpOrderEntity;
        _result.setShipmentEntities(_tmpShipments);
      }  else  {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllOrderIds(String accountUid) {
    // Returns an empty list when the account has no orders, and also for a null accountUid,
    // because account_uid = NULL matches nothing.
    final String _sql = "SELECT order_id FROM `order` WHERE account_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count, which equals the number of ids it will end
      // up holding.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only order_id is selected, so it is read from column 0 without a column-index lookup.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<OrderWithShipments>> getOrders(String accountUid,
      VisibilityState visibilityState, LocalVisibility localVisibility) {
    // Newest first by modified; SQLite sorts NULL as the smallest value, so orders with no
    // modified date come last under DESC.
    final String _sql = "SELECT * FROM `order` WHERE account_uid = ? AND visibility = ? AND locallyVisible = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    _argIndex = 2;
    // Both enum filters are compared against the integers the adapters stored, which go through
    // the same converter methods.
    final int _tmp = __roomConverters.fromVisibilityStateToInt(visibilityState);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1 = __roomConverters.fromLocalVisibilityStateToInt(localVisibility);
    _statement.bindLong(_argIndex, _tmp_1);
    // The Observable runs call() on subscribe and again whenever any of the three listed tables is
    // invalidated; false means the query is not wrapped in its own transaction, and Shipment and
    // OrderShipment are listed because every emission also carries shipments read from them.
    return RxRoom.createObservable(__db, false, new String[] {"OrderShipment","Shipment","order"}, new Callable<List<OrderWithShipments>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<OrderWithShipments> call() throws Exception {
        // Each run opens a fresh cursor from the same bound statement and closes it in finally, so
        // runs share no cursor position.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
          final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfProgressState = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfVisibilityState = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
          final int _cursorIndexOfMailUids = CursorUtil.getColumnIndexOrThrow(_cursor, "mail_uids");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfLocallyVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyVisible");
          final androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>> _collectionShipments = new androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>>();
          while(_cursor.moveToNext()) {
            final String _key = _cursor.getString(_cursorIndexOfOrderId);
            if (_collectionShipments.get(_key) == null) {
              _collectionShipments.put(_key, new ArrayList<ShipmentEntity>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipShipmentAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesShipmentEntity(_collectionShipments);
          // Second pass: each row becomes one OrderWithShipments, in the query's newest-first
          // order.
          final List<OrderWithShipments> _result = new ArrayList<OrderWithShipments>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderWithShipments _item;
            final OrderEntity _tmpOrderEntity;
            // If two rows carried the same order_id, both wrappers would receive the same list
            // instance from the map rather than separate copies.
            if (_cursor.isNull(_cursorIndexOfOrderId) && _cursor.isNull(_cursorIndexOfAccountUid) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgressState) && _cursor.isNull(_cursorIndexOfVisibilityState) && _cursor.isNull(_cursorIndexOfMailUids) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfModified) && _cursor.isNull(_cursorIndexOfLocallyVisible)) {
              _tmpOrderEntity = null;
            } else {
              final String _tmpOrderId;
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final String _tmpAccountUid;
              _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
              final String _tmpShop;
              _tmpShop = _cursor.getString(_cursorIndexOfShop);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final ProgressState _tmpProgressState;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfProgressState);
              _tmpProgressState = __roomConverters.fromIntToProgressState(_tmp_2);
              final VisibilityState _tmpVisibilityState;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfVisibilityState);
              _tmpVisibilityState = __roomConverters.fromIntToVisibilityState(_tmp_3);
              final List<MailUid> _tmpMailUids;
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfMailUids);
              _tmpMailUids = __roomConverters.fromStringToMailUidList(_tmp_4);
              final Date _tmpCreated;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfCreated);
              }
              _tmpCreated = __roomConverters.fromTimestamp(_tmp_5);
              final Date _tmpModified;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfModified);
              }
              _tmpModified = __roomConverters.fromTimestamp(_tmp_6);
              final LocalVisibility _tmpLocallyVisible;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfLocallyVisible);
              _tmpLocallyVisible = __roomConverters.fromIntToLocalVisibility(_tmp_7);
              _tmpOrderEntity = new OrderEntity(_tmpOrderId,_tmpAccountUid,_tmpShop,_tmpDescription,_tmpProgressState,_tmpVisibilityState,_tmpMailUids,_tmpCreated,_tmpModified,_tmpLocallyVisible);
            }
            final ArrayList<ShipmentEntity> _tmpShipmentsCollection = _collectionShipments.get(_cursor.getString(_cursorIndexOfOrderId));
            final ArrayList<ShipmentEntity> _tmpShipments = _tmpShipmentsCollection == null ? new ArrayList<ShipmentEntity>() : _tmpShipmentsCollection;
            _item = new OrderWithShipments();
            _item.orderEntity = _tmpOrderEntity;
            _item.setShipmentEntities(_tmpShipments);
            _result.add(_item);
          }
          // Each run returns a new list, so a list emitted earlier is not altered when a table
          // change triggers another run.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<OrderWithShipments> getLocalHiddenOrders(String loggedInAccountUid,
      LocalVisibility hidden) {
    // A blocking one-shot read with no ORDER BY, so the order of the returned wrappers is whatever
    // order SQLite yields.
    final String _sql = "SELECT * FROM `order` WHERE account_uid = ? AND locallyVisible = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (loggedInAccountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loggedInAccountUid);
    }
    _argIndex = 2;
    // The hidden argument is only a filter value: any LocalVisibility passed here returns the
    // orders stored with that value.
    final int _tmp = __roomConverters.fromLocalVisibilityStateToInt(hidden);
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfProgressState = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfVisibilityState = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfMailUids = CursorUtil.getColumnIndexOrThrow(_cursor, "mail_uids");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfLocallyVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyVisible");
      final androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>> _collectionShipments = new androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>>();
      while(_cursor.moveToNext()) {
        final String _key = _cursor.getString(_cursorIndexOfOrderId);
        if (_collectionShipments.get(_key) == null) {
          _collectionShipments.put(_key, new ArrayList<ShipmentEntity>());
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipShipmentAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesShipmentEntity(_collectionShipments);
      // An account with no matching rows gets an empty list; the shipment fetch above returns at
      // once for the empty key set.
      final List<OrderWithShipments> _result = new ArrayList<OrderWithShipments>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderWithShipments _item;
        final OrderEntity _tmpOrderEntity;
        if (_cursor.isNull(_cursorIndexOfOrderId) && _cursor.isNull(_cursorIndexOfAccountUid) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgressState) && _cursor.isNull(_cursorIndexOfVisibilityState) && _cursor.isNull(_cursorIndexOfMailUids) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfModified) && _cursor.isNull(_cursorIndexOfLocallyVisible)) {
          _tmpOrderEntity = null;
        } else {
          final String _tmpOrderId;
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
          final String _tmpAccountUid;
          _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
          final String _tmpShop;
          _tmpShop = _cursor.getString(_cursorIndexOfShop);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final ProgressState _tmpProgressState;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfProgressState);
          _tmpProgressState = __roomConverters.fromIntToProgressState(_tmp_1);
          final VisibilityState _tmpVisibilityState;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfVisibilityState);
          _tmpVisibilityState = __roomConverters.fromIntToVisibilityState(_tmp_2);
          final List<MailUid> _tmpMailUids;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfMailUids);
          _tmpMailUids = __roomConverters.fromStringToMailUidList(_tmp_3);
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
          final LocalVisibility _tmpLocallyVisible;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfLocallyVisible);
          _tmpLocallyVisible = __roomConverters.fromIntToLocalVisibility(_tmp_6);
          _tmpOrderEntity = new OrderEntity(_tmpOrderId,_tmpAccountUid,_tmpShop,_tmpDescription,_tmpProgressState,_tmpVisibilityState,_tmpMailUids,_tmpCreated,_tmpModified,_tmpLocallyVisible);
        }
        final ArrayList<ShipmentEntity> _tmpShipmentsCollection = _collectionShipments.get(_cursor.getString(_cursorIndexOfOrderId));
        final ArrayList<ShipmentEntity> _tmpShipments = _tmpShipmentsCollection == null ? new ArrayList<ShipmentEntity>() : _tmpShipmentsCollection;
        _item = new OrderWithShipments();
        _item.orderEntity = _tmpOrderEntity;
        _item.setShipmentEntities(_tmpShipments);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<OrderWithShipments>> getMailOrders(String currentAccountUid, String uidId) {
    // Matches uidId only as a whole comma-separated entry of the serialized mail_uids text, so a
    // uid that appears inside a longer uid does not match.
    final String _sql = "SELECT * FROM `order` WHERE account_uid = ? AND instr(',' || mail_uids || ',', ',' || ? || ',') > 0";
    // Example: if mail_uids holds '12,345', the searched text is ',12,345,'; uidId '345' gives
    // ',345,', found at position 4, while '34' gives ',34,', which is not found.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (currentAccountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentAccountUid);
    }
    _argIndex = 2;
    // A null uidId makes the pattern NULL, instr then yields NULL, and NULL > 0 is not true, so no
    // order is returned; a row whose mail_uids is NULL never matches for the same reason.
    if (uidId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uidId);
    }
    // Uses the same table set as getOrders, so a change in Shipment or OrderShipment also re-runs
    // this query and re-emits the list.
    return RxRoom.createObservable(__db, false, new String[] {"OrderShipment","Shipment","order"}, new Callable<List<OrderWithShipments>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<OrderWithShipments> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
          final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfProgressState = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfVisibilityState = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
          final int _cursorIndexOfMailUids = CursorUtil.getColumnIndexOrThrow(_cursor, "mail_uids");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfLocallyVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyVisible");
          final androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>> _collectionShipments = new androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>>();
          while(_cursor.moveToNext()) {
            final String _key = _cursor.getString(_cursorIndexOfOrderId);
            if (_collectionShipments.get(_key) == null) {
              _collectionShipments.put(_key, new ArrayList<ShipmentEntity>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipShipmentAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesShipmentEntity(_collectionShipments);
          final List<OrderWithShipments> _result = new ArrayList<OrderWithShipments>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderWithShipments _item;
            final OrderEntity _tmpOrderEntity;
            if (_cursor.isNull(_cursorIndexOfOrderId) && _cursor.isNull(_cursorIndexOfAccountUid) && _cursor.isNull(_cursorIndexOfShop) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgressState) && _cursor.isNull(_cursorIndexOfVisibilityState) && _cursor.isNull(_cursorIndexOfMailUids) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfModified) && _cursor.isNull(_cursorIndexOfLocallyVisible)) {
              _tmpOrderEntity = null;
            } else {
              final String _tmpOrderId;
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final String _tmpAccountUid;
              _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
              final String _tmpShop;
              _tmpShop = _cursor.getString(_cursorIndexOfShop);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final ProgressState _tmpProgressState;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfProgressState);
              _tmpProgressState = __roomConverters.fromIntToProgressState(_tmp);
              final VisibilityState _tmpVisibilityState;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfVisibilityState);
              _tmpVisibilityState = __roomConverters.fromIntToVisibilityState(_tmp_1);
              final List<MailUid> _tmpMailUids;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfMailUids);
              _tmpMailUids = __roomConverters.fromStringToMailUidList(_tmp_2);
              final Date _tmpCreated;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfCreated);
              }
              _tmpCreated = __roomConverters.fromTimestamp(_tmp_3);
              final Date _tmpModified;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfModified);
              }
              _tmpModified = __roomConverters.fromTimestamp(_tmp_4);
              final LocalVisibility _tmpLocallyVisible;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfLocallyVisible);
              _tmpLocallyVisible = __roomConverters.fromIntToLocalVisibility(_tmp_5);
              _tmpOrderEntity = new OrderEntity(_tmpOrderId,_tmpAccountUid,_tmpShop,_tmpDescription,_tmpProgressState,_tmpVisibilityState,_tmpMailUids,_tmpCreated,_tmpModified,_tmpLocallyVisible);
            }
            final ArrayList<ShipmentEntity> _tmpShipmentsCollection = _collectionShipments.get(_cursor.getString(_cursorIndexOfOrderId));
            final ArrayList<ShipmentEntity> _tmpShipments = _tmpShipmentsCollection == null ? new ArrayList<ShipmentEntity>() : _tmpShipmentsCollection;
            _item = new OrderWithShipments();
            _item.orderEntity = _tmpOrderEntity;
            _item.setShipmentEntities(_tmpShipments);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void deleteOrdersById(String currentAccountUid, List<String> orderIds) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id, so the SQL differs with the list size and is
    // compiled on each call instead of being held as a shared statement.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM `order` WHERE account_uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND order_id IN (");
    // orderIds must not be null because its size is read here; an empty list yields IN (), which
    // SQLite accepts and which matches no row.
    final int _inputSize = orderIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (currentAccountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentAccountUid);
    }
    _argIndex = 2;
    // Ids are bound from position 2 onward, after the account at position 1; a null id binds NULL,
    // which no order_id equals.
    for (String _item : orderIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execute runs inside the transaction; building the SQL and binding happen before it
    // begins.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOrdersByMailAndOrderId(String currentAccountUid, List<String> orderIds, String uidId) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM `order` WHERE account_uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND order_id IN (");
    // The placeholder count fixed here also sets where the uid lands: after the account and all
    // ids.
    final int _inputSize = orderIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The same whole-entry rule as getMailOrders applies here, so a row is deleted only if its
    // account, id and one of its mail uids all match.
    _stringBuilder.append(") AND instr(',' || mail_uids || ',', ',' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || ',') > 0");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (currentAccountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentAccountUid);
    }
    _argIndex = 2;
    for (String _item : orderIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Example: with three ids, the ids take positions 2, 3 and 4, so the uid goes to 2 + 3 = 5,
    // the last placeholder in the SQL.
    _argIndex = 2 + _inputSize;
    // A null uid makes the instr test NULL for every row, so that call deletes nothing.
    if (uidId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uidId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each list in _map with the shipments linked to its order_id through the OrderShipment
  // junction, adding to the lists in place; it returns nothing, so callers read the results from
  // the same map they passed in.
  private void __fetchRelationshipShipmentAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesShipmentEntity(
      final androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set has nothing to look up, and returning here also means an IN list with no
    // placeholders is never built.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks so each query stays below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT)  {
      // The chunk maps hold references to the caller's own lists, so the recursive calls fill the
      // original lists directly.
      androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>> _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // Example: if the limit were 999 and _map held 2,100 keys, the loop would make calls for
      // keys 1–999 and 1000–1998, and the last 102 keys would go out after the loop.
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipShipmentAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesShipmentEntity(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<ShipmentEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; when the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and no extra call is made.
      if(_tmpIndex > 0) {
        __fetchRelationshipShipmentAscomMeltarixPortalAndroidMailTrackandtraceDatabaseEntitiesTablesShipmentEntity(_tmpInnerMap);
      }
      // Returning here keeps the oversized map from being bound as one query below.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Each shipment row carries the junction's order_id as a twelfth column, which routes it to
    // its order's list; a shipment linked to several of the requested orders comes back once for
    // each of them.
    _stringBuilder.append("SELECT `Shipment`.`shipment_id` AS `shipment_id`,`Shipment`.`account_uid` AS `account_uid`,`Shipment`.`carrier` AS `carrier`,`Shipment`.`description` AS `description`,`Shipment`.`manual_state_changed` AS `manual_state_changed`,`Shipment`.`carrier_supported` AS `carrier_supported`,`Shipment`.`tracked` AS `tracked`,`Shipment`.`mail_uids` AS `mail_uids`,`Shipment`.`carrier_generic_url` AS `carrier_generic_url`,`Shipment`.`created` AS `created`,`Shipment`.`modified` AS `modified`,_junction.`order_id` FROM `OrderShipment` AS _junction INNER JOIN `Shipment` ON (_junction.`shipment_id` = `Shipment`.`shipment_id`) WHERE _junction.`order_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the key set's iteration order, which does not matter because IN only tests
    // membership.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Index 11 is the junction's order_id, the twelfth selected column after the eleven Shipment
      // columns.
      final int _itemKeyIndex = 11;
      // getColumnIndex returns -1 rather than throwing for a missing column, and each -1 below
      // falls back to null or false.
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndex(_cursor, "shipment_id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndex(_cursor, "account_uid");
      final int _cursorIndexOfCarrier = CursorUtil.getColumnIndex(_cursor, "carrier");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfManualStateChanged = CursorUtil.getColumnIndex(_cursor, "manual_state_changed");
      final int _cursorIndexOfCarrierSupported = CursorUtil.getColumnIndex(_cursor, "carrier_supported");
      final int _cursorIndexOfTracked = CursorUtil.getColumnIndex(_cursor, "tracked");
      final int _cursorIndexOfMailUids = CursorUtil.getColumnIndex(_cursor, "mail_uids");
      final int _cursorIndexOfCarrierGenericUrl = CursorUtil.getColumnIndex(_cursor, "carrier_generic_url");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndex(_cursor, "modified");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // A row whose order_id is not a key of this map is skipped.
        final ArrayList<ShipmentEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ShipmentEntity _item_1;
          final String _tmpShipmentId;
          if (_cursorIndexOfShipmentId == -1) {
            _tmpShipmentId = null;
          } else {
            _tmpShipmentId = _cursor.getString(_cursorIndexOfShipmentId);
          }
          final String _tmpAccountUid;
          if (_cursorIndexOfAccountUid == -1) {
            _tmpAccountUid = null;
          } else {
            _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
          }
          final String _tmpCarrier;
          if (_cursorIndexOfCarrier == -1) {
            _tmpCarrier = null;
          } else {
            _tmpCarrier = _cursor.getString(_cursorIndexOfCarrier);
          }
          final String _tmpDescription;
          if (_cursorIndexOfDescription == -1) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          // Boolean flags are stored as integers: any non-zero value reads as true, and a missing
          // column reads as false.
          final boolean _tmpManualStateChanged;
          final int _tmp;
          if (_cursorIndexOfManualStateChanged == -1) {
            _tmp = 0;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfManualStateChanged);
          }
          _tmpManualStateChanged = _tmp != 0;
          final boolean _tmpCarrierSupported;
          final int _tmp_1;
          if (_cursorIndexOfCarrierSupported == -1) {
            _tmp_1 = 0;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfCarrierSupported);
          }
          _tmpCarrierSupported = _tmp_1 != 0;
          final boolean _tmpTracked;
          final int _tmp_2;
          if (_cursorIndexOfTracked == -1) {
            _tmp_2 = 0;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfTracked);
          }
          _tmpTracked = _tmp_2 != 0;
          // mail_uids goes through the same converter as the order rows, so shipments and orders
          // decode uid lists in the same way.
          final List<MailUid> _tmpMailUids;
          if (_cursorIndexOfMailUids == -1) {
            _tmpMailUids = null;
          } else {
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMailUids);
            _tmpMailUids = __roomConverters.fromStringToMailUidList(_tmp_3);
          }
          final String _tmpCarrierGenericUrl;
          if (_cursorIndexOfCarrierGenericUrl == -1) {
            _tmpCarrierGenericUrl = null;
          } else {
            _tmpCarrierGenericUrl = _cursor.getString(_cursorIndexOfCarrierGenericUrl);
          }
          // Created and modified are checked twice: a missing column gives a null Date directly,
          // while a NULL value is passed to fromTimestamp as null.
          final Date _tmpCreated;
          if (_cursorIndexOfCreated == -1) {
            _tmpCreated = null;
          } else {
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = __roomConverters.fromTimestamp(_tmp_4);
          }
          final Date _tmpModified;
          if (_cursorIndexOfModified == -1) {
            _tmpModified = null;
          } else {
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfModified);
            }
            _tmpModified = __roomConverters.fromTimestamp(_tmp_5);
          }
          _item_1 = new ShipmentEntity(_tmpShipmentId,_tmpAccountUid,_tmpCarrier,_tmpDescription,_tmpManualStateChanged,_tmpCarrierSupported,_tmpTracked,_tmpMailUids,_tmpCarrierGenericUrl,_tmpCreated,_tmpModified);
          // Adds to the caller's list in place, so every OrderWithShipments later given that list
          // holds this shipment.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
