/*
 * Reads and writes rows of the mail content provider through the Android ContentResolver. It uses
 * the mail table for most queries and writes, and the extended mail view where a query needs
 * folder_type, account_uid or the columns of a list row or ExtendedMail. Selections are built from
 * fixed SQL fragments plus "?" arguments. Row limits and offsets are appended to the sort-order
 * string as LIMIT/OFFSET clauses. Private helpers turn a cursor into one Mail, a list of Mails, a
 * uid set or a count, closing it in a finally block, while updates target either a single-mail URI
 * or an IN (...) selection built by placeholders.
 */
package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.restmail.sync.VirtualMailItem;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.inject.Inject;

/**
 * Thin wrapper over the mail content provider's mail table and mail extended view. Cursors that
 * a method returns belong to the caller; every other cursor is closed before returning.
 */
public class MailProviderClient {

    /**
     * Bound as an argument in newMails, so only rows whose mail_type equals this value count as
     * new mail, which leaves out ad and news rows.
     */
    private static final String TYPE_EMAIL = "email";
    /**
     * With SQL's NOT IN and IN, a row whose mail_type is NULL matches neither this fragment nor
     * INBOX_AD, so such rows drop out of both kinds of query.
     */
    private static final String NOT_AN_INBOX_AD = "mail_type NOT IN ('emailAd', 'emailNews')";
    /**
     * Every inbox-ad query, update and delete below adds this fragment, so they never touch rows
     * of other mail types.
     */
    private static final String INBOX_AD = "mail_type IN ('emailAd', 'emailNews')";
    // folder types 0 (inbox) and 6 make up the inboxes, 1 is the drafts folder
    private static final String INBOX_FOLDER = "folder_type IN (0, 6)";
    private static final int FOLDER_TYPE_DRAFTS = 1;
    /**
     * Passed to getMostRecentMailTimeStampForAccount to mean every account. virtualFolderSelection
     * passes the same -100 when it has no folder to take an account from.
     */
    private static final long ALL_ACCOUNTS = -100L;

    private final Context context;
    private final ContentResolver contentResolver;
    private final VirtualFolderQueryProvider virtualFolderQueryProvider;
    private final AttachmentProviderClient attachmentProviderClient;

    @Inject
    public MailProviderClient(Context context, VirtualFolderQueryProvider virtualFolderQueryProvider,
                              AttachmentProviderClient attachmentProviderClient) {
        this.context = context;
        // Fetched once from the injected context and reused for every query, update, delete and
        // notification below.
        this.contentResolver = context.getContentResolver();
        this.virtualFolderQueryProvider = virtualFolderQueryProvider;
        this.attachmentProviderClient = attachmentProviderClient;
    }

    // ---- reading single mails ----

    public Mail getMail(long mailId) {
        // Uses the full projection. firstMail returns null when the query yields no cursor or no
        // row, and closes the cursor either way.
        return firstMail(contentResolver.query(MailProvider.getSingleMailUri(context, mailId), null, null, null, null));
    }

    public BetterCursor getMail(long mailId, String[] projection) {
        // A null cursor from the provider gives null rather than an empty wrapper, so callers must
        // check for it before use.
        final Cursor cursor = contentResolver.query(MailProvider.getSingleMailUri(context, mailId), projection, null, null, null);
        return cursor != null ? new BetterCursor(cursor) : null;
    }

    /**
     * The mail of the given uid in the given folder, or null.
     */
    public Mail getMail(long folderId, String mailUid, String[] projection) {
        // No sort order is given, so if several rows share the folder and uid, firstMail takes
        // whichever row the provider returns first.
        return firstMail(contentResolver.query(MailProvider.getMailUri(context), projection,
                "folder_id = ? AND uid = ?", new String[]{String.valueOf(folderId), mailUid}, null));
    }

    public Mail getMailFromAccount(long accountId, String mailUid, String[] projection) {
        // The uid is matched across every folder of the account, and without a sort order the
        // first returned row wins when several match.
        return firstMail(contentResolver.query(MailProvider.getMailUri(context), projection,
                "account_id = ? AND uid = ?", new String[]{String.valueOf(accountId), mailUid}, null));
    }

    /** The mail of the uid in the folder (its only caller, the sync's attachment insert, names the folder). */
    public Cursor getMailCursor(long folderId, String mailUid, String[] projection) {
        // Same selection as getMail(folderId, mailUid, projection), but the open cursor is handed
        // back and the caller must close it.
        return contentResolver.query(MailProvider.getMailUri(context), projection,
                "folder_id = ? AND uid = ?", new String[]{String.valueOf(folderId), mailUid}, null);
    }

