/*
 * Maps rows of the mail folder table between an Android Cursor and MailFolder objects, and maps
 * MailFolder objects back into ContentValues for writing. Each direction exists twice, once as an
 * instance method and once as a static method, with the same column list, so adding or renaming a
 * column means editing all four mapping methods in step. The list readers step the cursor with
 * moveToNext and hand each row to the single-row reader. That reader finds each column by name
 * through the read helpers at the bottom. Those helpers return zero, false or null when a column
 * is absent, so a narrow projection gives partly filled objects instead of an exception.
 */
package com.meltarix.portal.database.orm;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MailFolderConverter {

    /**
     * Reads only the row the cursor already points at and never moves it, so the caller must
     * position it first, for example with moveToFirst. Columns left out of the query's projection
     * leave numeric fields at 0, flags false and strings null.
     */
    public MailFolder toSingleRow(Cursor cursor) {
        final MailFolder element = new MailFolder();

        element.id = readLong(cursor, "_id");
        element.uid = readString(cursor, "uid");
        element.accountId = readLong(cursor, "account_id");
        element.name = readString(cursor, "name");
        element.path = readString(cursor, "path");
        element.unreadCount = readLong(cursor, "unread_count");
        element.starredCount = readLong(cursor, "starred_count");
        element.messageCount = readLong(cursor, "message_count");
        element.type = readInt(cursor, "type");
        // readBoolean counts only the stored integer 1 as true, so a column holding 2 or -1 comes
        // back false.
        element.isSyncEnabled = readBoolean(cursor, "is_sync_enabled");
        element.parentFolderId = readLong(cursor, "parent_folder_id");
        element.lastSynced = readLong(cursor, "last_synced");
        element.depth = readLong(cursor, "depth");
        element.currentlyRefreshing = readBoolean(cursor, "currently_refreshing");
        element.sortingPath = readString(cursor, "sorting_path");
        element.etag = readString(cursor, "etag");
        element.expireDays = readInt(cursor, "expire_days");
        element.isSmartInboxVirtualFolder = readBoolean(cursor, "is_smart_inbox_virtual_folder");

        return element;
    }

    /**
     * Same columns in the same order as toSingleRow, usable where no converter instance exists;
     * both must be changed together.
     */
    public static MailFolder parseToSingleRow(Cursor cursor) {
        final MailFolder element = new MailFolder();

        element.id = readLong(cursor, "_id");
        element.uid = readString(cursor, "uid");
        element.accountId = readLong(cursor, "account_id");
        element.name = readString(cursor, "name");
        element.path = readString(cursor, "path");
        element.unreadCount = readLong(cursor, "unread_count");
        element.starredCount = readLong(cursor, "starred_count");
        element.messageCount = readLong(cursor, "message_count");
        element.type = readInt(cursor, "type");
        element.isSyncEnabled = readBoolean(cursor, "is_sync_enabled");
        element.parentFolderId = readLong(cursor, "parent_folder_id");
        element.lastSynced = readLong(cursor, "last_synced");
        element.depth = readLong(cursor, "depth");
        element.currentlyRefreshing = readBoolean(cursor, "currently_refreshing");
        element.sortingPath = readString(cursor, "sorting_path");
        element.etag = readString(cursor, "etag");
        element.expireDays = readInt(cursor, "expire_days");
        element.isSmartInboxVirtualFolder = readBoolean(cursor, "is_smart_inbox_virtual_folder");

        return element;
    }

    /**
     * Starts from whatever position the cursor holds. A fresh cursor at position -1 yields every
     * row, but a cursor already on its first row loses that row, because moveToNext steps past it.
     * An empty cursor gives an empty list, and the cursor is neither rewound nor closed, so the
     * caller still owns it.
     */
    public List<MailFolder> toList(Cursor cursor) {
        final List<MailFolder> dataList = new ArrayList<>();

        while (cursor.moveToNext()) {
            final MailFolder element = toSingleRow(cursor);
            dataList.add(element);
        }

        return dataList;
    }

    /**
     * Same walk as toList, but through the static row reader.
     */
    public static List<MailFolder> parseToList(Cursor cursor) {
        final List<MailFolder> dataList = new ArrayList<>();

        while (cursor.moveToNext()) {
            final MailFolder element = parseToSingleRow(cursor);
            dataList.add(element);
        }

        return dataList;
    }

    /**
     * Puts every field, including _id, so an insert with these values carries an explicit _id, and
     * an update with them rewrites _id as well.
     */
    public ContentValues toContentValues(MailFolder data) {
        final ContentValues cv = new ContentValues();
        cv.put("_id", data.id);
        cv.put("uid", data.uid);
        cv.put("account_id", data.accountId);
        cv.put("name", data.name);
        cv.put("path", data.path);
        cv.put("unread_count", data.unreadCount);
        cv.put("starred_count", data.starredCount);
        cv.put("message_count", data.messageCount);
        cv.put("type", data.type);
        // Flags go in as Boolean values and come back through readBoolean, which accepts only the
        // integer 1 as true, so both sides rely on the same 1/0 encoding.
        cv.put("is_sync_enabled", data.isSyncEnabled);
        cv.put("parent_folder_id", data.parentFolderId);
        cv.put("last_synced", data.lastSynced);
        cv.put("depth", data.depth);
        cv.put("currently_refreshing", data.currentlyRefreshing);
        cv.put("sorting_path", data.sortingPath);
        cv.put("etag", data.etag);
        cv.put("expire_days", data.expireDays);
        cv.put("is_smart_inbox_virtual_folder", data.isSmartInboxVirtualFolder);

        return cv;
    }

    /**
     * Static twin of toContentValues with the identical column list.
     */
    public static ContentValues parseToContentValues(MailFolder data) {
        final ContentValues cv = new ContentValues();
        cv.put("_id", data.id);
        cv.put("uid", data.uid);
        cv.put("account_id", data.accountId);
        cv.put("name", data.name);
        cv.put("path", data.path);
        cv.put("unread_count", data.unreadCount);
        cv.put("starred_count", data.starredCount);
        cv.put("message_count", data.messageCount);
        cv.put("type", data.type);
        cv.put("is_sync_enabled", data.isSyncEnabled);
        cv.put("parent_folder_id", data.parentFolderId);
        cv.put("last_synced", data.lastSynced);
        cv.put("depth", data.depth);
        cv.put("currently_refreshing", data.currentlyRefreshing);
        cv.put("sorting_path", data.sortingPath);
        cv.put("etag", data.etag);
        cv.put("expire_days", data.expireDays);
        cv.put("is_smart_inbox_virtual_folder", data.isSmartInboxVirtualFolder);

        return cv;
    }

    /**
     * Every primitive reader follows this pattern: getColumnIndex returns -1 for a name missing
     * from the projection, and the reader then returns zero instead of throwing. A missing column
     * and a stored 0 therefore look the same to the caller.
     */
    public static int readInt(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return (columnIndex >= 0) ? cursor.getInt(columnIndex) : 0;
    }

    public static float readFloat(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return (columnIndex >= 0) ? cursor.getFloat(columnIndex) : 0.0f;
    }

    public static double readDouble(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return (columnIndex >= 0) ? cursor.getDouble(columnIndex) : 0.0;
    }

    public static short readShort(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return (columnIndex >= 0) ? cursor.getShort(columnIndex) : 0;
    }

    public static long readLong(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return (columnIndex >= 0) ? cursor.getLong(columnIndex) : 0;
    }

    /**
     * Stored 1 gives true, stored 0 gives false, and a missing column also gives false.
     */
    public static boolean readBoolean(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return (columnIndex >= 0) && (cursor.getInt(columnIndex) == 1);
    }

    /**
     * The boxed readers also check isNull, so null means either that the column is absent or that
     * it holds SQL NULL. A stored 0 still comes back as 0, which makes them the choice when "no
     * value" must differ from zero.
     */
    public static Integer readBoxedInt(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return ((columnIndex >= 0) && !cursor.isNull(columnIndex)) ? cursor.getInt(columnIndex) : null;
    }

    public static Float readBoxedFloat(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return ((columnIndex >= 0) && !cursor.isNull(columnIndex)) ? cursor.getFloat(columnIndex) : null;
    }

    public static Double readBoxedDouble(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return ((columnIndex >= 0) && !cursor.isNull(columnIndex)) ? cursor.getDouble(columnIndex) : null;
    }

    public static Short readBoxedShort(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return ((columnIndex >= 0) && !cursor.isNull(columnIndex)) ? cursor.getShort(columnIndex) : null;
    }

    public static Long readBoxedLong(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return ((columnIndex >= 0) && !cursor.isNull(columnIndex)) ? cursor.getLong(columnIndex) : null;
    }

    /**
     * SQL NULL gives null, 1 gives true, and any other integer gives false.
     */
    public static Boolean readBoxedBoolean(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return ((columnIndex >= 0) && !cursor.isNull(columnIndex)) ? (cursor.getInt(columnIndex) == 1) : null;
    }

    /**
     * Strings and blobs follow the boxed rule, so uid, name, path, sorting_path and etag read
     * through here may be null.
     */
    public static String readString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return ((columnIndex >= 0) && !cursor.isNull(columnIndex)) ? cursor.getString(columnIndex) : null;
    }

    public static byte[] readBlob(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return ((columnIndex >= 0) && !cursor.isNull(columnIndex)) ? cursor.getBlob(columnIndex) : null;
    }

}
