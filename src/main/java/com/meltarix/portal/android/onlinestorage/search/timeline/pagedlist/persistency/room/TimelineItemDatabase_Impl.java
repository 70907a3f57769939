/*
 * Creates and opens the timeline database through Room. On first open it creates timeline_items
 * and Room's master table; on every open it checks the existing table against the expected
 * columns. It hands out one lazily created TimelineItemDao_Impl, its invalidation tracker reports
 * writes to timeline_items to Room observers, and clearAllTables empties the table and compacts
 * the file.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of {@link TimelineItemDatabase} (written in the form Room 2.2 generates, as
 * Room's annotation processor is not part of this build): the table timeline_items that
 * {@link TimelineItemDao_Impl} reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TimelineItemDatabase_Impl extends TimelineItemDatabase {
  // Stored in room_master_table when the tables are created and handed to RoomOpenHelper, which
  // compares the stored value with this one when the file is opened.
  private static final String IDENTITY_HASH = "8d2c6f1e4b7a9c3d5e0f1a2b3c4d5e6f";

  // Volatile, so the unsynchronized first check in timelineItemDao() sees a fully built DAO.
  private volatile TimelineItemDao _timelineItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. A file of another version with no migration goes
    // through the destructive fallback, which calls dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id comes from AUTOINCREMENT, and date and day are NOT NULL. Every other column may be
        // null, so a row can exist without any resource data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `timeline_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `day` INTEGER NOT NULL, `resourceId` TEXT, `name` TEXT, `mimeType` TEXT, `eTag` TEXT, `size` INTEGER, `thumbnailUri` TEXT, `creationMillis` INTEGER, `parentResourceId` TEXT, `isShared` INTEGER, `shareExpirationDateMillis` INTEGER, `hasSharePin` INTEGER, `description` TEXT, `modificationMillis` INTEGER, `serverCreationMillis` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so creating the tables again
        // overwrites the stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Callbacks get onDestructiveMigration after the table is gone, so they can react to the
        // lost rows.
        _db.execSQL("DROP TABLE IF EXISTS `timeline_items`");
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
        // The open database is stored before the invalidation tracker is set up on it.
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
        // Seventeen columns are expected: id, date and day, plus seven TEXT and seven INTEGER
        // resource columns, as in CREATE TABLE above. Only id belongs to the primary key (position
        // 1).
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(17);
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final String[] _text = {"resourceId", "name", "mimeType", "eTag", "thumbnailUri", "parentResourceId", "description"};
        for (String _name : _text) {
          _columns.put(_name, new TableInfo.Column(_name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final String[] _integer = {"size", "creationMillis", "isShared", "shareExpirationDateMillis", "hasSharePin", "modificationMillis", "serverCreationMillis"};
        for (String _name : _integer) {
          _columns.put(_name, new TableInfo.Column(_name, "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _info = new TableInfo("timeline_items", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "timeline_items");
        // Any difference in columns, foreign keys or indices makes the result invalid, with the
        // expected and the found table in its message.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "timeline_items(com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItem).\n"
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
    // Tracks only the real table; no shadow tables or views are mapped.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "timeline_items");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `timeline_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction has ended. The WAL checkpoint writes pending pages
      // into the main file, and VACUUM runs only outside a transaction, because SQLite does not
      // allow it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TimelineItemDao timelineItemDao() {
    // Double-checked: the synchronized block runs only while the DAO is still null, and the second
    // check stops two threads from creating two DAOs.
    if (_timelineItemDao != null) {
      return _timelineItemDao;
    } else {
      synchronized(this) {
        if (_timelineItemDao == null) {
          _timelineItemDao = new TimelineItemDao_Impl(this);
        }
        return _timelineItemDao;
      }
    }
  }
}
