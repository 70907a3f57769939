/*
 * Builds a FolderEntity from the row a folder cursor points at, looking every column up by name so
 * projections that leave columns out still parse. uid, name and sorting_path never reach the
 * entity as null, because a NULL or missing value becomes an empty string. The two ids read as
 * primitives fall back to 0, and all other columns fall back to null.
 */
package com.meltarix.portal.android.database.entities;

import android.database.Cursor;

/**
 * Maps rows of the folder table to FolderEntity.
 */
public class FolderEntityConverter {

    /**
     * Does not move the cursor, so the caller positions it on a row first; the argument order must
     * match the FolderEntity constructor.
     */
    public static FolderEntity parseToSingleRow(Cursor cursor) {
        // These three are read up front so the null checks below can replace a missing value with
        // "".
        final String uid = readString(cursor, "uid");
        final String name = readString(cursor, "name");
        final String sortingPath = readString(cursor, "sorting_path");
        return new FolderEntity(
                readLong(cursor, "_id"),
                uid != null ? uid : "",
                readLong(cursor, "account_id"),
                name != null ? name : "",
                readString(cursor, "path"),
                readBoxedLong(cursor, "unread_count"),
                readBoxedLong(cursor, "starred_count"),
                readBoxedLong(cursor, "message_count"),
                readBoxedInt(cursor, "type"),
                readBoxedBoolean(cursor, "is_sync_enabled"),
                readBoxedLong(cursor, "parent_folder_id"),
                readBoxedLong(cursor, "last_synced"),
                readBoxedLong(cursor, "depth"),
                readBoxedBoolean(cursor, "currently_refreshing"),
                sortingPath != null ? sortingPath : "",
                readString(cursor, "etag"),
                readBoxedInt(cursor, "expire_days"));
    }

    /**
     * Used for _id and account_id, so a projection without them gives 0.
     */
    private static long readLong(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getLong(index) : 0L;
    }

    private static Long readBoxedLong(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    private static Integer readBoxedInt(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /**
     * Only a stored 1 maps to true: 0 or 2 give false, and NULL or a missing column give null, so
     * callers see three states.
     */
    private static Boolean readBoxedBoolean(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    private static String readString(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
