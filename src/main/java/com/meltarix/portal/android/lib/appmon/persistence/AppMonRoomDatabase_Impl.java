/*
 * Builds the SQLite helper for the three monitoring tables and connects Room's lifecycle to it.
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops and validates the schema.
 * The delegate also writes a hash into room_master_table, which Room checks against IDENTITY_HASH
 * on open. onOpen publishes the database to the base class and starts the invalidation tracker,
 * whose table list must name the same tables that are created. The DAO is built lazily once and
 * shared by every caller.
 */
package com.meltarix.portal.android.lib.appmon.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of {@link AppMonRoomDatabase} (written in the form Room 2.2 generates, as
 * Room's annotation processor is not part of this build): MonitoringEntity, ErrorEntity and
 * MeasurementEntity, each keyed by its id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppMonRoomDatabase_Impl extends AppMonRoomDatabase {
  // Stored in room_master_table by createAllTables and passed to RoomOpenHelper as both the
  // current and the legacy hash, so an existing database is accepted only when its stored hash
  // equals this value.
  private static final String IDENTITY_HASH = "3b7e2d91c4a05f68e1d2c3b4a5968778";

  // volatile so the double-checked locking in appMonEntityDao hands other threads a fully built
  // DAO; it stays null until first requested.
  private volatile AppMonEntityDao _appMonEntityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; a database file at another version goes through
    // Room's migration handling, using the callbacks below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo built in onValidateSchema,
        // or validation fails for a database whose tables were made differently.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MonitoringEntity` (`id` TEXT NOT NULL, `event` TEXT NOT NULL, `extraProperties` TEXT NOT NULL, `increment` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ErrorEntity` (`id` TEXT NOT NULL, `error` TEXT NOT NULL, `extraProperties` TEXT NOT NULL, `increment` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MeasurementEntity` (`id` TEXT NOT NULL, `durations` TEXT NOT NULL, `extraProperties` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at one row, so running this
        // again overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays, and createAllTables
        // rewrites its hash afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `MonitoringEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ErrorEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MeasurementEntity`");
        // Registered callbacks are told after the drop, so they see the emptied database;
        // mCallbacks is null when none were added.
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
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, since both may work through it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected column gives its name, SQL type, NOT NULL flag, primary-key position (1
        // for id, 0 otherwise), no default value and its origin; TableInfo.equals compares all of
        // these with what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columns1 = new HashMap<String, TableInfo.Column>(4);
        _columns1.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("extraProperties", new TableInfo.Column("extraProperties", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("increment", new TableInfo.Column("increment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info1 = new TableInfo("MonitoringEntity", _columns1, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing1 = TableInfo.read(_db, "MonitoringEntity");
        // The first table that differs ends validation, and the message shows both schemas side by
        // side; RoomOpenHelper reports an invalid result by throwing IllegalStateException.
        if (!_info1.equals(_existing1)) {
          return new RoomOpenHelper.ValidationResult(false, "MonitoringEntity(com.meltarix.portal.android.lib.appmon.persistence.MonitoringEntity).\n"
                  + " Expected:\n" + _info1 + "\n"
                  + " Found:\n" + _existing1);
        }
        final HashMap<String, TableInfo.Column> _columns2 = new HashMap<String, TableInfo.Column>(4);
        _columns2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("extraProperties", new TableInfo.Column("extraProperties", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("increment", new TableInfo.Column("increment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info2 = new TableInfo("ErrorEntity", _columns2, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing2 = TableInfo.read(_db, "ErrorEntity");
        if (!_info2.equals(_existing2)) {
          return new RoomOpenHelper.ValidationResult(false, "ErrorEntity(com.meltarix.portal.android.lib.appmon.persistence.ErrorEntity).\n"
                  + " Expected:\n" + _info2 + "\n"
                  + " Found:\n" + _existing2);
        }
        // MeasurementEntity has no increment column, so it expects only three columns.
        final HashMap<String, TableInfo.Column> _columns3 = new HashMap<String, TableInfo.Column>(3);
        _columns3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("durations", new TableInfo.Column("durations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("extraProperties", new TableInfo.Column("extraProperties", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info3 = new TableInfo("MeasurementEntity", _columns3, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing3 = TableInfo.read(_db, "MeasurementEntity");
        if (!_info3.equals(_existing3)) {
          return new RoomOpenHelper.ValidationResult(false, "MeasurementEntity(com.meltarix.portal.android.lib.appmon.persistence.MeasurementEntity).\n"
                  + " Expected:\n" + _info3 + "\n"
                  + " Found:\n" + _existing3);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The helper gets the app's context, the database name and the Room callback above;
    // configuration.sqliteOpenHelperFactory decides which SQLite implementation is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views. The three names are the tables whose writes notify
    // Room's observers, so a new entity table has to be added here as well.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "MonitoringEntity", "ErrorEntity", "MeasurementEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MonitoringEntity`");
      _db.execSQL("DELETE FROM `ErrorEntity`");
      _db.execSQL("DELETE FROM `MeasurementEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a delete fails. The full checkpoint moves the deletions from
      // the write-ahead log into the main file before VACUUM shrinks it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had already
      // opened an outer transaction that is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppMonEntityDao appMonEntityDao() {
    // This path takes no lock once the DAO exists; the second null check inside the lock stops two
    // racing threads from each creating one.
    if (_appMonEntityDao != null) {
      return _appMonEntityDao;
    } else {
      synchronized(this) {
        if (_appMonEntityDao == null) {
          _appMonEntityDao = new AppMonEntityDao_Impl(this);
        }
        return _appMonEntityDao;
      }
    }
  }
}
