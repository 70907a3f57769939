/*
 * Maps permission rows between Android Cursor rows, PermissionEntity objects and ContentValues,
 * using its own copy of the name-based read helpers found in the mail converter. Reading takes
 * five columns including _id, while writing puts only four, so the values built here carry no row
 * id.
 */
package com.meltarix.portal.android.database.entities;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has no fields, so its instance and static methods do the same work on their inputs
 * alone.
 */
public class PermissionEntityConverter {

    /**
     * Reads the cursor's current row into a PermissionEntity, passing the arguments in constructor
     * order. _id and status use primitive readers, so a missing column gives 0 instead of null.
     * The three text columns give null when they are absent or hold SQL NULL.
     */
    public PermissionEntity toSingleRow(Cursor cursor) { return new PermissionEntity(
            readLong(cursor, "_id"),
            readString(cursor, "account_uid"),
            readString(cursor, "name"),
            readInt(cursor, "status"),
            readString(cursor, "version")
        ); }

    /**
     * Static twin of toSingleRow; keep both argument lists in step.
     */
    public static PermissionEntity parseToSingleRow(Cursor cursor) { return new PermissionEntity(
            readLong(cursor, "_id"),
            readString(cursor, "account_uid"),
            readString(cursor, "name"),
            readInt(cursor, "status"),
            readString(cursor, "version")
        ); }

    /**
     * Walks every row after the cursor's current position using moveToNext. A fresh cursor yields
     * all rows and an empty one gives an empty list. The cursor is not closed here.
     */
    public List<PermissionEntity> toList(Cursor cursor) {
        List<PermissionEntity> permissions = new ArrayList<>();
        while(cursor.moveToNext()) {
            permissions.add(toSingleRow(cursor));
        }
        return permissions;
    }

    /**
     * Static form of toList, with the same cursor rules.
     */
    public static List<PermissionEntity> parseToList(Cursor cursor) {
        List<PermissionEntity> permissions = new ArrayList<>();
        while(cursor.moveToNext()) {
            permissions.add(parseToSingleRow(cursor));
        }
        return permissions;
    }

    /**
     * _id is left out, so these values never set or change a row's id. For an update, the caller's
     * where clause must pick the row.
     */
    public ContentValues toContentValues(PermissionEntity entity) {
        final ContentValues values = new ContentValues();
        values.put("account_uid", entity.getAccountUid());
        values.put("name", entity.getName());
        values.put("status", entity.getStatus());
        values.put("version", entity.getVersion());

        return values;
    }

    /**
     * Static copy of toContentValues, also without _id.
     */
    public static ContentValues parseToContentValues(PermissionEntity entity) {
        final ContentValues values = new ContentValues();
        values.put("account_uid", entity.getAccountUid());
        values.put("name", entity.getName());
        values.put("status", entity.getStatus());
        values.put("version", entity.getVersion());

        return values;
    }

    /**
     * Returns 0 when the column is not in the projection. There is no isNull check, so a NULL
     * status is left to the Cursor implementation.
     */
    public static int readInt(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getInt(columnIndex) : 0;
    }

    public static float readFloat(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getFloat(columnIndex) : 0;
    }

    public static double readDouble(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getDouble(columnIndex) : 0;
    }

    public static short readShort(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getShort(columnIndex) : 0;
    }

    public static long readLong(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getLong(columnIndex) : 0L;
    }

    /**
     * Returns true only for exactly 1; an absent column, 0 or 2 all give false.
     */
    public static boolean readBoolean(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 && cursor.getInt(columnIndex) == 1;
    }

    /**
     * Boxed readers return null both for an absent column and for SQL NULL. They check the index
     * first, so isNull never receives -1.
     */
    @Nullable
    public static Integer readBoxedInt(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
    }

    @Nullable
    public static Float readBoxedFloat(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getFloat(columnIndex);
    }

    @Nullable
    public static Double readBoxedDouble(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getDouble(columnIndex);
    }

    @Nullable
    public static Short readBoxedShort(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getShort(columnIndex);
    }

    @Nullable
    public static Long readBoxedLong(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    @Nullable
    public static Boolean readBoxedBoolean(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex) == 1;
    }

    @Nullable
    public static String readString(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
    }

    @Nullable
    public static byte[] readBlob(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getBlob(columnIndex);
    }
}
