/*
 * Stores and reads mail drafts, their revisions and their attachments in the SQLite tables Draft,
 * Revision and DraftAttachment through Room. The constructor builds one insertion or update
 * adapter per entity and one reusable shared statement per fixed write, all bound to a single
 * RoomDatabase. Each write binds its arguments and then runs inside a transaction that commits
 * only if setTransactionSuccessful is reached before endTransaction. Reads acquire a pooled
 * RoomSQLiteQuery, map cursor rows to entities, and use DraftConverters to turn stored integers
 * and timestamps back into enums and dates. The two composite inserts delegate to
 * DraftDao.DefaultImpls inside one outer transaction, and getDraftUpdates emits a fresh list from
 * DraftRevisionView whenever the underlying tables change.
 */
package com.meltarix.portal.android.mail.draftsync.dao;

import android.database.Cursor;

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

import com.meltarix.portal.android.mail.draftsync.entities.Draft;
import com.meltarix.portal.android.mail.draftsync.entities.DraftAttachment;
import com.meltarix.portal.android.mail.draftsync.entities.DraftRevisionView;
import com.meltarix.portal.android.mail.draftsync.entities.Revision;
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority;
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState;
import com.meltarix.portal.android.mail.draftsync.helper.DraftConverters;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDao_Impl implements DraftDao {
  // Every adapter, shared statement and query below runs against this one database, so a
  // transaction opened by one method is joined by any DAO call made on the same thread while it is
  // open.
  private final RoomDatabase __db;

  // Each insertion adapter pairs an INSERT string with a binder for one entity type; the compiled
  // statement is created on first use and reused by later inserts.
  private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

  private final EntityInsertionAdapter<DraftAttachment> __insertionAdapterOfDraftAttachment;

  private final EntityInsertionAdapter<Revision> __insertionAdapterOfRevision;

  // Used only by updateDrafts; it rewrites every Draft column of the row whose id matches the
  // entity's id.
  private final EntityDeletionOrUpdateAdapter<Draft> __updateAdapterOfDraft;

  // Each shared statement wraps one fixed SQL string. Callers acquire it, bind, execute, then
  // release it so the next call can reuse the compiled statement instead of compiling again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftsByAccountId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBodyUriForDraft;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUidForDraft;

  private final SharedSQLiteStatement __preparedStmtOfCleanRevisionsForDraft;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDraftRevisionPreviewText;

  // One converter instance serves both directions: enums and dates become integers and longs when
  // binding, and are rebuilt from them when reading rows.
  private final DraftConverters __draftConverters = new DraftConverters();

  // Only builds the adapter and statement holders; no SQL is compiled or executed until a DAO
  // method first acquires one of them.
  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // On a primary-key or unique conflict SQLite deletes the clashing row and inserts this
        // one, so inserting a Draft with an existing id overwrites all six columns instead of
        // failing.
        return "INSERT OR REPLACE INTO `Draft` (`id`,`uid`,`account_id`,`isRead`,`isFlagged`,`hidden_state`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        // Nullable wrapper fields are bound through bindNull instead of being unboxed, which would
        // throw NullPointerException; a null id is written as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        // account_id and hidden_state come from primitive getters, so they need no null branch and
        // are bound as integers directly.
        stmt.bindLong(3, value.getAccountId());
        final int _tmp;
        // Booleans are stored as 0 or 1; the readers further down treat any non-zero value as
        // true.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getHiddenState());
      }
    };
    this.__insertionAdapterOfDraftAttachment = new EntityInsertionAdapter<DraftAttachment>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders in column order; the bind indexes 1 to 9 below must stay in this exact
        // order or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `DraftAttachment` (`id`,`revision_id`,`name`,`attachment_uri`,`source_uri`,`thumbnail_uri`,`size`,`content_type`,`source_type`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftAttachment value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // The revision id is a primitive, so every attachment row is written with a revision_id
        // value and never NULL.
        stmt.bindLong(2, value.getRevisionId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAttachmentUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttachmentUri());
        }
        if (value.getSourceUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSourceUri());
        }
        if (value.getThumbnailUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnailUri());
        }
        // Size is a nullable Long; an attachment with unknown size stores NULL instead of 0.
        if (value.getSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSize());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContentType());
        }
        final int _tmp;
        // The source type enum is turned into an int by the converter and is always bound as a
        // non-null integer.
        _tmp = __draftConverters.fromAttachmentSourceTypeToInt(value.getDraftSourceType());
        stmt.bindLong(9, _tmp);
      }
    };
    this.__insertionAdapterOfRevision = new EntityInsertionAdapter<Revision>(__db) {
      @Override
      public String createQuery() {
        // The column names from and to are SQL keywords, which is why every name in this INSERT is
        // wrapped in backticks; the sixteen placeholders match bind indexes 1 to 16.
        return "INSERT OR REPLACE INTO `Revision` (`id`,`draft_id`,`previous_revision_id`,`subject`,`sender`,`from`,`preview_text`,`to`,`cc`,`bcc`,`priority`,`disposition_notification_requested`,`bodyUri`,`localQuoteUri`,`sync_state`,`creation_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Revision value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // draft_id is a primitive long, so a revision is always written pointing at some draft id.
        stmt.bindLong(2, value.getDraftId());
        if (value.getPreviousRevisionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPreviousRevisionId());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubject());
        }
        if (value.getSender() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSender());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFrom());
        }
        if (value.getPreviewText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPreviewText());
        }
        if (value.getTo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTo());
        }
        if (value.getCc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCc());
        }
        if (value.getBcc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBcc());
        }
        final int _tmp;
        // Priority is stored as the integer the converter returns; reads decode it with
        // fromIntToDraftPriority, so both sides must use the same mapping.
        _tmp = __draftConverters.fromDraftPriorityToInt(value.getPriority());
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDispositionNotificationRequested() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        if (value.getBodyUri() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBodyUri());
        }
        if (value.getLocalQuoteUri() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalQuoteUri());
        }
        final int _tmp_2;
        _tmp_2 = __draftConverters.fromSyncStateToInt(value.getDraftSyncState());
        stmt.bindLong(15, _tmp_2);
        final Long _tmp_3;
        // dateToTimestamp returns a nullable Long, so a revision without a creation date stores
        // NULL in creation_date; the latest-revision queries then rank such rows after any dated
        // ones.
        _tmp_3 = __draftConverters.dateToTimestamp(value.getCreationDate());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation undo this statement and throw, which skips
        // setTransactionSuccessful in updateDrafts and rolls back every update in that batch.
        return "UPDATE OR ABORT `Draft` SET `id` = ?,`uid` = ?,`account_id` = ?,`isRead` = ?,`isFlagged` = ?,`hidden_state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        stmt.bindLong(3, value.getAccountId());
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getHiddenState());
        // The id is bound twice, at 1 as the new value and at 7 in the WHERE clause; a Draft with
        // a null id matches no row because NULL = NULL is not true in SQL, so it updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteDraftById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name still resolves to Draft because SQLite matches identifiers
        // case-insensitively.
        final String _query = "DELETE FROM draft WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDraftsByAccountId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM draft WHERE account_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBodyUriForDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets the revision table, not draft; the id placeholder is a revision id.
        final String _query = "UPDATE revision SET bodyUri = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUidForDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE draft SET uid = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfCleanRevisionsForDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every revision of one draft whose id is below a cut-off id; the draft id is
        // parameter 1 and the cut-off parameter 2.
        final String _query = "DELETE FROM revision WHERE draft_id = ? AND id < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE revision SET sync_state = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDraftRevisionPreviewText = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE revision SET preview_text = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Returns the SQLite row id of the inserted or replacing row, as reported by insertAndReturnId.
  @Override
  public long insertDraft(final Draft draft) {
    // Throws if called from inside Room's coroutine-based transaction, where this blocking call
    // could run on the wrong thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDraft.insertAndReturnId(draft);
      // Marking success just before returning means an exception from the insert leaves the flag
      // unset, and endTransaction in finally then rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list goes in under one transaction, so if any row fails none of the attachments in
  // the call are kept; an empty list inserts nothing and commits an empty transaction.
  @Override
  public void insertAttachments(final List<DraftAttachment> draftAttachment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDraftAttachment.insert(draftAttachment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertRevision(final Revision revision) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRevision.insertAndReturnId(revision);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the summed count of rows changed. For three drafts where only two ids exist in the
  // table, the result is 2; unknown ids add 0 and raise no error.
  @Override
  public int updateDrafts(final List<Draft> drafts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfDraft.handleMultiple(drafts);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Composite insert whose steps live in DraftDao.DefaultImpls; this wrapper supplies only the
  // transaction around them.
  @Override
  public long insertDraftWithAttachments(final Draft draft, final List<DraftAttachment> attachments,
      final Revision revision) {
    __db.beginTransaction();
    try {
      // The default implementation receives this DAO, so any DAO method it calls opens a nested
      // transaction that joins this one; if any step throws, success is never marked and draft,
      // attachments and revision roll back together.
      long _result = DraftDao.DefaultImpls.insertDraftWithAttachments(this, draft, attachments, revision);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same pattern as insertDraftWithAttachments: the logic is in DraftDao.DefaultImpls, and the
  // surrounding transaction makes its inserts commit or roll back as one unit.
  @Override
  public long insertNewRevisionForDraft(final long draftId,
      final List<DraftAttachment> newAttachments, final Revision oldRevision) {
    __db.beginTransaction();
    try {
      // The long returned by the default implementation is passed through unchanged once the
      // transaction is marked successful.
      long _result = DraftDao.DefaultImpls.insertNewRevisionForDraft(this, draftId, newAttachments, oldRevision);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deleting an id that has no row changes nothing and raises no error.
  @Override
  public void deleteDraftById(final long draftId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftById.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction begins; the statement is released in finally,
    // after endTransaction, so it is returned for reuse even when execution throws.
    _stmt.bindLong(_argIndex, draftId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftById.release(_stmt);
    }
  }

  // Removes every Draft row of the given account in one statement, regardless of hidden state.
  @Override
  public void deleteDraftsByAccountId(final long accountId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftsByAccountId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, accountId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftsByAccountId.release(_stmt);
    }
  }

  // Writes bodyUri on the Revision row whose id is revisionId; the Draft table itself is not
  // touched. A null bodyUri clears the column to NULL.
  @Override
  public void updateBodyUriForDraft(final long revisionId, final String bodyUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBodyUriForDraft.acquire();
    int _argIndex = 1;
    if (bodyUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bodyUri);
    }
    _argIndex = 2;
    // The revision id is bound second because its placeholder follows the SET value in the SQL.
    _stmt.bindLong(_argIndex, revisionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBodyUriForDraft.release(_stmt);
    }
  }

  // A null uid clears the column; after that getDraftByUid can no longer find this draft, since
  // uid = NULL never matches.
  @Override
  public void updateUidForDraft(final long draftId, final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUidForDraft.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, draftId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUidForDraft.release(_stmt);
    }
  }

  // Returns the number of revisions deleted. For a draft with revisions 3, 5 and 8 and revisionId
  // 8, rows 3 and 5 are removed and the result is 2; the row with the given id itself is kept.
  @Override
  public int cleanRevisionsForDraft(final long revisionId, final long draftId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanRevisionsForDraft.acquire();
    int _argIndex = 1;
    // The draft id goes to placeholder 1 even though it is the method's second parameter, matching
    // the order in the SQL.
    _stmt.bindLong(_argIndex, draftId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, revisionId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanRevisionsForDraft.release(_stmt);
    }
  }

  // Uses the same converter call as the revision insert, so the stored integer matches what
  // getRevisionById and getLatestRevision decode.
  @Override
  public void updateSyncState(final long revisionId, final DraftSyncState draftSyncState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncState.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = __draftConverters.fromSyncStateToInt(draftSyncState);
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, revisionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSyncState.release(_stmt);
    }
  }

  // Changes only preview_text on one Revision row; a null previewText stores NULL.
  @Override
  public void updateDraftRevisionPreviewText(final long revisionId, final String previewText) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraftRevisionPreviewText.acquire();
    int _argIndex = 1;
    if (previewText == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, previewText);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, revisionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDraftRevisionPreviewText.release(_stmt);
    }
  }

  // Returns an empty list, never null, when the account has no drafts.
  @Override
  public List<Draft> getAllDrafts(final long accountId) {
    final String _sql = "SELECT `Draft`.`id` AS `id`, `Draft`.`uid` AS `uid`, `Draft`.`account_id` AS `account_id`, `Draft`.`isRead` AS `isRead`, `Draft`.`isFlagged` AS `isFlagged`, `Draft`.`hidden_state` AS `hidden_state` FROM draft WHERE account_id = ?";
    // Takes a pooled query object with one argument slot; release in finally returns it to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws instead of
      // reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfHiddenState = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_state");
      // The list is sized from the row count so it does not grow while rows are added.
      final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Draft _item;
        final Long _tmpId;
        // The id goes through isNull because getLong has no way to return NULL; uid uses
        // getString, which already gives null for a NULL column.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any non-zero stored value reads as true, not only 1.
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        final int _tmpHiddenState;
        _tmpHiddenState = _cursor.getInt(_cursorIndexOfHiddenState);
        _item = new Draft(_tmpId,_tmpUid,_tmpAccountId,_tmpIsRead,_tmpIsFlagged,_tmpHiddenState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Both filters must match exactly: a draft of the right account with a different hidden_state
  // integer is left out.
  @Override
  public List<Draft> getAllDraftsWithHiddenState(final long accountId, final int hiddenState) {
    final String _sql = "SELECT `Draft`.`id` AS `id`, `Draft`.`uid` AS `uid`, `Draft`.`account_id` AS `account_id`, `Draft`.`isRead` AS `isRead`, `Draft`.`isFlagged` AS `isFlagged`, `Draft`.`hidden_state` AS `hidden_state` FROM draft WHERE account_id = ? AND hidden_state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    // hiddenState is compared as a plain integer; its meaning is not interpreted here.
    _statement.bindLong(_argIndex, hiddenState);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfHiddenState = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_state");
      final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Draft _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        final int _tmpHiddenState;
        _tmpHiddenState = _cursor.getInt(_cursorIndexOfHiddenState);
        _item = new Draft(_tmpId,_tmpUid,_tmpAccountId,_tmpIsRead,_tmpIsFlagged,_tmpHiddenState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no draft has the id; only the first row of the result is read.
  @Override
  public Draft getDraftById(final long draftId) {
    final String _sql = "SELECT `Draft`.`id` AS `id`, `Draft`.`uid` AS `uid`, `Draft`.`account_id` AS `account_id`, `Draft`.`isRead` AS `isRead`, `Draft`.`isFlagged` AS `isFlagged`, `Draft`.`hidden_state` AS `hidden_state` FROM draft WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, draftId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfHiddenState = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_state");
      final Draft _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        final int _tmpHiddenState;
        _tmpHiddenState = _cursor.getInt(_cursorIndexOfHiddenState);
        _result = new Draft(_tmpId,_tmpUid,_tmpAccountId,_tmpIsRead,_tmpIsFlagged,_tmpHiddenState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no revision has the id; otherwise all sixteen columns are mapped into one
  // Revision.
  @Override
  public Revision getRevisionById(final long revisionId) {
    final String _sql = "SELECT `Revision`.`id` AS `id`, `Revision`.`draft_id` AS `draft_id`, `Revision`.`previous_revision_id` AS `previous_revision_id`, `Revision`.`subject` AS `subject`, `Revision`.`sender` AS `sender`, `Revision`.`from` AS `from`, `Revision`.`preview_text` AS `preview_text`, `Revision`.`to` AS `to`, `Revision`.`cc` AS `cc`, `Revision`.`bcc` AS `bcc`, `Revision`.`priority` AS `priority`, `Revision`.`disposition_notification_requested` AS `disposition_notification_requested`, `Revision`.`bodyUri` AS `bodyUri`, `Revision`.`localQuoteUri` AS `localQuoteUri`, `Revision`.`sync_state` AS `sync_state`, `Revision`.`creation_date` AS `creation_date` FROM revision WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, revisionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_id");
      final int _cursorIndexOfPreviousRevisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_revision_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfPreviewText = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_text");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
      final int _cursorIndexOfBcc = CursorUtil.getColumnIndexOrThrow(_cursor, "bcc");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfDispositionNotificationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "disposition_notification_requested");
      final int _cursorIndexOfBodyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyUri");
      final int _cursorIndexOfLocalQuoteUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localQuoteUri");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final Revision _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpDraftId;
        _tmpDraftId = _cursor.getLong(_cursorIndexOfDraftId);
        final Long _tmpPreviousRevisionId;
        // previous_revision_id is nullable, so a revision with no predecessor comes back with a
        // null field instead of 0.
        if (_cursor.isNull(_cursorIndexOfPreviousRevisionId)) {
          _tmpPreviousRevisionId = null;
        } else {
          _tmpPreviousRevisionId = _cursor.getLong(_cursorIndexOfPreviousRevisionId);
        }
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        final String _tmpPreviewText;
        _tmpPreviewText = _cursor.getString(_cursorIndexOfPreviewText);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        final String _tmpCc;
        _tmpCc = _cursor.getString(_cursorIndexOfCc);
        final String _tmpBcc;
        _tmpBcc = _cursor.getString(_cursorIndexOfBcc);
        final DraftPriority _tmpPriority;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPriority);
        // The stored integer is decoded by the converter; how it handles a value with no matching
        // enum is decided there.
        _tmpPriority = __draftConverters.fromIntToDraftPriority(_tmp);
        final boolean _tmpDispositionNotificationRequested;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDispositionNotificationRequested);
        _tmpDispositionNotificationRequested = _tmp_1 != 0;
        final String _tmpBodyUri;
        _tmpBodyUri = _cursor.getString(_cursorIndexOfBodyUri);
        final String _tmpLocalQuoteUri;
        _tmpLocalQuoteUri = _cursor.getString(_cursorIndexOfLocalQuoteUri);
        final DraftSyncState _tmpDraftSyncState;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSyncState);
        _tmpDraftSyncState = __draftConverters.fromIntToSyncState(_tmp_2);
        final Long _tmp_3;
        // A NULL creation_date stays null here and is handed to fromTimestamp as null.
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        final Date _tmpCreationDate;
        _tmpCreationDate = __draftConverters.fromTimestamp(_tmp_3);
        _result = new Revision(_tmpId,_tmpDraftId,_tmpPreviousRevisionId,_tmpSubject,_tmpSender,_tmpFrom,_tmpPreviewText,_tmpTo,_tmpCc,_tmpBcc,_tmpPriority,_tmpDispositionNotificationRequested,_tmpBodyUri,_tmpLocalQuoteUri,_tmpDraftSyncState,_tmpCreationDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A null uid is bound as NULL, and uid = NULL is never true, so that call always returns null.
  // If several drafts share a uid, only the first row SQLite yields is used, in no guaranteed
  // order.
  @Override
  public Draft getDraftByUid(final String uid) {
    final String _sql = "SELECT `Draft`.`id` AS `id`, `Draft`.`uid` AS `uid`, `Draft`.`account_id` AS `account_id`, `Draft`.`isRead` AS `isRead`, `Draft`.`isFlagged` AS `isFlagged`, `Draft`.`hidden_state` AS `hidden_state` FROM draft WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfHiddenState = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_state");
      final Draft _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        final int _tmpHiddenState;
        _tmpHiddenState = _cursor.getInt(_cursorIndexOfHiddenState);
        _result = new Draft(_tmpId,_tmpUid,_tmpAccountId,_tmpIsRead,_tmpIsFlagged,_tmpHiddenState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null both when the draft has no revisions and when the selected id is NULL.
  @Override
  public Long getLatestRevisionIdForDraft(final long draftId) {
    // Newest by creation_date wins. Under DESC, SQLite places NULL dates last, so an undated
    // revision is chosen only if no dated one exists; ties between equal dates have no guaranteed
    // order.
    final String _sql = "SELECT id FROM revision WHERE draft_id = ? ORDER BY creation_date DESC LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, draftId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only selected column, the revision id, so no name lookup is needed.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same WHERE and ORDER BY as getLatestRevisionIdForDraft, so when creation dates differ
  // both methods pick the same revision; returns null if the draft has none.
  @Override
  public Revision getLatestRevision(final long draftId) {
    final String _sql = "SELECT `Revision`.`id` AS `id`, `Revision`.`draft_id` AS `draft_id`, `Revision`.`previous_revision_id` AS `previous_revision_id`, `Revision`.`subject` AS `subject`, `Revision`.`sender` AS `sender`, `Revision`.`from` AS `from`, `Revision`.`preview_text` AS `preview_text`, `Revision`.`to` AS `to`, `Revision`.`cc` AS `cc`, `Revision`.`bcc` AS `bcc`, `Revision`.`priority` AS `priority`, `Revision`.`disposition_notification_requested` AS `disposition_notification_requested`, `Revision`.`bodyUri` AS `bodyUri`, `Revision`.`localQuoteUri` AS `localQuoteUri`, `Revision`.`sync_state` AS `sync_state`, `Revision`.`creation_date` AS `creation_date` FROM revision WHERE draft_id = ? ORDER BY creation_date DESC LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, draftId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_id");
      final int _cursorIndexOfPreviousRevisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_revision_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfPreviewText = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_text");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
      final int _cursorIndexOfBcc = CursorUtil.getColumnIndexOrThrow(_cursor, "bcc");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfDispositionNotificationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "disposition_notification_requested");
      final int _cursorIndexOfBodyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyUri");
      final int _cursorIndexOfLocalQuoteUri = CursorUtil.getColumnIndexOrThrow(_cursor, "localQuoteUri");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final Revision _result;
      // Only the single row allowed by LIMIT 1 is read; no rows yields null.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpDraftId;
        _tmpDraftId = _cursor.getLong(_cursorIndexOfDraftId);
        final Long _tmpPreviousRevisionId;
        if (_cursor.isNull(_cursorIndexOfPreviousRevisionId)) {
          _tmpPreviousRevisionId = null;
        } else {
          _tmpPreviousRevisionId = _cursor.getLong(_cursorIndexOfPreviousRevisionId);
        }
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        final String _tmpPreviewText;
        _tmpPreviewText = _cursor.getString(_cursorIndexOfPreviewText);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        final String _tmpCc;
        _tmpCc = _cursor.getString(_cursorIndexOfCc);
        final String _tmpBcc;
        _tmpBcc = _cursor.getString(_cursorIndexOfBcc);
        final DraftPriority _tmpPriority;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPriority);
        _tmpPriority = __draftConverters.fromIntToDraftPriority(_tmp);
        final boolean _tmpDispositionNotificationRequested;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDispositionNotificationRequested);
        _tmpDispositionNotificationRequested = _tmp_1 != 0;
        final String _tmpBodyUri;
        _tmpBodyUri = _cursor.getString(_cursorIndexOfBodyUri);
        final String _tmpLocalQuoteUri;
        _tmpLocalQuoteUri = _cursor.getString(_cursorIndexOfLocalQuoteUri);
        final DraftSyncState _tmpDraftSyncState;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSyncState);
        _tmpDraftSyncState = __draftConverters.fromIntToSyncState(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        final Date _tmpCreationDate;
        _tmpCreationDate = __draftConverters.fromTimestamp(_tmp_3);
        _result = new Revision(_tmpId,_tmpDraftId,_tmpPreviousRevisionId,_tmpSubject,_tmpSender,_tmpFrom,_tmpPreviewText,_tmpTo,_tmpCc,_tmpBcc,_tmpPriority,_tmpDispositionNotificationRequested,_tmpBodyUri,_tmpLocalQuoteUri,_tmpDraftSyncState,_tmpCreationDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the full list of draft and revision id pairs from DraftRevisionView, and emits again
  // after each change Room reports for the tables behind that view.
  @Override
  public Flowable<List<DraftRevisionView>> getDraftUpdates() {
    final String _sql = "SELECT `draftId`, `revisionId` FROM DraftRevisionView";
    // The query has no arguments, so the same statement object can be re-run for every emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means each re-query is not wrapped in a transaction; the string array names what
    // Room's invalidation tracker watches to trigger the callable again.
    return RxRoom.createFlowable(__db, false, new String[]{"DraftRevisionView"}, new Callable<List<DraftRevisionView>>() {
      @Override
      public List<DraftRevisionView> call() throws Exception {
        // Runs on each emission; the cursor is closed after every run, while the statement stays
        // open for the next one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftId");
          final int _cursorIndexOfRevisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "revisionId");
          final List<DraftRevisionView> _result = new ArrayList<DraftRevisionView>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DraftRevisionView _item;
            // Both ids are read as primitive longs with no null check.
            final long _tmpDraftId;
            _tmpDraftId = _cursor.getLong(_cursorIndexOfDraftId);
            final long _tmpRevisionId;
            _tmpRevisionId = _cursor.getLong(_cursorIndexOfRevisionId);
            _item = new DraftRevisionView(_tmpDraftId,_tmpRevisionId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is garbage collected, because
      // every emission reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes every draft whose uid is in the list; null entries are bound as NULL and match no row
  // because IN never matches NULL.
  @Override
  public void deleteDraftsByUid(final List<String> uid) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM draft WHERE uid in (");
    final int _inputSize = uid.size();
    // The placeholder count follows the list size: for two uids the SQL becomes DELETE FROM draft
    // WHERE uid in (?,?), so the text is rebuilt on each call.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh for each call, since the SQL differs with the list length, and not taken from
    // the shared statement pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : uid) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      // Placeholders are numbered from 1 in list order, so the nth uid binds to argument n.
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets hidden_state on the listed drafts, but only on those that also belong to the given
  // account; ids of another account's drafts are left unchanged.
  @Override
  public void updateDraftHiddenState(final List<Long> draftIds, final int hiddenState,
      final long accountId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE draft SET hidden_state = ");
    // hidden_state is placeholder 1, the ids follow from 2, and account_id comes last, so the bind
    // order below must match this layout.
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id in (");
    final int _inputSize = draftIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND account_id = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hiddenState);
    _argIndex = 2;
    // With ids [4, 9, 12] the SQL reads UPDATE draft SET hidden_state = ? WHERE id in (?,?,?) AND
    // account_id = ?, and the ids bind to arguments 2, 3 and 4.
    for (Long _item : draftIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Computed from the list size instead of the loop counter; for three ids it is 5, the final
    // placeholder, and it equals the counter's value after the loop.
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, accountId);
    // Runs as one statement in one transaction, so either all matching rows change or, on failure,
    // none do.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
