/*
 * Supplies Room with the receivers database's schema and lifecycle hooks. createOpenHelper wraps a
 * delegate that creates, drops and validates the KnownReceiverEntity table and forwards each event
 * to registered callbacks. It then obtains the open helper from the configuration's factory.
 * clearAllTables empties the table and compacts the file, and knownReceiversDao builds one DAO per
 * database instance on first use.
 */
package com.meltarix.portal.android.mail.knownreceivers.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of {@link KnownReceiversDatabase} (written in the form Room 2.2 generates, as
 * Room's annotation processor is not part of this build): one table, KnownReceiverEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KnownReceiversDatabase_Impl extends KnownReceiversDatabase {
  // Stored in room_master_table at creation and compared by Room on every open. A mismatch stops
  // the open, so the value must change whenever the schema does.
  private static final String IDENTITY_HASH = "5e1f0c2a9b3d4e7f8a6c1b2d3e4f5a60";

  // volatile, so a DAO built under the lock in knownReceiversDao is seen fully built by later
  // unlocked reads.
  private volatile KnownReceiversDao _knownReceiversDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The file has to be at version 2 before this delegate serves it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an optional AUTOINCREMENT key, so inserting a null id assigns the next number and
        // numbers of deleted rows are not reused. email_address and both counters may not be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KnownReceiverEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `email_address` TEXT NOT NULL, `display_name` TEXT, `contacted_count` INTEGER NOT NULL, `show_images` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration: the table and its rows are gone, and callbacks are
        // told.
        _db.execSQL("DROP TABLE IF EXISTS `KnownReceiverEntity`");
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
        // mDatabase and the invalidation tracker are set before callbacks run, so a callback can
        // already query through this instance.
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(5);
        // id is nullable and is the first key column (position 1); only email_address,
        // contacted_count and show_images are NOT NULL.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("email_address", new TableInfo.Column("email_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("contacted_count", new TableInfo.Column("contacted_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("show_images", new TableInfo.Column("show_images", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("KnownReceiverEntity", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "KnownReceiverEntity");
        // Any difference from the table on disk, such as display_name made NOT NULL, makes Room
        // reject the open with this message.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "KnownReceiverEntity(com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiverEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only changes to KnownReceiverEntity notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "KnownReceiverEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `KnownReceiverEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, the checkpoint moves the write-ahead log into the main file.
      // VACUUM then shrinks the file only when no outer transaction is open, as SQLite refuses
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public KnownReceiversDao knownReceiversDao() {
    // The fast path skips the lock once the DAO exists. The second null test under the lock keeps
    // two racing threads from each building a DAO.
    if (_knownReceiversDao != null) {
      return _knownReceiversDao;
    } else {
      synchronized(this) {
        if (_knownReceiversDao == null) {
          _knownReceiversDao = new KnownReceiversDao_Impl(this);
        }
        return _knownReceiversDao;
      }
    }
  }
}
