/*
 * Wraps the mail content provider's folder table in typed calls, building selections,
 * ContentValues and sort orders for reads, inserts, updates and deletes through one
 * ContentResolver taken at construction. Single-folder writes all go through updateFolder, which
 * targets the per-folder URI, while table-wide work uses the folder URI with a selection string.
 * Methods that return MailFolder objects or lists parse rows with MailFolderConverter or
 * IterableFolder and close the cursor in a finally block, while methods that return a raw Cursor
 * leave closing to the caller. The two unified-inbox folder types recur across several selections
 * and are always queried together.
 */
package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.orm.IterableFolder;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.orm.MailFolderConverter;
import com.meltarix.portal.helper.FolderHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class FolderProviderClient {

    private final Context context;
    private final ContentResolver contentResolver;

    /**
     * Fixed column list for getAllFoldersForUnifiedInbox; most other queries here pass a null
     * projection and so read every column.
     */
    private static final String[] FOLDER_PROJECTION = new String[] {
            "_id",
            "uid",
            "account_id",
            "name",
            "unread_count",
            "starred_count",
            "message_count",
            "type",
            "is_sync_enabled",
            "parent_folder_id",
            "last_synced",
            "sorting_path",
            "depth",
            "currently_refreshing",
            "expire_days"
    };

    public FolderProviderClient(Context context) {
        // The context is kept, not just the resolver, because every MailProvider URI is rebuilt
        // from it on each call.
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Blanks the etag of every unified-inbox folder of all accounts in one update with a selection
     * rather than folder by folder; the affected row count is discarded.
     */
    public void resetEtagForUnifiedInbox() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("etag", "");
        final String selection = "type = ? OR type = ? ";
        // folder types 0 and 6 make up the unified inbox
        final String[] selectionArgs = new String[]{String.valueOf(0), String.valueOf(6)};
        contentResolver.update(MailProvider.getFolderUri(context), contentValues, selection, selectionArgs);
    }

    /**
     * Returns the row count reported by ContentResolver.update, as every setter built on
     * updateFolder does.
     */
    public int updateFolderEtag(long folderId, String etag) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("etag", etag);
        return updateFolder(folderId, contentValues);
    }

    public int updateFolderExpireDays(long folderId, int expireDays) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("expire_days", expireDays);
        return updateFolder(folderId, contentValues);
    }

    /**
     * Name and both counters go in one ContentValues, so they change in a single update rather
     * than in three separate writes.
     */
    public int updateVirtualFolderDetails(long folderId, String name, long newUnreadCount, long newMessageCount) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("unread_count", newUnreadCount);
        contentValues.put("message_count", newMessageCount);
        return updateFolder(folderId, contentValues);
    }

    public int updateFolderLastSync(long folderId, long lastSync) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("last_synced", lastSync);
        return updateFolder(folderId, contentValues);
    }

    public int updateFolderCurrentlyRefreshing(long folderId, boolean currentlyRefreshing) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("currently_refreshing", currentlyRefreshing);
        return updateFolder(folderId, contentValues);
    }

    /**
     * Reads all columns through the per-folder URI; returns null when the cursor is null or has no
     * rows, and the finally block closes the cursor even if parsing throws.
     */
    public MailFolder getMailFolder(long folderId) {
        final Uri uri = MailProvider.getSingleFolderUri(context, folderId);

        final Cursor folders = contentResolver.query(uri, null, null, null, null);
        try {
            if (folders != null && folders.moveToFirst()) {
                return MailFolderConverter.parseToSingleRow(folders);
            } else {
                return null;
            }
        } finally {
            Io.closeQuietly(folders);
        }
    }

    /**
     * Returns the first folder of this type in the account, or null. A null cursor is logged as a
     * warning and an empty one only at debug level, so the two cases can be told apart. No sort
     * order is given, so with several matches the row returned is whichever the provider yields
     * first.
     */
    public MailFolder getMailFolderByType(long accountId, int type) {

        final String[] selectionArgs = new String[]{Long.toString(accountId), Integer.toString(type)};
        final String selection = "account_id=? AND type=?";

        Cursor folders = contentResolver.query(MailProvider.getFolderUri(context),
                null,
                selection,
                selectionArgs,
                null);

        try {
            if (folders == null) {
                Timber.w("null cursor when looking for folder type: %d", type);
                return null;
            } else if (!folders.moveToFirst()) {
                Timber.d("empty cursor when looking for folder type: %d", type);
                return null;
            } else {
                return MailFolderConverter.parseToSingleRow(folders);
            }
        } finally {
            Io.closeQuietly(folders);
        }
    }

    public List<MailFolder> getAllVirtualFolders(long accountId) {
        // A negative account id returns an immutable empty list without querying at all.
        if (accountId < 0) {
            return Collections.emptyList();
        }
        final String[] selectionArgs = {Long.toString(accountId), "1"};
        // Selects only smart-inbox virtual folders, matching the flag against the string "1".
        final String selection = "account_id=? AND is_smart_inbox_virtual_folder=?";
        Cursor folders = null;
        try {
            folders = contentResolver.query(MailProvider.getFolderUri(context),
                    null,
                    selection,
                    selectionArgs,
                    null);
            // A freshly queried cursor is still before its first row, which is when it is handed
            // to the converter; a null cursor yields an immutable empty list.
            if (folders != null && folders.isBeforeFirst()) {
                return IterableFolder.convertCursorToList(folders);
            } else {
                return Collections.emptyList();
            }
        } finally {
            Io.closeQuietly(folders);
        }
    }

    /**
     * Looks a folder up by its uid within one account; both numbers are sent as strings.
     */
    public MailFolder getMailFolder(long accountId, long uid) {
        final Cursor folders = contentResolver.query(MailProvider.getFolderUri(context), null,
                "account_id=? AND uid=?",
                new String[]{String.valueOf(accountId), String.valueOf(uid)}, null);

        try {
            if (folders != null && folders.moveToFirst()) {
                return MailFolderConverter.parseToSingleRow(folders);
            } else {
                return null;
            }
        } finally {
            Io.closeQuietly(folders);
        }
    }

    public MailFolder getMailFolder(long accountId, String path) {
        // Virtual folders are excluded, so a smart-inbox row can never be returned for a real
        // folder path.
        final String selection = "account_id=? AND "
                + "path=? AND "
                + "is_smart_inbox_virtual_folder = 0";
        final Cursor folders = contentResolver.query(MailProvider.getFolderUri(context),
                null,
                selection,
                new String[]{String.valueOf(accountId), path},
                null);

        try {
            if (folders != null && folders.moveToFirst()) {
                return MailFolderConverter.parseToSingleRow(folders);
            } else {
                return null;
            }
        } finally {
            Io.closeQuietly(folders);
        }
    }

    /**
     * Sets unread and total counts together from int values; updateFolderUnreadCount below changes
     * only the unread count.
     */
    public int updateFolderUnreadNumber(long folderId, int newUnreadNumber, int newMessageCount) {
        final ContentValues folder = new ContentValues();
        folder.put("unread_count", newUnreadNumber);
        folder.put("message_count", newMessageCount);
        return updateFolder(folderId, folder);
    }

    public int updateFolderUnreadCount(long folderId, long newUnreadCount) {
        final ContentValues folder = new ContentValues();
        folder.put("unread_count", newUnreadCount);
        return updateFolder(folderId, folder);
    }

    public int updateFolderSyncStatus(long folderId, boolean syncEnabled) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("is_sync_enabled", syncEnabled);
        return updateFolder(folderId, contentValues);
    }

    public int updateFolderPathAndName(long folderId, String path, String name) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("path", path);
        contentValues.put("name", name);
        return updateFolder(folderId, contentValues);
    }

    /**
     * Same unified-inbox selection as resetEtagForUnifiedInbox, spanning all accounts, but returns
     * the number of rows changed.
     */
    public int updateUnifiedInboxRefreshing(boolean isRefreshing) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("currently_refreshing", isRefreshing);
        Uri folderUri = MailProvider.getFolderUri(context);
        String selection = "type=? OR type=?";
        String[] selectionArgs = {Integer.toString(0), Integer.toString(6)};
        return (contentResolver.update(folderUri, contentValues, selection, selectionArgs));
    }

    /**
     * Across all accounts, selects folders with sync enabled plus every unified-inbox folder
     * whatever its sync flag, ordered by sorting_path.
     */
    private Cursor getSyncEnabledFolders() {
        String selection = "is_sync_enabled = ? OR type = ? OR type = ?";
        String[] selectionArgs = {String.valueOf(1), String.valueOf(0), String.valueOf(6)};
        return contentResolver.query(MailProvider.getFolderUri(context),
                null,
                selection,
                selectionArgs,
                "sorting_path");
    }

    public List<MailFolder> getSyncEnabledFolderList() {
        final Cursor folders = getSyncEnabledFolders();
        return IterableFolder.convertCursorToList(folders);
    }

    public List<MailFolder> getSyncEnabledFolderList(long accountId) {
        final Cursor folders = getSyncEnabledFolders(accountId);
        return IterableFolder.convertCursorToList(folders);
    }

    /**
     * The parentheses keep the OR group under the account filter; since AND binds tighter than OR,
     * without them "account_id=? AND is_sync_enabled=? OR type=?" would also match inbox folders
     * of every other account. The caller must close the returned cursor.
     */
    public Cursor getSyncEnabledFolders(long accountId) {
        String selection = "account_id=? AND ("
                + "is_sync_enabled=? OR type = ? OR type = ?)";
        String[] selectionArgs = {String.valueOf(accountId), String.valueOf(1), String.valueOf(0), String.valueOf(6)};
        return contentResolver.query(MailProvider.getFolderUri(context),
                null,
                selection,
                selectionArgs,
                "sorting_path");
    }

    /**
     * Uses FOLDER_PROJECTION, so only those columns reach the caller, who must close the cursor.
     */
    public Cursor getAllFoldersForUnifiedInbox() {
        String selection = "type = ? OR type = ? ";
        String[] selectionArgs = {String.valueOf(0), String.valueOf(6)};
        return contentResolver.query(MailProvider.getFolderUri(context),
                FOLDER_PROJECTION,
                selection,
                selectionArgs,
                "sorting_path");
    }

    /**
     * Sums message counts over all unified-inbox folders of every account; returns 0 when the
     * cursor is null or empty.
     */
    public long getUnifiedInboxMailCount() {
        long mailCount = 0;
        final Cursor folders = getAllFoldersForUnifiedInbox();

        try {
            if (folders != null && folders.moveToFirst()) {
                do {
                    MailFolder mailFolder = MailFolderConverter.parseToSingleRow(folders);
                    // Null rows and zero or negative counts are skipped, e.g. counts 12, -1 and 5
                    // add up to 17.
                    if (mailFolder != null && mailFolder.getMessageCount() > 0) {
                        mailCount = mailCount + mailFolder.getMessageCount();
                    }
                } while (folders.moveToNext());
            }
        } finally {
            Io.closeQuietly(folders);
        }

        return mailCount;
    }

    /**
     * The folder id is carried in the URI, so no selection is passed and only that row is written.
     */
    private int updateFolder(long folderId, ContentValues contentValues) {
        Uri uri = MailProvider.getSingleFolderUri(context, folderId);
        return contentResolver.update(uri, contentValues, null, null);
    }

    public int removeFolder(long folderId) {
        Uri uri = MailProvider.getSingleFolderUri(context, folderId);
        return contentResolver.delete(uri, null, null);
    }

    /**
     * No selection is given, so folder rows of every account are deleted.
     */
    public int removeAllFolders() {
        Uri uri = MailProvider.getFolderUri(context);
        return contentResolver.delete(uri, null, null);
    }

    /**
     * Returns every folder nested at any depth under the given path, ordered by sorting_path, or
     * an empty mutable list when the cursor is null.
     */
    public List<MailFolder> getAllSubfolders(long accountId, String parentFolderPath) {
        final List<MailFolder> folderList = new ArrayList<>();
        Cursor folders = null;
        try {
            String selection = "account_id=? AND "
                    + "path LIKE ? AND "
                    + "is_smart_inbox_virtual_folder = 0";
            // The "/%" suffix matches descendants at every depth, e.g. parent "Inbox" gives
            // "Inbox/%", which matches "Inbox/Work" and "Inbox/Work/Old" but neither "Inbox"
            // itself nor "Inboxes".
            String[] selectionArgs = {accountId + "", parentFolderPath + "/%"};
            folders = contentResolver.query(MailProvider.getFolderUri(context), null,
                    selection, selectionArgs, "sorting_path");
            if (folders != null) {
                while (folders.moveToNext()) {
                    folderList.add(MailFolderConverter.parseToSingleRow(folders));
                }
            }
        } finally {
            Io.closeQuietly(folders);
        }
        return folderList;
    }

    /**
     * Inserts one folder row and returns the provider's URI for it; level is stored in the depth
     * column, expiryLimit in expire_days and restating nothing else, the merged-virtual flag in
     * is_smart_inbox_virtual_folder.
     */
    public Uri addFolder(long uid, long accountId, String name, java.lang.String path, long unreadCount, int starredCount, long messageCount, int type,
                         boolean syncEnabled, long parentId, long lastSyncDate, int level, String sortingPath, int expiryLimit, boolean isSmartInboxMergedVirtualFolder) {
        final ContentValues values = new ContentValues();

        values.put("uid", uid);
        values.put("account_id", accountId);
        values.put("name", name);
        values.put("path", path);
        values.put("unread_count", unreadCount);
        values.put("starred_count", starredCount);
        values.put("message_count", messageCount);
        values.put("type", type);
        values.put("is_sync_enabled", syncEnabled);
        values.put("parent_folder_id", parentId);
        values.put("last_synced", lastSyncDate);
        values.put("depth", level);
        values.put("sorting_path", sortingPath);
        values.put("expire_days", expiryLimit);
        values.put("is_smart_inbox_virtual_folder", isSmartInboxMergedVirtualFolder);

        return contentResolver.insert(MailProvider.getFolderUri(context), values);
    }

    public Uri addFolder(MailFolder mailFolder) {
        // Column mapping is left to MailFolderConverter, so this overload writes whatever columns
        // it produces.
        ContentValues values = MailFolderConverter.parseToContentValues(mailFolder);
        return contentResolver.insert(MailProvider.getFolderUri(context), values);
    }

    /**
     * Returns every folder of the account ordered by sorting_path; the caller must close the
     * cursor.
     */
    public Cursor getAllSortedFoldersBySortingPath(long accountId) {
        String selection = "account_id = ?";
        String[] selectionArgs = {String.valueOf(accountId)};
        return contentResolver.query(MailProvider.getFolderUri(context),
                null, selection, selectionArgs, "sorting_path");
    }

    public int getFolderCount(long accountId) {
        Cursor folders = null;
        int count = 0;

        try {
            String selection = "account_id = ?";
            String[] selectionArgs = {String.valueOf(accountId)};
            // Projects a single count(*) column, so the first row's column 0 holds the total; it
            // stays 0 when the cursor is null or empty.
            folders = contentResolver.query(MailProvider.getFolderUri(context), new String[]{"count(*) AS count"},
                    selection, selectionArgs, "sorting_path");
            if (folders != null && folders.moveToFirst()) {
                count = folders.getInt(0);
            }
        } finally {
            Io.closeQuietly(folders);
        }

        return count;
    }

    /**
     * @return All folders of an account sorted by sorting path
     */
    public List<MailFolder> getAllFoldersSortedBySortingPath(long accountId, boolean includeSubfolders) {
        final List<MailFolder> folderList = new ArrayList<>();
        Cursor folders = null;

        try {
            folders = getAllSortedFoldersBySortingPath(accountId);
            if (folders != null) {
                while (folders.moveToNext()) {
                    MailFolder mailFolder = MailFolderConverter.parseToSingleRow(folders);
                    // A path without "/" marks a top-level folder: with includeSubfolders false,
                    // "Inbox/Work" is skipped while "Inbox" is kept.
                    if (!includeSubfolders && mailFolder.getPath().contains("/")) {
                        continue;
                    }
                    folderList.add(mailFolder);
                }
            }
        } finally {
            Io.closeQuietly(folders);
        }

        return folderList;
    }

    /**
     * Note the parameter order, type before account id; the caller must close the returned cursor.
     */
    public Cursor getSpecificFolderForAccount(int folderType, long accountId) {
        return contentResolver.query(MailProvider.getFolderUri(context),
                null,
                "account_id=? AND type=?",
                new String[]{String.valueOf(accountId), String.valueOf(folderType)}, null);
    }

    /**
     * Returns the _id of the first matching folder as an int, or -1 when none matches;
     * try-with-resources closes the cursor and skips closing when the query returned null.
     */
    public int getFolderId(int type, long accountId) {
        int folderId = -1;

        try (Cursor folders = getSpecificFolderForAccount(type, accountId)) {
            if (folders != null && folders.moveToFirst()) {
                folderId = folders.getInt(folders.getColumnIndex("_id"));
            }
        }
        return folderId;
    }

    /**
     * Only one level down, matched through parent_folder_id rather than by path as
     * getAllSubfolders does; the caller must close the cursor.
     */
    public Cursor getDirectSubfolders(long parentFolderId) {
        final String selection = "parent_folder_id=?";
        final String[] selectionArgs = new String[]{Long.toString(parentFolderId)};

        return contentResolver.query(MailProvider.getFolderUri(context), null,
                selection, selectionArgs,
                "sorting_path");
    }

    public List<MailFolder> getDirectSubfolderList(long parentFolderId) {
        Cursor subfolders = null;
        try {
            subfolders = getDirectSubfolders(parentFolderId);
            if (subfolders != null) {
                return MailFolderConverter.parseToList(subfolders);
            } else {
                // A null cursor gives a new mutable empty list rather than null.
                return new ArrayList<>();
            }
        } finally {
            Io.closeQuietly(subfolders);
        }
    }

    public int updateFolderMessagesCount(long folderId, long messageCount) {
        final ContentValues values = new ContentValues();
        values.put("message_count", messageCount);
        return updateFolder(folderId, values);
    }

    /**
     * Collects ids of top-level folders, in sorting_path order, that have been synced at least
     * once (lastSynced above 0) and whose type FolderHelper.isInboxAdAllowed accepts; subfolders
     * are dropped by passing false below.
     */
    public List<Long> getInboxAdFolderIdsForAccount(final long accountId) {
        List<Long> adFolderIds = new ArrayList<>();
        List<MailFolder> folders = getAllFoldersSortedBySortingPath(accountId, false);
        for (MailFolder folder : folders) {
            if (folder.getLastSynced() > 0 && FolderHelper.isInboxAdAllowed(folder.getType())) {
                adFolderIds.add(folder.getId());
            }
        }
        return adFolderIds;
    }

    public static String[] getFolderProjection() {
        // Returns a copy each time, so callers cannot change the shared static array.
        return Arrays.copyOf(FOLDER_PROJECTION, FOLDER_PROJECTION.length);
    }
}
