/*
 * Opens the track-and-trace SQLite file through RoomOpenHelper and hands out four lazily built
 * DAOs. The delegate inside createOpenHelper creates the tables, turns foreign keys on each time
 * the file opens, and checks every table against its expected layout, so a file whose shape has
 * drifted fails to open. Orders and shipments are linked many-to-many through OrderShipment, and
 * Tracking rows hang off a shipment. The cascades that remove dependent rows only work while
 * foreign keys are on.
 */
package com.meltarix.portal.android.mail.trackandtrace.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderShipmentRelationDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderShipmentRelationDao_Impl;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.OrderWithShipmentDao_Impl;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.ShipmentWithTrackingDao_Impl;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.TrackingHistoryDao;
import com.meltarix.portal.android.mail.trackandtrace.database.dao.TrackingHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database of orders, shipments, their join rows and tracking steps, laid out as the DAO
 * implementations read and write them. Join rows and tracking steps go with their order or
 * shipment.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackAndTraceDatabase_Impl extends TrackAndTraceDatabase {
  // Each DAO field is volatile and filled by its getter on first request, so a DAO is built only
  // if it is used.
  private volatile ShipmentWithTrackingDao _shipmentDao;

  private volatile OrderWithShipmentDao _orderDao;

  private volatile TrackingHistoryDao _trackingHistoryDao;

  private volatile OrderShipmentRelationDao _orderShipmentRelationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) passes schema version 1 to RoomOpenHelper; the callbacks below are how
    // RoomOpenHelper creates, opens, validates and migrates this file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Order's primary key is the text order_id, so every insert must supply it. Here created
        // and modified are NOT NULL, while in Shipment they are nullable, and the validation below
        // repeats that difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Order` (`order_id` TEXT NOT NULL, `account_uid` TEXT NOT NULL, `shop` TEXT NOT NULL, `description` TEXT, `progress` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `mail_uids` TEXT NOT NULL, `created` INTEGER NOT NULL, `modified` INTEGER NOT NULL, `locallyVisible` INTEGER NOT NULL, PRIMARY KEY(`order_id`))");
        // OrderShipment refers to Shipment before Shipment exists; SQLite accepts this because
        // foreign keys are only resolved when rows are written. Both keys cascade on delete, so
        // removing either side of a link removes the link row. Example: order A linked to
        // shipments S1 and S2 has two rows here; deleting A removes both rows, while S1 and S2
        // stay.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OrderShipment` (`order_id` TEXT NOT NULL, `shipment_id` TEXT NOT NULL, PRIMARY KEY(`order_id`, `shipment_id`), FOREIGN KEY(`order_id`) REFERENCES `Order`(`order_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`shipment_id`) REFERENCES `Shipment`(`shipment_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The composite primary key's index starts with order_id, so it cannot serve lookups by
        // shipment_id alone. This separate index covers those lookups, including the cascade when
        // a Shipment row is deleted.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_OrderShipment_shipment_id` ON `OrderShipment` (`shipment_id`)");
        // Shipment has no foreign keys of its own; it is only the parent of OrderShipment and
        // Tracking rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Shipment` (`shipment_id` TEXT NOT NULL, `account_uid` TEXT NOT NULL, `carrier` TEXT, `description` TEXT, `manual_state_changed` INTEGER NOT NULL, `carrier_supported` INTEGER NOT NULL, `tracked` INTEGER NOT NULL, `mail_uids` TEXT NOT NULL, `carrier_generic_url` TEXT, `created` INTEGER, `modified` INTEGER, PRIMARY KEY(`shipment_id`))");
        // Tracking is the only table with a SQLite-assigned id. Every row must name a shipment and
        // is removed with it; only id, shipment_id and tracking_state are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tracking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tracking_id` TEXT, `shipment_id` TEXT NOT NULL, `estimated_delivery_date` INTEGER, `estimated_delivery_time_to` INTEGER, `estimated_delivery_time_from` INTEGER, `timestamp` INTEGER, `country` TEXT, `location` TEXT, `common_message` TEXT, `carrier_message` TEXT, `tracking_state` INTEGER NOT NULL, `carrier_tracking_url` TEXT, FOREIGN KEY(`shipment_id`) REFERENCES `Shipment`(`shipment_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // An index on the child key, so finding or cascading a shipment's tracking rows does not
        // scan the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Tracking_shipment_id` ON `Tracking` (`shipment_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The string written here is the same one passed first to RoomOpenHelper, so a file
        // created by this code matches on its next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1964def2aabdae463dd010a0a7d4ecc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four data tables and leaves room_master_table in place, then tells
        // registered callbacks about the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `Order`");
        _db.execSQL("DROP TABLE IF EXISTS `OrderShipment`");
        _db.execSQL("DROP TABLE IF EXISTS `Shipment`");
        _db.execSQL("DROP TABLE IF EXISTS `Tracking`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off, so this must run on every open;
        // without it none of the ON DELETE CASCADE rules would fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's full-text-search sync triggers are dropped before a migration; none of the four
        // tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected Order layout has ten columns, with order_id as the sole key at position 1
        // and only description nullable; there are no foreign keys or indexes. TableInfo.read
        // fetches what the file really has, and equals compares the two.
        final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(10);
        _columnsOrder.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("account_uid", new TableInfo.Column("account_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("shop", new TableInfo.Column("shop", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("mail_uids", new TableInfo.Column("mail_uids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("locallyVisible", new TableInfo.Column("locallyVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrder = new TableInfo("Order", _columnsOrder, _foreignKeysOrder, _indicesOrder);
        final TableInfo _existingOrder = TableInfo.read(_db, "Order");
        // The first table that differs ends validation with false. The message names the table,
        // its entity class and both layouts, and RoomOpenHelper fails the open with it.
        if (! _infoOrder.equals(_existingOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "Order(com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity).\n"
                  + " Expected:\n" + _infoOrder + "\n"
                  + " Found:\n" + _existingOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsOrderShipment = new HashMap<String, TableInfo.Column>(2);
        // Key positions 1 and 2 must match PRIMARY KEY(order_id, shipment_id) in that order; a
        // file with the key declared the other way round fails this check.
        _columnsOrderShipment.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShipment.put("shipment_id", new TableInfo.Column("shipment_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderShipment = new HashSet<TableInfo.ForeignKey>(2);
        // The ForeignKey arguments run: referenced table, on-delete action, on-update action,
        // local columns, referenced columns. They match the CASCADE and NO ACTION in the CREATE
        // statement.
        _foreignKeysOrderShipment.add(new TableInfo.ForeignKey("Order", "CASCADE", "NO ACTION", Arrays.asList("order_id"), Arrays.asList("order_id")));
        _foreignKeysOrderShipment.add(new TableInfo.ForeignKey("Shipment", "CASCADE", "NO ACTION", Arrays.asList("shipment_id"), Arrays.asList("shipment_id")));
        final HashSet<TableInfo.Index> _indicesOrderShipment = new HashSet<TableInfo.Index>(1);
        // false marks the index as not unique, because one shipment may be linked to several
        // orders.
        _indicesOrderShipment.add(new TableInfo.Index("index_OrderShipment_shipment_id", false, Arrays.asList("shipment_id")));
        final TableInfo _infoOrderShipment = new TableInfo("OrderShipment", _columnsOrderShipment, _foreignKeysOrderShipment, _indicesOrderShipment);
        final TableInfo _existingOrderShipment = TableInfo.read(_db, "OrderShipment");
        if (! _infoOrderShipment.equals(_existingOrderShipment)) {
          return new RoomOpenHelper.ValidationResult(false, "OrderShipment(com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderShipmentEntity).\n"
                  + " Expected:\n" + _infoOrderShipment + "\n"
                  + " Found:\n" + _existingOrderShipment);
        }
        // Shipment has eleven columns. carrier, description, carrier_generic_url, created and
        // modified may be NULL; the flags and mail_uids may not.
        final HashMap<String, TableInfo.Column> _columnsShipment = new HashMap<String, TableInfo.Column>(11);
        _columnsShipment.put("shipment_id", new TableInfo.Column("shipment_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("account_uid", new TableInfo.Column("account_uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("carrier", new TableInfo.Column("carrier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("manual_state_changed", new TableInfo.Column("manual_state_changed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("carrier_supported", new TableInfo.Column("carrier_supported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("tracked", new TableInfo.Column("tracked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("mail_uids", new TableInfo.Column("mail_uids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("carrier_generic_url", new TableInfo.Column("carrier_generic_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("modified", new TableInfo.Column("modified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShipment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShipment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShipment = new TableInfo("Shipment", _columnsShipment, _foreignKeysShipment, _indicesShipment);
        final TableInfo _existingShipment = TableInfo.read(_db, "Shipment");
        if (! _infoShipment.equals(_existingShipment)) {
          return new RoomOpenHelper.ValidationResult(false, "Shipment(com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity).\n"
                  + " Expected:\n" + _infoShipment + "\n"
                  + " Found:\n" + _existingShipment);
        }
        // Thirteen columns, each of which must match in type and nullability. For example, a
        // tracking_state column created as nullable would fail here even if every other column
        // matched.
        final HashMap<String, TableInfo.Column> _columnsTracking = new HashMap<String, TableInfo.Column>(13);
        _columnsTracking.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("tracking_id", new TableInfo.Column("tracking_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("shipment_id", new TableInfo.Column("shipment_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("estimated_delivery_date", new TableInfo.Column("estimated_delivery_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("estimated_delivery_time_to", new TableInfo.Column("estimated_delivery_time_to", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("estimated_delivery_time_from", new TableInfo.Column("estimated_delivery_time_from", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("common_message", new TableInfo.Column("common_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("carrier_message", new TableInfo.Column("carrier_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("tracking_state", new TableInfo.Column("tracking_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("carrier_tracking_url", new TableInfo.Column("carrier_tracking_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTracking = new HashSet<TableInfo.ForeignKey>(1);
        // The same foreign key and index as declared at creation, described in TableInfo terms.
        _foreignKeysTracking.add(new TableInfo.ForeignKey("Shipment", "CASCADE", "NO ACTION", Arrays.asList("shipment_id"), Arrays.asList("shipment_id")));
        final HashSet<TableInfo.Index> _indicesTracking = new HashSet<TableInfo.Index>(1);
        _indicesTracking.add(new TableInfo.Index("index_Tracking_shipment_id", false, Arrays.asList("shipment_id")));
        final TableInfo _infoTracking = new TableInfo("Tracking", _columnsTracking, _foreignKeysTracking, _indicesTracking);
        final TableInfo _existingTracking = TableInfo.read(_db, "Tracking");
        if (! _infoTracking.equals(_existingTracking)) {
          return new RoomOpenHelper.ValidationResult(false, "Tracking(com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity).\n"
                  + " Expected:\n" + _infoTracking + "\n"
                  + " Found:\n" + _existingTracking);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d1964def2aabdae463dd010a0a7d4ecc", "f8d5da4da9edcbf36e898a75991198c8");
    // Wraps the platform helper around the configured file name with the callback built above;
    // Room opens the file through this helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so the tracker watches exactly the four listed
    // tables; a change to any of them notifies the observers registered on it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Order","OrderShipment","Shipment","Tracking");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. The rows are deleted in one transaction, while the tables
    // themselves remain.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With deferred checks, deleting Order cascades its OrderShipment rows and deleting Shipment
      // cascades its Tracking rows, so the explicit deletes of those two tables find little left.
      // With foreign keys off nothing cascades, and the explicit deletes are what empty those
      // tables.
      _db.execSQL("DELETE FROM `Order`");
      _db.execSQL("DELETE FROM `OrderShipment`");
      _db.execSQL("DELETE FROM `Shipment`");
      _db.execSQL("DELETE FROM `Tracking`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits, or rolls back if an exception skipped setTransactionSuccessful; on
      // older platforms foreign keys are switched back on afterwards in both cases.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint, then VACUUM to reclaim space. VACUUM is skipped when an outer
      // transaction is still open, since SQLite does not allow it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // All four getters share one pattern: a lock-free read of the volatile field, then a second
  // check under synchronized(this), so concurrent first calls create one DAO, not two.
  @Override
  public ShipmentWithTrackingDao shipmentDao() {
    if (_shipmentDao != null) {
      return _shipmentDao;
    } else {
      synchronized(this) {
        if(_shipmentDao == null) {
          _shipmentDao = new ShipmentWithTrackingDao_Impl(this);
        }
        return _shipmentDao;
      }
    }
  }

  @Override
  public OrderWithShipmentDao orderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderWithShipmentDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }

  @Override
  public TrackingHistoryDao trackingHistoryDao() {
    if (_trackingHistoryDao != null) {
      return _trackingHistoryDao;
    } else {
      synchronized(this) {
        if(_trackingHistoryDao == null) {
          _trackingHistoryDao = new TrackingHistoryDao_Impl(this);
        }
        return _trackingHistoryDao;
      }
    }
  }

  @Override
  public OrderShipmentRelationDao orderShipmentRelationDao() {
    if (_orderShipmentRelationDao != null) {
      return _orderShipmentRelationDao;
    } else {
      synchronized(this) {
        if(_orderShipmentRelationDao == null) {
          _orderShipmentRelationDao = new OrderShipmentRelationDao_Impl(this);
        }
        return _orderShipmentRelationDao;
      }
    }
  }
}
