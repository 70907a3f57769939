/*
 * Reads and writes rows of the attachment table behind MailProvider: queries by mail id, by row
 * id, by content id, or for a list of mail ids, together with inserts, deletes and updates of the
 * status and URI columns. It also sets the has_attachments flag on a mail row. The inline column
 * splits the rows: "inline = 0" selects regular attachments and "inline > 0" selects inline ones.
 * Methods that return a Cursor or BetterCursor leave closing it to the caller. Methods that return
 * lists or objects open one of those cursors, convert rows with AttachmentConverter or
 * MailListAttachmentConverter, and close the cursor in finally.
 */
package com.meltarix.portal.database.providers.clients;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.QueryUtils;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentConverter;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class AttachmentProviderClient {

    private final Context context;
    private final ContentResolver contentResolver;

    public AttachmentProviderClient(final Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    /**
     * Returns inline and non-inline rows alike for the mail. The caller must close the cursor.
     */
    public Cursor getAllAttachments(long mailId) {
        final String whereClause = "mail_id = ?";
        final String[] params = new String[]{String.valueOf(mailId)};
        return contentResolver.query(MailProvider.getAttachmentUri(context), null, whereClause, params, null);
    }

    /**
     * Returns a {@link Cursor} containing all attachments of the given mail,
     * except the inline ones.
     * @param mailId id of the mail
     * @return attachment Cursor
     */
    public Cursor getAllNonInlineAttachments(long mailId) {
        final String whereClause = "mail_id = ? AND inline = 0";
        final String[] params = new String[]{String.valueOf(mailId)};
        return contentResolver.query(MailProvider.getAttachmentUri(context), null, whereClause, params, null);
    }

    /**
     * Returns a cursor containing all attachments for the given mail ids.
     * No inline attachments.
     *
     * @param mailId the mail ids
     * @return Cursor with Attachment information.
     */
    public Cursor getAllNonInlineAttachmentsForIds(List<Long> mailId) {
        // The prefix ends with the bare column name, so the QueryUtils helper completes the
        // condition for each range from the range's ids.
        StringBuilder whereClause = new StringBuilder();

        whereClause.append("inline");
        whereClause.append(" = 0");
        whereClause.append(" AND ");
        whereClause.append("mail_id");

        final Collection<Cursor> cursors = new ArrayList<>();
        // The id list is split into ranges, and each range is queried separately. For example, ids
        // split into two ranges give two queries and two cursors.
        final Collection<Long[]> ranges = QueryUtils.getSQLiteReadyRanges(mailId.toArray(new Long[0]));
        for (Long[] range : ranges) {
            QueryUtils.QuerySelect selectClause = QueryUtils.appendInClauseWithParams(range, whereClause, null);
            Cursor cursor = contentResolver.query(MailProvider.getAttachmentUri(context), null, selectClause.getSelection(),
                    selectClause.getSelectionArgs(), null);
            cursors.add(cursor);
        }
        // MergeCursor shows the per-range results one after another in range order, and closing it
        // closes every sub-cursor.
        return new MergeCursor(cursors.toArray(new Cursor[0]));
    }

    /**
     * Gets the attachment with the specified id.
     *
     * @param attachmentId the id of the attachment to return
     */
    public Attachment getAttachment(final long attachmentId) {
        // Matches on the local primary key, so at most one row. The method returns null when no
        // row exists or the query returns null.
        final String whereClause = "_id = ?";
        final String[] params = new String[]{String.valueOf(attachmentId)};
        Cursor cursor = contentResolver.query(MailProvider.getAttachmentUri(context), null, whereClause, params, null);

        Attachment attachment = null;

        try {
            if (cursor != null && cursor.moveToFirst()) {
                attachment = AttachmentConverter.createFromCursor(cursor);
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        return attachment;
    }

    /**
     * Gets all attachments of the given mail.
     * @param mailId id of the mail
     * @return Attachment list
     */
    public List<Attachment> getAllAttachmentsToView(long mailId) {
        List<Attachment> attachmentList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getAllAttachments(mailId);

            // A null cursor skips the loop and gives an empty list, never null.
            while(cursor != null && cursor.moveToNext()) {
                attachmentList.add(AttachmentConverter.createFromCursor(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return attachmentList;
    }

    /**
     * Gets all non inline attachments of the given mail.
     * @param mailId id of the mail
     * @return Attachment list
     */
    public List<Attachment> getAllNonInlineAttachmentsToView(long mailId) {
        List<Attachment> attachmentList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getAllNonInlineAttachments(mailId);

            while (cursor != null && cursor.moveToNext()) {
                attachmentList.add(AttachmentConverter.createFromCursor(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return attachmentList;
    }

    /**
     * Looks up by content id through getInlineAttachment, whose selection does not test the inline
     * column. If several rows share the cid, the first one wins. The method returns null when no
     * row matches.
     */
    public Attachment getAttachmentByCid(long mailId, String cid) {
        Attachment attachmentInfo = null;

        BetterCursor cursor = null;
        try {
            cursor = getInlineAttachment(mailId, cid);

            if (cursor != null && cursor.moveToFirst()) {
                attachmentInfo = AttachmentConverter.createFromCursor(cursor);
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        return attachmentInfo;
    }

    public List<MailListAttachmentView.DataItem> getMailListAttachmentItems(long mailId) {
        List<MailListAttachmentView.DataItem> dataItems = new ArrayList<>();

        // The cursor is fetched before try, but both the loop and the finally block handle null.
        Cursor cursor = getAllNonInlineAttachments(mailId);

        try {
            while (cursor != null && cursor.moveToNext()) {
                dataItems.add(MailListAttachmentConverter.createFromCursor(context, cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return dataItems;
    }


    /**
     * Same conversion as getMailListAttachmentItems, applied to the merged multi-range cursor.
     * Items come in the cursor's order, not grouped per mail.
     */
    public List<MailListAttachmentView.DataItem> getAttachmentItemForMails(List<Long> mailIds) {
        ArrayList<MailListAttachmentView.DataItem> dataItems = new ArrayList<>();
        Cursor cursor = getAllNonInlineAttachmentsForIds(mailIds);

        try {
            while (cursor != null && cursor.moveToNext()) {
                dataItems.add(MailListAttachmentConverter.createFromCursor(context, cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return dataItems;
    }

    /**
     * Fetches inline attachments.
     * @param mailId id of the mail
     * @return BetterCursor to be able to check if there are attachments to display
     */
    public BetterCursor getAllInlineAttachments(long mailId) {
        // Any positive inline value counts as inline.
        return getAttachmentCursor("mail_id = ? AND inline > 0", String.valueOf(mailId));
    }

    /**
     * Fetches the corresponding attachment by content id.
     * @param mailId id of the mail
     * @param cid the content id specified by the inline image tag
     * @return BetterCursor to be able to check if there are attachments to display
     */
    public BetterCursor getInlineAttachment(long mailId, String cid) {
        return getAttachmentCursor("mail_id = ? AND content_id = ?", String.valueOf(mailId), cid);
    }

    /**
     * The cursor is handed to the caller inside BetterCursor and is not closed here. A null query
     * result gives null instead of a wrapper.
     */
    @SuppressLint("Recycle")
    private BetterCursor getAttachmentCursor(String selection, String...selectionArgs) {
        Cursor cursor = contentResolver.query(MailProvider.getAttachmentUri(context), null, selection, selectionArgs, null);
        return cursor != null ? new BetterCursor(cursor) : null;
    }

    public int getAttachmentsCount(long mailId) {
        final int nonInlineCount = -1;

        String whereClause = "mail_id = ? AND inline = 0";
        String[] params = new String[]{String.valueOf(mailId)};
        String[] projections = new String[]{"count(*)"};

        // The count(*) projection yields one row with one column, read at index 0. Only non-inline
        // rows are counted. For example, three non-inline rows and one inline row give 3.
        Cursor attachmentsNum = contentResolver.query(MailProvider.getAttachmentUri(context), projections, whereClause, params, null);

        try {
            if (attachmentsNum != null && attachmentsNum.moveToFirst()) {
                return attachmentsNum.getInt(0);
            }
            // -1 when the count could not be read
            return nonInlineCount;
        } finally {
            Io.closeQuietly(attachmentsNum);
        }
    }

    public Uri addAttachment(final long mailId, final String name, final String contentType,
                             final long size, final long attachmentId, final String contentDescription,
                             final String androidStoreData, final int status) {
        // With this short form the attachment URI, temporary URI, local path and content id are
        // null, and inline is false.
        return addAttachment(null, null, mailId, name, contentType, size, attachmentId,
                contentDescription, androidStoreData, status, false, null, null);
    }

    public Uri addAttachment(final String attachmentUri, final String temporaryAttachmentUri,
                             final long mailId, final String name, final String contentType,
                             final long size, final long attachmentId, final String contentDescription,
                             final String androidStoreData, final int status, final boolean inline,
                             final String localPathUri, final String contentId) {


        final ContentValues cv = new ContentValues();
        cv.put("mail_id", mailId);
        cv.put("name", name);
        cv.put("content_type", contentType);
        cv.put("size", size);
        cv.put("attachment_id", attachmentId);
        cv.put("content_description", contentDescription);
        cv.put("android_store_data", androidStoreData);
        cv.put("status", status);
        cv.put("attachment_uri", attachmentUri);
        cv.put("temporary_attachment_uri", temporaryAttachmentUri);
        // The boolean is stored in the inline column that the read selections compare with 0.
        cv.put("inline", inline);
        cv.put("local_path_uri", localPathUri);
        cv.put("content_id", contentId);

        return contentResolver.insert(MailProvider.getAttachmentUri(context), cv);
    }

    public int removeAllAttachments(final long mailId) {
        final String whereClause = "mail_id = ?";
        final String[] whereParams = new String[]{String.valueOf(mailId)};

        // Returns the number of rows deleted for the mail.
        return contentResolver.delete(MailProvider.getAttachmentUri(context), whereClause, whereParams);
    }

    /**
     * Gets the attachment ID with the given server side attachmentId and messageId.
     * @return Returns the local id with the given server side attachmentId and messageId or -1 otherwise.
     */
    public long getAttachment(final long mailId, final long attachmentId) {
        // Stays -1 when no row matches. If several rows match, only the first one's _id is
        // returned.
        long outAttachment = -1;

        final String whereClause = "mail_id=? AND attachment_id=?";

        String whereParams[] = new String[]{String.valueOf(mailId), String.valueOf(attachmentId)};
        // Only _id is fetched, since nothing else is read.
        String columns[] = new String[]{"_id"};

        Cursor attachmentData = null;
        try {
            attachmentData = contentResolver
                    .query(MailProvider.getAttachmentUri(context), columns, whereClause, whereParams, null);

            if (attachmentData != null && attachmentData.moveToFirst()) {
                outAttachment = attachmentData.getLong(attachmentData.getColumnIndex("_id"));
            }
        } finally {
            Io.closeQuietly(attachmentData);
        }

        return outAttachment;
    }

    /**
     * Gets the local Path URI of attachment.
     * @param  attachmentId attachment id.
     * @return local Path URI of attachment.
     */
    public Uri getAttachmentLocalPathUri(final long attachmentId) {
        Uri outUri = null;
        String attachmentUri = null;

        final String whereClause = "_id=?";
        final String whereParams[] = new String[]{String.valueOf(attachmentId)};
        final String columns[] = new String[]{"local_path_uri"};

        final Uri uri = MailProvider.getAttachmentUri(context);

        Cursor attachmentData = null;
        try {
            attachmentData = contentResolver.query(uri, columns, whereClause, whereParams, null);
            if (attachmentData != null && attachmentData.moveToFirst()) {
                attachmentUri = attachmentData.getString(attachmentData.getColumnIndex("local_path_uri"));
                // A null column leaves the result null, so Uri.parse is never given null.
                if (attachmentUri != null) {
                    outUri = Uri.parse(attachmentUri);
                }
            }
        } finally {
            Io.closeQuietly(attachmentData);
        }

        return outUri;
    }

    /**
     * Deletes every attachment row of every mail and returns the count.
     */
    public int removeAllAttachments() {
        return contentResolver.delete(MailProvider.getAttachmentUri(context), null, null);
    }

    /**
     * Rows are matched by mail id plus the attachment_id column, not by the local _id. Only status
     * changes.
     */
    public int updateAttachment(final long mailId, final long attachmentId, final int status) {
        final Uri uri = MailProvider.getAttachmentUri(context);
        final ContentValues cv = new ContentValues();
        cv.put("status", status);
        final String whereClause = "mail_id=? AND attachment_id=?";
        final String whereParams[] = new String[]{String.valueOf(mailId), String.valueOf(attachmentId)};

        return contentResolver.update(uri, cv, whereClause, whereParams);
    }

    /**
     * Matches the local _id, unlike updateAttachment, which matches attachment_id.
     */
    public int updateAttachmentStatusById(final long attachmentId, final int status) {
        final Uri uri = MailProvider.getAttachmentUri(context);
        final ContentValues cv = new ContentValues();
        cv.put("status", status);
        final String whereClause = "_id=?";
        final String whereParams[] = new String[]{String.valueOf(attachmentId)};

        return contentResolver.update(uri, cv, whereClause, whereParams);
    }

    public int updateAttachment(final long mailId, final long attachmentId,
                                final String attachmentUri, final int status) {
        Uri uri = MailProvider.getAttachmentUri(context);
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        // The same string is written to both local_path_uri and attachment_uri.
        cv.put("local_path_uri", attachmentUri);
        cv.put("attachment_uri", attachmentUri);

        final String whereClause = "mail_id=? AND attachment_id=?";
        final String[] whereParams = new String[]{String.valueOf(mailId), String.valueOf(attachmentId)};

        return contentResolver.update(uri, cv, whereClause, whereParams);
    }

    public int updateAttachmentLocalPathURI(final long attachmentId, final int status,
                                            final String attachmentUri) {
        final Uri uri = MailProvider.getAttachmentUri(context);
        final ContentValues cv = new ContentValues();
        cv.put("status", status);
        // Only local_path_uri and status change; attachment_uri keeps its value.
        cv.put("local_path_uri", attachmentUri);

        final String whereClause = "_id=?";
        final String whereParams[] = new String[]{String.valueOf(attachmentId)};

        return contentResolver.update(uri, cv, whereClause, whereParams);
    }

    public int updateAttachmentURI(final long mailId, final long attachmentId,
                                   final String attachmentUri) {
        final Uri uri = MailProvider.getAttachmentUri(context);
        final ContentValues cv = new ContentValues();
        cv.put("attachment_uri", attachmentUri);

        // Here attachmentId is matched against the local _id column, while updateAttachment
        // matches it against attachment_id.
        final String whereClause = "mail_id=? AND "
                + "_id =? ";
        final String whereParams[] = new String[]{String.valueOf(mailId), String.valueOf(attachmentId)};

        return contentResolver.update(uri, cv, whereClause, whereParams);
    }

    public int updateAttachmentFlag(final long mailId, final boolean hasAttachments) {
        // The update goes to the mail row behind the single-mail URI, not to the attachment table,
        // and returns the number of rows changed.
        final Uri mailUri = MailProvider.getSingleMailUri(context, mailId);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("has_attachments", hasAttachments);

        return contentResolver.update(mailUri, contentValues, null, null);
    }
}
