/*
 * Reads and writes DraftAttachment rows through Room. It inserts a list of attachments, deletes a
 * list by id, and loads every attachment whose revision_id matches. Insert and delete each run
 * inside one transaction, so an exception on any element leaves the whole list unapplied. The
 * attachment source type is stored as an integer. The same DraftConverters instance maps it to an
 * int on insert and back to the enum on read, so both directions must stay consistent.
 */
package com.meltarix.portal.android.mail.draftsync.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.mail.draftsync.entities.DraftAttachment;
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType;
import com.meltarix.portal.android.mail.draftsync.helper.DraftConverters;

import java.util.ArrayList;
import java.util.List;

public final class DraftAttachmentDao_Impl implements DraftAttachmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DraftAttachment> __insertionAdapterOfDraftAttachment;

  private final EntityDeletionOrUpdateAdapter<DraftAttachment> __deletionAdapterOfDraftAttachment;

  /**
   * Shared by the insert binder and the query loop. It is the only place the source-type enum and
   * its stored integer are translated.
   */
  private final DraftConverters __draftConverters = new DraftConverters();

  public DraftAttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraftAttachment = new EntityInsertionAdapter<DraftAttachment>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders are numbered 1 to 9 in this column order, and bind must use the
        // same numbers. OR ABORT makes a constraint conflict, such as a duplicate id, throw from
        // the insert.
        return "INSERT OR ABORT INTO `DraftAttachment` (`id`,`revision_id`,`name`,`attachment_uri`,`source_uri`,`thumbnail_uri`,`size`,`content_type`,`source_type`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftAttachment entity) {
        // A null id is bound as SQL NULL rather than as 0.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getId());
        }
        // revisionId is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(2, entity.getRevisionId());
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        if (entity.getAttachmentUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getAttachmentUri());
        }
        if (entity.getSourceUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSourceUri());
        }
        if (entity.getThumbnailUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getThumbnailUri());
        }
        if (entity.getSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getSize());
        }
        if (entity.getContentType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getContentType());
        }
        final Integer _tmp;
        // _tmp is an Integer that bindLong unboxes. A null result from the converter would throw
        // NullPointerException here.
        _tmp = __draftConverters.fromAttachmentSourceTypeToInt(entity.getDraftSourceType());
        stmt.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfDraftAttachment = new EntityDeletionOrUpdateAdapter<DraftAttachment>(__db) {
      @Override
      public String createQuery() {
        // Rows match on id alone. An attachment with a null id is bound as NULL, and since id =
        // NULL is never true in SQL, it deletes nothing.
        return "DELETE FROM `DraftAttachment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftAttachment entity) {
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.getId());
        }
      }
    };
  }

  @Override
  public void insertAttachments(final List<DraftAttachment> attachments) {
    __db.assertNotSuspendingTransaction();
    // Wrapping the whole list in one transaction makes the batch all-or-nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDraftAttachment.insert(attachments);
      // Reached only if every row was inserted. If insert throws, this is skipped and
      // endTransaction in the finally block rolls back the rows already written from this list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAttachments(final List<DraftAttachment> attachments) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows actually deleted. For example, three attachments
      // where one id no longer exists returns 2. The return inside try still runs the finally
      // block, which commits before the count reaches the caller.
      _total +=__deletionAdapterOfDraftAttachment.handleMultiple(attachments);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DraftAttachment> getAttachmentsForRevision(final long revisionId) {
    final String _sql = "SELECT `DraftAttachment`.`id` AS `id`, `DraftAttachment`.`revision_id` AS `revision_id`, `DraftAttachment`.`name` AS `name`, `DraftAttachment`.`attachment_uri` AS `attachment_uri`, `DraftAttachment`.`source_uri` AS `source_uri`, `DraftAttachment`.`thumbnail_uri` AS `thumbnail_uri`, `DraftAttachment`.`size` AS `size`, `DraftAttachment`.`content_type` AS `content_type`, `DraftAttachment`.`source_type` AS `source_type` FROM draftAttachment WHERE revision_id = ?";
    // Reserves one argument slot for revisionId. The statement comes from Room's pool and is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, revisionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once by its alias before the loop. A missing column throws
      // here instead of misreading data later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRevisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "revision_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAttachmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_uri");
      final int _cursorIndexOfSourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "source_uri");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfDraftSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
      // Sized from the row count. With no matching rows the loop never runs and an empty list,
      // never null, is returned.
      final List<DraftAttachment> _result = new ArrayList<DraftAttachment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftAttachment _item;
        final Long _tmpId;
        // id and size are nullable Long fields, so NULL is checked explicitly to keep it null
        // instead of reading a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpRevisionId;
        _tmpRevisionId = _cursor.getLong(_cursorIndexOfRevisionId);
        final String _tmpName;
        // getString yields null for a NULL column, so the string fields need no separate check.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAttachmentUri;
        _tmpAttachmentUri = _cursor.getString(_cursorIndexOfAttachmentUri);
        final String _tmpSourceUri;
        _tmpSourceUri = _cursor.getString(_cursorIndexOfSourceUri);
        final String _tmpThumbnailUri;
        _tmpThumbnailUri = _cursor.getString(_cursorIndexOfThumbnailUri);
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final String _tmpContentType;
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        final DraftAttachmentSourceType _tmpDraftSourceType;
        final int _tmp_1;
        // Read as a primitive int with no NULL check, then mapped back to the enum by the same
        // converter used on insert.
        _tmp_1 = _cursor.getInt(_cursorIndexOfDraftSourceType);
        _tmpDraftSourceType = __draftConverters.fromIntToAttachmentSourceType(_tmp_1);
        _item = new DraftAttachment(_tmpId,_tmpRevisionId,_tmpName,_tmpAttachmentUri,_tmpSourceUri,_tmpThumbnailUri,_tmpSize,_tmpContentType,_tmpDraftSourceType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if building an item throws, so the cursor is closed and the pooled statement
      // released on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
