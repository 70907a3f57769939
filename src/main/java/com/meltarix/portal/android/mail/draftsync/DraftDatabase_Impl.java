/*
 * Implements the draft database: it creates, validates and drops the Draft, Revision and
 * DraftAttachment tables and the DraftRevisionView view, and hands out lazily created DAOs.
 * createOpenHelper wraps a RoomOpenHelper delegate at schema version 2 in the configured SQLite
 * helper factory. The delegate creates the schema on first use, drops it on destructive migration,
 * enables foreign keys on each open and checks the live schema against expected TableInfo and
 * ViewInfo descriptions. createInvalidationTracker lists the observed tables and the view's
 * dependencies. Deletes cascade from Draft to Revision to DraftAttachment.
 */
package com.meltarix.portal.android.mail.draftsync;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meltarix.portal.android.mail.draftsync.dao.DraftAttachmentDao;
import com.meltarix.portal.android.mail.draftsync.dao.DraftAttachmentDao_Impl;
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao;
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDatabase_Impl extends DraftDatabase {
  // Volatile so the double-checked locking in draftDao publishes a fully built instance to other
  // threads.
  private volatile DraftDao _draftDao;

  private volatile DraftAttachmentDao _draftAttachmentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string equals the identity hash that createAllTables writes to
    // room_master_table; RoomOpenHelper compares the two when the database is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and NOT NULL flags here must match the TableInfo built in
        // onValidateSchema, or validation fails on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `account_id` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `hidden_state` INTEGER NOT NULL)");
        // SQLite accepts a foreign key to Revision before that table exists. ON DELETE CASCADE
        // removes a revision's attachments when the revision is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DraftAttachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `revision_id` INTEGER NOT NULL, `name` TEXT, `attachment_uri` TEXT, `source_uri` TEXT, `thumbnail_uri` TEXT, `size` INTEGER, `content_type` TEXT, `source_type` INTEGER, FOREIGN KEY(`revision_id`) REFERENCES `Revision`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child key lets cascade deletes from Revision find attachments without a
        // full scan; onValidateSchema expects this exact index name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DraftAttachment_revision_id` ON `DraftAttachment` (`revision_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Revision` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `draft_id` INTEGER NOT NULL, `previous_revision_id` INTEGER, `subject` TEXT, `sender` TEXT NOT NULL, `from` TEXT, `preview_text` TEXT, `to` TEXT, `cc` TEXT, `bcc` TEXT, `priority` INTEGER NOT NULL, `disposition_notification_requested` INTEGER NOT NULL, `bodyUri` TEXT, `localQuoteUri` TEXT, `sync_state` INTEGER NOT NULL, `creation_date` INTEGER NOT NULL, FOREIGN KEY(`draft_id`) REFERENCES `Draft`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Revision_draft_id` ON `Revision` (`draft_id`)");
        // Has no IF NOT EXISTS. It runs on a fresh database or after dropAllTables, which also
        // drops the view.
        _db.execSQL("CREATE VIEW `DraftRevisionView` AS SELECT draft.id AS draftId, revision.id AS revisionId FROM draft INNER JOIN revision ON draft.id = revision.draft_id");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stored hash is read back and compared on every open; a mismatch means the schema on
        // disk differs from this class.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd9c3e3cb12aa192717cdcd4431b3470c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the tables and view are dropped, registered callbacks learn of the destructive
        // migration in registration order.
        _db.execSQL("DROP TABLE IF EXISTS `Draft`");
        _db.execSQL("DROP TABLE IF EXISTS `DraftAttachment`");
        _db.execSQL("DROP TABLE IF EXISTS `Revision`");
        _db.execSQL("DROP VIEW IF EXISTS `DraftRevisionView`");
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
        // mDatabase is set before the invalidation tracker is initialized so the tracker works on
        // this open connection.
        mDatabase = _db;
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
        // Drops FTS sync triggers before a migration. This schema declares no FTS tables, so the
        // call has nothing of its own to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, notNull, primary key position, default value and
        // origin. The id column is nullable with primary key position 1, matching INTEGER PRIMARY
        // KEY AUTOINCREMENT without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDraft = new HashMap<String, TableInfo.Column>(6);
        _columnsDraft.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("hidden_state", new TableInfo.Column("hidden_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraft = new TableInfo("Draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
        // TableInfo.read builds the same description from the live database. The first mismatching
        // table ends validation with a failure that shows both versions.
        final TableInfo _existingDraft = TableInfo.read(_db, "Draft");
        if (! _infoDraft.equals(_existingDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "Draft(com.meltarix.portal.android.mail.draftsync.entities.Draft).\n"
                  + " Expected:\n" + _infoDraft + "\n"
                  + " Found:\n" + _existingDraft);
        }
        final HashMap<String, TableInfo.Column> _columnsDraftAttachment = new HashMap<String, TableInfo.Column>(9);
        _columnsDraftAttachment.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftAttachment.put("revision_id", new TableInfo.Column("revision_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftAttachment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftAttachment.put("attachment_uri", new TableInfo.Column("attachment_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftAttachment.put("source_uri", new TableInfo.Column("source_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftAttachment.put("thumbnail_uri", new TableInfo.Column("thumbnail_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftAttachment.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftAttachment.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftAttachment.put("source_type", new TableInfo.Column("source_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftAttachment = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns.
        _foreignKeysDraftAttachment.add(new TableInfo.ForeignKey("Revision", "CASCADE", "NO ACTION", Arrays.asList("revision_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDraftAttachment = new HashSet<TableInfo.Index>(1);
        _indicesDraftAttachment.add(new TableInfo.Index("index_DraftAttachment_revision_id", false, Arrays.asList("revision_id")));
        final TableInfo _infoDraftAttachment = new TableInfo("DraftAttachment", _columnsDraftAttachment, _foreignKeysDraftAttachment, _indicesDraftAttachment);
        final TableInfo _existingDraftAttachment = TableInfo.read(_db, "DraftAttachment");
        if (! _infoDraftAttachment.equals(_existingDraftAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "DraftAttachment(com.meltarix.portal.android.mail.draftsync.entities.DraftAttachment).\n"
                  + " Expected:\n" + _infoDraftAttachment + "\n"
                  + " Found:\n" + _existingDraftAttachment);
        }
        final HashMap<String, TableInfo.Column> _columnsRevision = new HashMap<String, TableInfo.Column>(16);
        _columnsRevision.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("draft_id", new TableInfo.Column("draft_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("previous_revision_id", new TableInfo.Column("previous_revision_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("from", new TableInfo.Column("from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("preview_text", new TableInfo.Column("preview_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("to", new TableInfo.Column("to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("cc", new TableInfo.Column("cc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("bcc", new TableInfo.Column("bcc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("disposition_notification_requested", new TableInfo.Column("disposition_notification_requested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("bodyUri", new TableInfo.Column("bodyUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("localQuoteUri", new TableInfo.Column("localQuoteUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRevision.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRevision = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRevision.add(new TableInfo.ForeignKey("Draft", "CASCADE", "NO ACTION", Arrays.asList("draft_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRevision = new HashSet<TableInfo.Index>(1);
        _indicesRevision.add(new TableInfo.Index("index_Revision_draft_id", false, Arrays.asList("draft_id")));
        final TableInfo _infoRevision = new TableInfo("Revision", _columnsRevision, _foreignKeysRevision, _indicesRevision);
        final TableInfo _existingRevision = TableInfo.read(_db, "Revision");
        if (! _infoRevision.equals(_existingRevision)) {
          return new RoomOpenHelper.ValidationResult(false, "Revision(com.meltarix.portal.android.mail.draftsync.entities.Revision).\n"
                  + " Expected:\n" + _infoRevision + "\n"
                  + " Found:\n" + _existingRevision);
        }
        // A view is compared by its SQL text, so this string must stay identical to the CREATE
        // VIEW statement in createAllTables.
        final ViewInfo _infoDraftRevisionView = new ViewInfo("DraftRevisionView", "CREATE VIEW `DraftRevisionView` AS SELECT draft.id AS draftId, revision.id AS revisionId FROM draft INNER JOIN revision ON draft.id = revision.draft_id");
        final ViewInfo _existingDraftRevisionView = ViewInfo.read(_db, "DraftRevisionView");
        if (! _infoDraftRevisionView.equals(_existingDraftRevisionView)) {
          return new RoomOpenHelper.ValidationResult(false, "DraftRevisionView(com.meltarix.portal.android.mail.draftsync.entities.DraftRevisionView).\n"
                  + " Expected:\n" + _infoDraftRevisionView + "\n"
                  + " Found:\n" + _existingDraftRevisionView);
        }
        // Reached only when all three tables and the view match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d9c3e3cb12aa192717cdcd4431b3470c", "da9460ff991bd85ce78d547e42e7920a");
    // The database file takes the configured name, and the helper factory from the configuration
    // decides which SQLite helper backs it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables are mapped. The view is keyed by lowercase name to its source tables draft
    // and revision, so observers of DraftRevisionView are notified when either changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    _viewTables.put("draftrevisionview", new HashSet<String>(Arrays.asList("draft","revision")));
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Draft","DraftAttachment","Revision");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM below block.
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
      // Deleting Draft first cascades to Revision and then to DraftAttachment. The later deletes
      // clear any rows left without a parent, and deferred checks run only at commit.
      _db.execSQL("DELETE FROM `Draft`");
      _db.execSQL("DELETE FROM `DraftAttachment`");
      _db.execSQL("DELETE FROM `Revision`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block restores foreign keys on old versions even when a delete throws.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint moves write-ahead log pages into the main file. VACUUM runs only outside a
      // transaction, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking. The fast path skips the lock once the DAO exists. The lock on this is
  // shared with draftAttachmentDao, so each DAO is built at most once.
  @Override
  public DraftDao draftDao() {
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }

  @Override
  public DraftAttachmentDao draftAttachmentDao() {
    // Same lazy, double-checked creation as draftDao, using the same lock.
    if (_draftAttachmentDao != null) {
      return _draftAttachmentDao;
    } else {
      synchronized(this) {
        if(_draftAttachmentDao == null) {
          _draftAttachmentDao = new DraftAttachmentDao_Impl(this);
        }
        return _draftAttachmentDao;
      }
    }
  }
}
