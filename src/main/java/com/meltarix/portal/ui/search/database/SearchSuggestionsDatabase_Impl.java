/*
 * Builds the Room database that holds the SearchSuggestions table. createOpenHelper gives Room a
 * delegate that creates, drops, opens and validates the schema at version 1, together with
 * IDENTITY_HASH, which createAllTables also stores in room_master_table. On open, the delegate
 * keeps the database and starts the invalidation tracker, which watches that one table.
 * searchSuggestionsDao creates the single DAO lazily and shares it, and clearAllTables empties the
 * table and compacts the file.
 */
package com.meltarix.portal.ui.search.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of {@link SearchSuggestionsDatabase} (written in the form Room 2.2 generates, as
 * Room's annotation processor is not part of this build): one table, the recent search suggestions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchSuggestionsDatabase_Impl extends SearchSuggestionsDatabase {
  // Written into room_master_table on creation and passed to RoomOpenHelper, which compares it
  // with the stored hash when the file is opened.
  private static final String IDENTITY_HASH = "3b8e6f0d2c4a1e9b7d5f3a1c8e6b4d20";

  // Being volatile, a DAO published inside the synchronized block is seen fully built by threads
  // that read it without the lock.
  private volatile SearchSuggestionsDao _searchSuggestionsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchSuggestions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `queryString` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `suggestionType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single row, so a repeated run only rewrites the hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room drops the schema instead of migrating; the registered callbacks are told
        // after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `SearchSuggestions`");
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
        // mDatabase and the invalidation tracker are set before the callbacks, so a callback can
        // already use the database.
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(4);
        // Expected columns are all NOT NULL, with _id at primary key position 1 and the others
        // outside the key. Any difference from what TableInfo.read finds, such as a missing column
        // or another type, fails validation with both descriptions in the message.
        _columns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("queryString", new TableInfo.Column("queryString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("suggestionType", new TableInfo.Column("suggestionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("SearchSuggestions", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "SearchSuggestions");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchSuggestions(com.meltarix.portal.ui.search.database.RecentSearchSuggestion).\n"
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
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "SearchSuggestions");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread. After the delete commits, the WAL is checkpointed and VACUUM
    // rebuilds the file; SQLite forbids VACUUM inside a transaction, hence the inTransaction
    // check.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchSuggestions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchSuggestionsDao searchSuggestionsDao() {
    // Double-checked: the common path reads the volatile field without locking, and the second
    // check under the lock stops two threads from each creating a DAO.
    if (_searchSuggestionsDao != null) {
      return _searchSuggestionsDao;
    } else {
      synchronized(this) {
        if (_searchSuggestionsDao == null) {
          _searchSuggestionsDao = new SearchSuggestionsDao_Impl(this);
        }
        return _searchSuggestionsDao;
      }
    }
  }
}