    /**
     * The mail with the uids of its account and folder, or null.
     */
    public Mail getMailExtended(long mailId) {
        // Passes a null projection so the cursor carries every view column that
        // ExtendedMail.fromExtendedCursor reads. The result is assignable to Mail because
        // ExtendedMail is a Mail.
        final Cursor cursor = getMailExtended(mailId, null);
        try {
            return cursor != null && cursor.moveToFirst() ? ExtendedMail.fromExtendedCursor(cursor) : null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    public Cursor getMailExtended(long mailId, String[] projection) {
        // Queries the extended view by row id and returns the open cursor to the caller.
        return contentResolver.query(MailProvider.getMailExtendedViewUri(context), projection,
                "_id = ?", new String[]{String.valueOf(mailId)}, null);
    }

    public Cursor getMailsExtended(long[] mailIds, String[] projection) {
        // Each id becomes its own bound argument. For example, ids {4, 9} give the selection "_id
        // IN (?,?)" with args {"4", "9"}.
        final String[] args = new String[mailIds.length];
        for (int i = 0; i < mailIds.length; i++) {
            args[i] = String.valueOf(mailIds[i]);
        }
        return contentResolver.query(MailProvider.getMailExtendedViewUri(context), projection,
                "_id IN (" + placeholders(args.length) + ")", args, null);
    }

    public String getMailTextBody(long mailId) {
        // Projects only textbody, so it sits at column index 0. The result is null when the mail
        // row is missing.
        final Cursor cursor = getMail(mailId, new String[]{"textbody"});
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Whether the file that the "body" column of the cursor's current row names exists.
     */
    public boolean isMailBodyFileAvailable(Cursor mail) {
        // A cursor without a body column, or with NULL in it, counts as no file.
        final int index = mail.getColumnIndex("body");
        if (index < 0 || mail.isNull(index)) {
            return false;
        }
        // The column holds a URI string, and only its path component is checked against the file
        // system, so any scheme prefix is dropped. A value with no path gives null or empty and
        // returns false.
        final String path = Uri.parse(mail.getString(index)).getPath();
        // File.isFile is false for a missing path and for a directory, so only an existing regular
        // file counts.
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    public long getAttachmentsSize(Mail mail) {
        long size = 0;
        // Adds the size column over every attachment row of the mail. For example, rows of 1200
        // and 800 give 2000. A null cursor or no rows gives 0.
        final Cursor attachments = attachmentProviderClient.getAllAttachments(mail.getId());
        try {
            if (attachments != null) {
                final int index = attachments.getColumnIndex("size");
                while (attachments.moveToNext()) {
                    size += attachments.getLong(index);
                }
            }
        } finally {
            Io.closeQuietly(attachments);
        }
        return size;
    }

    // ---- reading lists of mails ----

    /**
     * The mails of a folder, oldest first when sortAscending, newest first otherwise; hidden mails
     * only when includeHidden.
     */
    public List<Mail> getMails(long folderId, boolean sortAscending, boolean includeHidden) {
        // Limit and offset of -1 mean no LIMIT clause, so every matching row is loaded.
        return mails(getAllMailsCursor(folderId, sortAscending, includeHidden, null, -1, -1));
    }

    /**
     * Like {@link #getMails}; limit and offset apply when they are not negative.
     */
    public Cursor getAllMailsCursor(long folderId, boolean sortAscending, boolean includeHidden,
                                    String[] projection, int limit, int offset) {
        String selection = "folder_id = ?";
        if (!includeHidden) {
            selection += " AND hidden = 0";
        }
        String order = "internal_date " + (sortAscending ? "ASC" : "DESC");
        // ContentResolver.query has no separate paging arguments, so paging rides on the
        // sort-order string, and an offset is only used together with a limit. For example, limit
        // 20, offset 40 and descending give "internal_date DESC LIMIT 20 OFFSET 40", while offset
        // 40 with limit -1 gives no paging at all.
        if (limit >= 0) {
            order += " LIMIT " + limit;
            if (offset >= 0) {
                order += " OFFSET " + offset;
            }
        }
        return contentResolver.query(MailProvider.getMailUri(context), projection, selection,
                new String[]{String.valueOf(folderId)}, order);
    }

    public Set<String> getMailUids(long folderId, boolean sortAscending, boolean includeHidden) {
        // The HashSet that uids builds keeps no order, so sortAscending does not show in the
        // result, and duplicate uids collapse into one entry.
        return uids(getAllMailsCursor(folderId, sortAscending, includeHidden, new String[]{"uid"}, -1, -1));
    }

    public Set<String> getMailUidsForAccount(long accountId, boolean sortAscending, boolean includeHidden) {
        // Same hidden filter as getAllMailsCursor, but keyed by account, so uids come from every
        // folder of the account with no limit.
        return uids(contentResolver.query(MailProvider.getMailUri(context), new String[]{"uid"},
                "account_id = ?" + (includeHidden ? "" : " AND hidden = 0"),
                new String[]{String.valueOf(accountId)}, "internal_date " + (sortAscending ? "ASC" : "DESC")));
    }

    public List<Mail> getSpecificMails(long folderId, String[] uids) {
        // The folder id goes first, then the uids, matching the order of "?" in the selection. For
        // example, folder 7 and uids {"a", "b"} give args {"7", "a", "b"} for "folder_id = ? AND
        // uid IN (?,?)".
        final String[] args = new String[uids.length + 1];
        args[0] = String.valueOf(folderId);
        System.arraycopy(uids, 0, args, 1, uids.length);
        return mails(contentResolver.query(MailProvider.getMailUri(context), null,
                "folder_id = ? AND uid IN (" + placeholders(uids.length) + ")", args, null));
    }

    public List<Mail> getSyncedMails(long accountId, long folderId) {
        // No sort order, so the list order is whatever the provider returns.
        return mails(contentResolver.query(MailProvider.getMailUri(context), null,
                "account_id = ? AND folder_id = ? AND is_synced = 1",
                new String[]{String.valueOf(accountId), String.valueOf(folderId)}, null));
    }

    public int getNumberOfSyncedMails(long accountId, long folderId) {
        // Counts the same rows getSyncedMails would load, using a COUNT(*) query instead of
        // building Mail objects.
        return count(MailProvider.getMailUri(context), "account_id = ? AND folder_id = ? AND is_synced = 1",
                String.valueOf(accountId), String.valueOf(folderId));
    }

    /**
     * The synced mails of a folder beyond the newest maximumNumberOfMails.
     */
    public List<Mail> getRedundantMails(long accountId, long folderId, int maximumNumberOfMails) {
        // LIMIT -1 means no upper bound in SQLite, so every row after the skipped newest ones
        // comes back. For example, with 120 synced mails and a maximum of 100, the 20 oldest are
        // returned. A negative maximum is clamped to 0, which returns every synced mail.
        return mails(contentResolver.query(MailProvider.getMailUri(context), null,
                "account_id = ? AND folder_id = ? AND is_synced = 1",
                new String[]{String.valueOf(accountId), String.valueOf(folderId)},
                "internal_date DESC LIMIT -1 OFFSET " + Math.max(0, maximumNumberOfMails)));
    }

    /**
     * The internal date of the oldest synced, not hidden mail of the folder, or null when there is
     * none.
     */
    public Long getSyncPointDateMillis(long accountId, long folderId) {
        return oldestSyncedDate(accountId, folderId, " AND hidden = 0");
    }

    /**
     * Hidden rows also count here, so the date is never later than getSyncPointDateMillis for the
     * same folder, and it can be non-null when that one is null.
     */
    public Long getSyncPointDateMillisIncludingHiddenMails(long accountId, long folderId) {
        return oldestSyncedDate(accountId, folderId, "");
    }

    private Long oldestSyncedDate(long accountId, long folderId, String hiddenSelection) {
        // Ascending order with LIMIT 1 yields only the oldest row. A NULL internal_date on that
        // row returns null rather than 0.
        final Cursor cursor = contentResolver.query(MailProvider.getMailUri(context), new String[]{"internal_date"},
                "account_id = ? AND folder_id = ? AND is_synced = 1" + hiddenSelection,
                new String[]{String.valueOf(accountId), String.valueOf(folderId)}, "internal_date ASC LIMIT 1");
        try {
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * The newest internal date of the account's mails (of all accounts for -100), 0 without mails.
     */
    public long getMostRecentMailTimeStampForAccount(long accountId) {
        final boolean allAccounts = accountId == ALL_ACCOUNTS;
        // For -100, both selection and arguments are null, so the newest row of the whole table is
        // taken.
        final Cursor cursor = contentResolver.query(MailProvider.getMailUri(context), new String[]{"internal_date"},
                allAccounts ? null : "account_id = ?",
                allAccounts ? null : new String[]{String.valueOf(accountId)}, "internal_date DESC LIMIT 1");
        try {
            // No row, or no cursor, gives 0 rather than null.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    public List<Mail> getUnsyncedDraftMails() {
        // Queries the extended view because the selection needs folder_type. Rows are still turned
        // into plain Mail objects by mails.
        return mails(contentResolver.query(MailProvider.getMailExtendedViewUri(context), null,
                "folder_type = ? AND is_synced = 0", new String[]{String.valueOf(FOLDER_TYPE_DRAFTS)}, null));
    }

    /**
     * Mails of the account that could not be sent and will not be retried: sync status set and
     * not 0 (synced).
     */
    public int getNumberOfPermanentlyUnsyncedMails(long accountId) {
        // Rows with sync_status 0 or NULL fail "> 0" and are not counted.
        return count(MailProvider.getMailUri(context), "account_id = ? AND sync_status > 0",
                String.valueOf(accountId));
    }

    public Cursor getAllMessagesWithPreviewToDownload(long accountId, long folderId) {
        // Only the four listed columns are fetched, newest first, and ad and news rows are
        // skipped. The caller owns the returned cursor.
        return contentResolver.query(MailProvider.getMailUri(context), new String[]{"_id", "uid", "mailBodyURI", "pgpType"},
                "account_id = ? AND folder_id = ? AND preview_downloaded = 0 AND " + NOT_AN_INBOX_AD,
                new String[]{String.valueOf(accountId), String.valueOf(folderId)}, "internal_date DESC");
    }

    /**
     * Visible mails of a folder, newest first.
     */
    public Cursor getMailsForFolder(long folderId, long accountId) {
        return contentResolver.query(MailProvider.getMailExtendedViewUri(context), null,
                "folder_id = ? AND account_id = ? AND hidden = 0",
                new String[]{String.valueOf(folderId), String.valueOf(accountId)}, "internal_date DESC");
    }

    public Cursor getFavoritesCursorForAccount(long accountId) {
        // Starred mails from every folder of the account, newest first, read from the extended
        // view.
        return contentResolver.query(MailProvider.getMailExtendedViewUri(context), null,
                "account_id = ? AND starred = 1 AND hidden = 0", new String[]{String.valueOf(accountId)},
                "internal_date DESC");
    }

    public Cursor getInboxMailsWithoutAds() {
        // Has no account condition, so it spans the inboxes of every account. NOT_AN_INBOX_AD also
        // drops rows with NULL mail_type.
        return contentResolver.query(MailProvider.getMailExtendedViewUri(context), null,
                INBOX_FOLDER + " AND hidden = 0 AND " + NOT_AN_INBOX_AD, null, "internal_date DESC");
    }

    public List<Mail> querySearchForMails(String query, long accountId) {
        // The same pattern is bound four times, once per searched column, and a row matches when
        // any of those columns contains the query. An empty query gives "%%", which matches every
        // visible mail of the account that has at least one non-null searched column.
        final String like = "%" + query + "%";
        return mails(contentResolver.query(MailProvider.getMailUri(context), null,
                "account_id = ? AND hidden = 0 AND (subject LIKE ? OR from_column LIKE ? OR to_column LIKE ? OR preview LIKE ?)",
                new String[]{String.valueOf(accountId), like, like, like, like}, "internal_date DESC"));
    }

    /**
     * The mails of a folder as mail list rows, newest first. Inbox ads only when includeInboxAds,
     * hidden mails only when includeHidden, only synced mails when onlySyncedMails; every filter
     * must hold. A limit above 0 caps the rows.
     */
    public List<MailListMailItem> getAllMailsAsListItem(long folderId, boolean includeInboxAds, boolean includeHidden,
                                                        boolean onlySyncedMails, String[] projection,
                                                        Set<MailFilter> filters, int limit) {
        // a virtual folder (favourites, the smart categories, the unified inbox) holds the mails its selection finds
        final VirtualFolderQueryProvider.VirtualFolderSelectionData virtualFolder = virtualFolderSelection(folderId);
        // The virtual folder's selection is wrapped in parentheses so that an OR inside it cannot
        // bind with the AND conditions appended after it.
        final StringBuilder selection = new StringBuilder(virtualFolder != null ? "(" + virtualFolder.getSelection() + ")" : "folder_id = ?");
        if (!includeInboxAds) {
            selection.append(" AND ").append(NOT_AN_INBOX_AD);
        }
        if (!includeHidden) {
            selection.append(" AND hidden = 0");
        }
        if (onlySyncedMails) {
            selection.append(" AND is_synced = 1");
        }
        // Filter selections are appended as plain SQL and add no arguments, so the argument array
        // below only has to match the folder or virtual selection.
        appendFilters(selection, filters);
        // The arguments must match the selection chosen above: the virtual folder's own arguments,
        // or the single folder id. A limit of 0 or less adds no LIMIT clause.
        final Cursor cursor = contentResolver.query(MailProvider.getMailExtendedViewUri(context), projection,
                selection.toString(), virtualFolder != null ? virtualFolder.getSelectionArgs().toArray(new String[0]) : new String[]{String.valueOf(folderId)},
                "internal_date DESC" + (limit > 0 ? " LIMIT " + limit : ""));
        final List<MailListMailItem> items = new ArrayList<>();
        try {
            // A null cursor gives an empty list. Each row becomes a MailListMailItem in cursor
            // order, so newest first.
            while (cursor != null && cursor.moveToNext()) {
                items.add(MailListMailItem.from(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return items;
    }

    /** The database selection of a virtual folder's mails; null for a real folder. */
    private VirtualFolderQueryProvider.VirtualFolderSelectionData virtualFolderSelection(long folderId) {
        // The folder type comes from the folder id through FolderHelper. A type the provider does
        // not support marks a real folder, and the caller then selects by folder_id.
        final int folderType = FolderHelper.getFolderServiceType(folderId);
        if (!virtualFolderQueryProvider.isFolderTypeSupported(folderType)) {
            return null;
        }
        // Id -200 skips the folder lookup. When it is skipped or finds no folder, -100 is passed
        // as the account.
        final MailFolder folder = folderId == -200 ? null : ComponentProvider.getApplicationComponent().getFolderProviderClient().getMailFolder(folderId);
        return virtualFolderQueryProvider.getFolderQuery(folderType, folder != null ? folder.getAccountId() : -100L);
    }

    /**
     * The visible mails of an account's folder that meet every filter, newest first.
     */
    public List<Mail> getMailsForFolder(long accountId, long folderId, Set<MailFilter> filters) {
        // Reads the mail table rather than the extended view, and always excludes hidden rows.
        final StringBuilder selection = new StringBuilder("account_id = ? AND folder_id = ? AND hidden = 0");
        appendFilters(selection, filters);
        return mails(contentResolver.query(MailProvider.getMailUri(context), null, selection.toString(),
                new String[]{String.valueOf(accountId), String.valueOf(folderId)}, "internal_date DESC"));
    }

    /**
     * A null set and an empty set both add nothing. Every filter is joined with AND, so a row must
     * meet all of them.
     */
    private static void appendFilters(StringBuilder selection, Set<MailFilter> filters) {
        if (filters != null) {
            for (MailFilter filter : filters) {
                selection.append(" AND ").append(filter.getSelection());
            }
        }
    }

    /**
     * The uids of a virtual folder's mails, newest first, from the given position on.
     */
    public List<VirtualMailItem> getVirtualMailItemsWithOffset(long virtualFolderId, int offset) {
        // Reads the virtual folder's rows from the mail table. LIMIT -1 leaves the row count open,
        // and a negative offset is clamped to 0.
        final Cursor cursor = contentResolver.query(MailProvider.getMailUri(context), new String[]{"uid", "is_synced"},
                "folder_id = ?", new String[]{String.valueOf(virtualFolderId)},
                "internal_date DESC LIMIT -1 OFFSET " + Math.max(0, offset));
        final List<VirtualMailItem> items = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                // Any nonzero is_synced value maps to true.
                items.add(new VirtualMailItem(cursor.getString(0), cursor.getInt(1) != 0));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return items;
    }

    public List<VirtualMailItem> getVirtualMailItems(long virtualFolderId) {
        return getVirtualMailItemsWithOffset(virtualFolderId, 0);
    }

    // ---- notifications ----

    /**
     * Unread, visible mails of the account's inbox that arrived after the given internal date.
     */
    public List<ExtendedMail> getListOfNewMailsInSyncedFolder(String accountUuid, long sinceInternalDate) {
        // Only rows with internal_date strictly after the given value qualify. For example,
        // passing the date of the newest mail already seen leaves that mail out.
        return newMails(accountUuid, sinceInternalDate, "");
    }

    public List<ExtendedMail> getListOfNewMailsInSyncedFolderNotNotifiedYet(String accountUuid, long sinceInternalDate) {
        // Adds shown_as_notification = 0. Once markMailAsNotified sets that column, this variant
        // stops returning the mail while the plain variant still does.
        return newMails(accountUuid, sinceInternalDate, " AND shown_as_notification = 0");
    }

    private List<ExtendedMail> newMails(String accountUuid, long sinceInternalDate, String extraSelection) {
        // The account is matched by account_uid, which is why the query reads the extended view.
        // Only rows of type "email", unread, visible and in a folder of type 0 or 6 are returned.
        final Cursor cursor = contentResolver.query(MailProvider.getMailExtendedViewUri(context), null,
                "account_uid = ? AND internal_date > ? AND unread = 1 AND hidden = 0 AND mail_type = ? AND "
                        + INBOX_FOLDER + extraSelection,
                new String[]{accountUuid, String.valueOf(sinceInternalDate), TYPE_EMAIL}, "internal_date DESC");
        final List<ExtendedMail> result = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                result.add(ExtendedMail.fromExtendedCursor(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return result;
    }

    public int markMailAsNotified(long mailId) {
        // Stores true through the Boolean overload, which is the value that the "= 0" check in the
        // not-notified query excludes.
        return updateMail(mailId, values("shown_as_notification", true));
    }

    // ---- inbox ads ----

    public boolean hasInboxAdsInFolder(long folderId) {
        // COUNT(*) greater than 0 means at least one ad or news row exists in the folder.
        return count(MailProvider.getMailUri(context), "folder_id = ? AND " + INBOX_AD, String.valueOf(folderId)) > 0;
    }

    /**
     * Whether the user swiped away (hid) an inbox ad of the account.
     */
    public boolean areInboxAdsHidden(long accountId) {
        // "hidden != 0" counts any nonzero hidden value, not only 1.
        return count(MailProvider.getMailUri(context), "account_id = ? AND hidden != 0 AND " + INBOX_AD,
                String.valueOf(accountId)) > 0;
    }

    public Cursor getFolderInboxAdsForAccount(long accountId, long folderId) {
        // Returns the account's ad and news rows in that folder, in no set order. The caller
        // closes the cursor.
        return contentResolver.query(MailProvider.getMailUri(context), null,
                "account_id = ? AND folder_id = ? AND " + INBOX_AD,
                new String[]{String.valueOf(accountId), String.valueOf(folderId)}, null);
    }

    /**
     * Deletes the account's hidden inbox ads; true when there was one.
     */
    public boolean deleteAllSwipedInboxAdsForAccount(long accountId) {
        return contentResolver.delete(MailProvider.getMailUri(context), "account_id = ? AND hidden != 0 AND " + INBOX_AD,
                new String[]{String.valueOf(accountId)}) > 0;
    }

    public int removeAllInboxAdMails() {
        // Deletes ad and news rows of every account and returns how many were removed.
        return contentResolver.delete(MailProvider.getMailUri(context), INBOX_AD, null);
    }

    public int removeNMAMails(String uid) {
        // Only rows that match the uid and are of an ad or news type are deleted, so a regular
        // mail with the same uid stays.
        return contentResolver.delete(MailProvider.getMailUri(context), "uid = ? AND " + INBOX_AD, new String[]{uid});
    }

    public int markInboxAdAsRead(String uid) {
        // Matches the uid across every account, but only on ad and news rows.
        return contentResolver.update(MailProvider.getMailUri(context), values("unread", false),
                "uid = ? AND " + INBOX_AD, new String[]{uid});
    }

    // ---- updates ----

    public int updateMailSyncState(long mailId, int syncState) {
        return updateMail(mailId, values("sync_status", syncState));
    }

    /**
     * A local mail that the server now holds takes the server's uid (and its sync state).
     */
    public int updateMailUid(long mailId, String uid, int syncState) {
        // The uid and sync status are written in one update, so they change together.
        final ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("sync_status", syncState);
        return updateMail(mailId, values);
    }

    public int updateMailBodyState(long mailId, int bodyDownloaded) {
        return updateMail(mailId, values("body_downloaded", bodyDownloaded));
    }

    /**
     * Stores the local file of the body, its download state and whether the file could be written.
     */
    public int updateMailHTMLBody(long mailId, String localBodyUri, int bodyDownloaded, boolean saveSuccessful) {
        // has_html_display_part takes the value of saveSuccessful, so a failed write of the body
        // file marks the mail as having no HTML part.
        final ContentValues values = new ContentValues();
        values.put("body", localBodyUri);
        values.put("body_downloaded", bodyDownloaded);
        values.put("has_html_display_part", saveSuccessful);
        return updateMail(mailId, values);
    }

    public int updateMailTextBody(long mailId, String textBody, String preview, int previewDownloaded) {
        final ContentValues values = new ContentValues();
        values.put("textbody", textBody);
        values.put("preview", preview);
        values.put("preview_downloaded", previewDownloaded);
        return updateMail(mailId, values);
    }

    /**
     * hidden is stored as the integer 1 or 0, matching the "hidden = 0" and "hidden != 0"
     * selections and the int that setMessageHidden writes.
     */
    public int updateMailSyncedState(long mailId, boolean isSynced, boolean isVisible, boolean hidden) {
        final ContentValues values = new ContentValues();
        values.put("is_synced", isSynced);
        values.put("is_visible", isVisible);
        values.put("hidden", hidden ? 1 : 0);
        return updateMail(mailId, values);
    }

    public int updateMailFlags(long mailId, boolean starred, boolean forwarded, boolean answered, boolean unread,
                               boolean hidden, long folderId, boolean shopping, boolean newsletter, boolean energy,
                               boolean conversation, boolean socialMedia, boolean dating) {
        // All twelve columns, including folder_id, are overwritten in one update, so callers must
        // pass the full current state rather than only the flags that changed.
        final ContentValues values = new ContentValues();
        values.put("starred", starred);
        values.put("forwarded", forwarded);
        values.put("answered", answered);
        values.put("unread", unread);
        values.put("hidden", hidden ? 1 : 0);
        values.put("folder_id", folderId);
        values.put("is_shopping", shopping);
        values.put("is_newsletter", newsletter);
        values.put("is_energy", energy);
        values.put("is_conversation", conversation);
        values.put("is_social_media", socialMedia);
        values.put("is_dating", dating);
        return updateMail(mailId, values);
    }

    public int updateMailStarredState(String[] uids, boolean starred) {
        // The uids are bound directly as the arguments and matched across all accounts and
        // folders.
        return contentResolver.update(MailProvider.getMailUri(context), values("starred", starred),
                "uid IN (" + placeholders(uids.length) + ")", uids);
    }

    public int moveMessages(long accountId, String[] uids, long destinationFolderId) {
        // The account id comes first, then the uids, in the same order as the "?" in the
        // selection.
        final String[] args = new String[uids.length + 1];
        args[0] = String.valueOf(accountId);
        System.arraycopy(uids, 0, args, 1, uids.length);
        // a mail moved into a folder shows there, also one hidden by a deletion that is undone
        final ContentValues values = values("folder_id", destinationFolderId);
        values.put("hidden", 0);
        return contentResolver.update(MailProvider.getMailUri(context), values,
                "account_id = ? AND uid IN (" + placeholders(uids.length) + ")", args);
    }

    public int moveMessageToDraft(long accountId, long mailId, long draftFolderId) {
        final ContentValues values = new ContentValues();
        values.put("folder_id", draftFolderId);
        values.put("hidden", 0);
        // The single-mail URI together with the account check means a mail of another account is
        // left unchanged and 0 is returned.
        return contentResolver.update(MailProvider.getSingleMailUri(context, mailId), values,
                "account_id = ?", new String[]{String.valueOf(accountId)});
    }

    public int resetDispositionNotificationStatus(long mailId) {
        return updateMail(mailId, values("disposition_notification_requested", false));
    }

    public int setMessageHidden(long[] mailIds, int hidden) {
        final String[] args = new String[mailIds.length];
        for (int i = 0; i < mailIds.length; i++) {
            args[i] = String.valueOf(mailIds[i]);
        }
        // The given int is stored as is, and any nonzero value counts as hidden in the "hidden !=
        // 0" selections.
        return contentResolver.update(MailProvider.getMailUri(context), values("hidden", hidden),
                "_id IN (" + placeholders(args.length) + ")", args);
    }

    public int setShowPicturesForMail(long mailId, boolean showPictures) {
        return updateMail(mailId, values("show_pictures", showPictures));
    }

    public void notifyMailTableChanged() {
        // Both the table URI and the view URI are notified, so observers registered on either one
        // hear of the change.
        contentResolver.notifyChange(MailProvider.getMailUri(context), null);
        contentResolver.notifyChange(MailProvider.getMailExtendedViewUri(context), null);
    }

    // ---- deletes ----

    public int removeMail(long mailId) {
        return contentResolver.delete(MailProvider.getSingleMailUri(context, mailId), null, null);
    }

    public int deleteMails(Long[] mailIds) {
        // Each boxed id is turned into a string argument for the IN (...) selection.
        final String[] args = new String[mailIds.length];
        for (int i = 0; i < mailIds.length; i++) {
            args[i] = String.valueOf(mailIds[i]);
        }
        return contentResolver.delete(MailProvider.getMailUri(context), "_id IN (" + placeholders(args.length) + ")", args);
    }

    public int deleteMailsByUuid(String[] uids) {
        // Matches uids across every account and folder.
        return contentResolver.delete(MailProvider.getMailUri(context), "uid IN (" + placeholders(uids.length) + ")", uids);
    }

    public int deleteAllMailsInFolder(long folderId) {
        return contentResolver.delete(MailProvider.getMailUri(context), "folder_id = ?", new String[]{String.valueOf(folderId)});
    }

    /**
     * Deletes the folder's mails; observers hear of it only when notify is set.
     */
    public int removeAllMailsForFolder(long folderId, boolean notify) {
        // With notify false, the no-notification URI is used, and observers learn of the delete
        // only if notifyMailTableChanged or a later change announces it.
        final Uri uri = notify ? MailProvider.getMailUri(context) : MailProvider.getMailUriWithNoNotification(context);
        return contentResolver.delete(uri, "folder_id = ?", new String[]{String.valueOf(folderId)});
    }

    // ---- inserts ----

    /**
     * The values of a new mail row. Values that the mail table has no column for (threading and
     * message-id headers, sorting path) are not stored.
     */
    public ContentValues fillMailContentValues(String uid, long accountId, long folderId, String sender,
                                               String recipients, String ccList, String bccList, String subject,
                                               String replyToList, String messagePreview, long sentDate,
                                               long receivedDate, String inReplyTo, String references,
                                               String mailBodyUri, String htmlBodyUri, String threadUid,
                                               boolean unread, boolean hasBeenForwarded, boolean answered,
                                               boolean starred, boolean hasAttachments, int syncStatus,
                                               boolean hidden, String threadId, String messageText,
                                               boolean hasNonInlineAttachments, boolean dispositionNotificationRequested,
                                               int bodyType, boolean isEncrypted, String sortingPath,
                                               String messageIdHeader, String mailType) {
        final ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account_id", accountId);
        values.put("folder_id", folderId);
        values.put("sender", sender);
        // The sender goes into both sender and from_column, and from_column is the column that
        // querySearchForMails searches.
        values.put("from_column", sender);
        values.put("to_column", recipients);
        values.put("cc", ccList);
        values.put("bcc", bccList);
        values.put("subject", subject);
        values.put("reply_to_column", replyToList);
        values.put("preview", messagePreview);
        values.put("date", sentDate);
        values.put("internal_date", receivedDate);
        // mailBodyUri wins when it is set, otherwise htmlBodyUri is stored. Both null store NULL.
        values.put("mailBodyURI", mailBodyUri != null ? mailBodyUri : htmlBodyUri);
        values.put("unread", unread);
        values.put("forwarded", hasBeenForwarded);
        values.put("answered", answered);
        values.put("starred", starred);
        values.put("has_attachments", hasAttachments);
        values.put("has_non_inline_attachments", hasNonInlineAttachments);
        values.put("sync_status", syncStatus);
        values.put("hidden", hidden ? 1 : 0);
        values.put("textbody", messageText);
        values.put("disposition_notification_requested", dispositionNotificationRequested);
        // bodyType 0 means no display parts, 2 means an HTML part, and any other nonzero value
        // means display parts without HTML. For example, 1 gives true and false.
        values.put("has_display_parts", bodyType != 0);
        values.put("has_html_display_part", bodyType == 2);
        // Unencrypted mails store NULL in pgpType.
        values.put("pgpType", isEncrypted ? "pgp/mime" : null);
        values.put("mail_type", mailType);
        return values;
    }

    // ---- helpers ----

    private int updateMail(long mailId, ContentValues values) {
        // Updates by single-mail URI with no selection, so the result is 1 when the row exists and
        // 0 when it does not.
        return contentResolver.update(MailProvider.getSingleMailUri(context, mailId), values, null, null);
    }

    private static ContentValues values(String column, Object value) {
        final ContentValues values = new ContentValues();
        // Picks the ContentValues.put overload from the runtime type: Boolean, then Integer,
        // otherwise a cast to Long. For example, a long folder id autoboxes to Long and takes the
        // last branch.
        if (value instanceof Boolean) {
            values.put(column, (Boolean) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, (Long) value);
        }
        return values;
    }

    private int count(Uri uri, String selection, String... args) {
        // COUNT(*) yields exactly one row, and a missing cursor gives 0.
        final Cursor cursor = contentResolver.query(uri, new String[]{"COUNT(*)"}, selection, args, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private static String placeholders(int count) {
        // Builds a comma-separated list of "?" marks: 3 gives "?,?,?", and 0 gives an empty
        // string.
        final String[] marks = new String[count];
        Arrays.fill(marks, "?");
        return android.text.TextUtils.join(",", marks);
    }

    private static Mail firstMail(Cursor cursor) {
        try {
            // Only the first row is read, and any further rows are ignored.
            return cursor != null && cursor.moveToFirst() ? Mail.fromCursor(cursor) : null;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private static List<Mail> mails(Cursor cursor) {
        final List<Mail> result = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                result.add(Mail.fromCursor(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return result;
    }

    private static Set<String> uids(Cursor cursor) {
        final Set<String> result = new HashSet<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                // The uid column index is looked up on each row, so the helper works with any
                // projection that includes uid.
                result.add(cursor.getString(cursor.getColumnIndex("uid")));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return result;
    }
}
