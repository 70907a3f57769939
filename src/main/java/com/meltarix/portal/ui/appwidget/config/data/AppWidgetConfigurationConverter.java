/*
 * Maps between appWidget table rows and AppWidgetConfiguration objects. A Cursor goes in and comes
 * out as one configuration or a list, and a configuration goes out as ContentValues keyed by the
 * column names in AppWidgetDatabase.Contract. Each mapping exists as an instance method and as a
 * static twin with the same body. The static read helpers look a column up by name and give a
 * default (0, false or null) when the column is not in the cursor.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetConfigurationConverter {

    public AppWidgetConfigurationConverter() {
    }

    /**
     * Reads only the row the cursor is on and does not move it; the caller must have positioned
     * it, as getAppWidgetConfiguration does with moveToFirst. A column the query did not return
     * gives 0, or false for the flag.
     */
    public AppWidgetConfiguration toSingleRow(Cursor cursor) {
        AppWidgetConfiguration row = new AppWidgetConfiguration();
        row.id = readInt(cursor, AppWidgetDatabase.Contract.COLUMN_ID);
        row.accountId = readInt(cursor, AppWidgetDatabase.Contract.COLUMN_ACCOUNT_ID);
        row.folderId = readInt(cursor, AppWidgetDatabase.Contract.COLUMN_FOLDER_ID);
        row.isCompact = readBoolean(cursor, AppWidgetDatabase.Contract.COLUMN_IS_COMPACT);

        return row;
    }

    /**
     * Same mapping as toSingleRow, usable without an instance.
     */
    public static AppWidgetConfiguration parseToSingleRow(Cursor cursor) {
        AppWidgetConfiguration row = new AppWidgetConfiguration();
        row.id = readInt(cursor, AppWidgetDatabase.Contract.COLUMN_ID);
        row.accountId = readInt(cursor, AppWidgetDatabase.Contract.COLUMN_ACCOUNT_ID);
        row.folderId = readInt(cursor, AppWidgetDatabase.Contract.COLUMN_FOLDER_ID);
        row.isCompact = readBoolean(cursor, AppWidgetDatabase.Contract.COLUMN_IS_COMPACT);

        return row;
    }

    /**
     * Walks forward from the cursor's current position. A fresh cursor sits before the first row,
     * so every row is read; a cursor already moved skips the earlier rows. An empty cursor gives
     * an empty list, and the cursor is left open.
     */
    public List<AppWidgetConfiguration> toList(Cursor cursor) {
        List<AppWidgetConfiguration> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(toSingleRow(cursor));
        }

        return list;
    }

    public static List<AppWidgetConfiguration> parseToList(Cursor cursor) {
        List<AppWidgetConfiguration> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(parseToSingleRow(cursor));
        }

        return list;
    }

    /**
     * Puts the flag as a Boolean, which SQLite stores as 1 or 0, the values readBoolean expects.
     */
    public ContentValues toContentValues(AppWidgetConfiguration appWidgetConfiguration) {
        ContentValues values = new ContentValues();
        values.put(AppWidgetDatabase.Contract.COLUMN_ID, appWidgetConfiguration.id);
        values.put(AppWidgetDatabase.Contract.COLUMN_ACCOUNT_ID, appWidgetConfiguration.accountId);
        values.put(AppWidgetDatabase.Contract.COLUMN_FOLDER_ID, appWidgetConfiguration.folderId);
        values.put(AppWidgetDatabase.Contract.COLUMN_IS_COMPACT, appWidgetConfiguration.isCompact);

        return values;
    }

    /**
     * Same mapping as toContentValues, usable without an instance.
     */
    public static ContentValues parseToContentValues(AppWidgetConfiguration appWidgetConfiguration) {
        ContentValues values = new ContentValues();
        values.put(AppWidgetDatabase.Contract.COLUMN_ID, appWidgetConfiguration.id);
        values.put(AppWidgetDatabase.Contract.COLUMN_ACCOUNT_ID, appWidgetConfiguration.accountId);
        values.put(AppWidgetDatabase.Contract.COLUMN_FOLDER_ID, appWidgetConfiguration.folderId);
        values.put(AppWidgetDatabase.Contract.COLUMN_IS_COMPACT, appWidgetConfiguration.isCompact);

        return values;
    }

    // Primitive type read functions

    public static int readInt(Cursor cursor, String column) {
        // getColumnIndex returns -1 for an absent column, which gives 0 here. A present column
        // holding SQL NULL is passed to getInt unchecked.
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0) {
            return cursor.getInt(columnIndex);
        } else {
            return 0;
        }
    }

    public static float readFloat(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0) {
            return cursor.getFloat(columnIndex);
        } else {
            return 0.0f;
        }
    }

    public static double readDouble(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0) {
            return cursor.getDouble(columnIndex);
        } else {
            // The int 0 widens to 0.0 for the double return type.
            return 0;
        }
    }

    public static short readShort(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0) {
            return cursor.getShort(columnIndex);
        } else {
            return 0;
        }
    }

    public static long readLong(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0) {
            return cursor.getLong(columnIndex);
        } else {
            return 0;
        }
    }

    public static boolean readBoolean(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        // Short-circuits, so an absent column gives false without calling getInt; a stored value
        // of 2 also gives false, since only 1 counts.
        return columnIndex >= 0 && cursor.getInt(columnIndex) == 1;
    }

    // Boxed type read functions

    public static Integer readBoxedInt(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        // The boxed readers return null for an absent column or an SQL NULL, so a stored 0 can be
        // told apart from no value.
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getInt(columnIndex);
        } else {
            return null;
        }
    }

    public static Float readBoxedFloat(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getFloat(columnIndex);
        } else {
            return null;
        }
    }

    public static Double readBoxedDouble(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getDouble(columnIndex);
        } else {
            return null;
        }
    }

    public static Short readBoxedShort(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getShort(columnIndex);
        } else {
            return null;
        }
    }

    public static Long readBoxedLong(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getLong(columnIndex);
        } else {
            return null;
        }
    }

    public static Boolean readBoxedBoolean(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            // A non-null value is TRUE only when it equals 1, and FALSE otherwise.
            return cursor.getInt(columnIndex) == 1;
        } else {
            return null;
        }
    }

    // String read functions

    public static String readString(Cursor cursor, String column) {
        // Returns null both for an absent column and for SQL NULL.
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getString(columnIndex);
        } else {
            return null;
        }
    }

    // byte[] read functions

    public static byte[] readBlob(Cursor cursor, String column) {
        // Returns null for an absent column or SQL NULL; otherwise it returns the bytes from
        // getBlob.
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getBlob(columnIndex);
        } else {
            return null;
        }
    }

}
