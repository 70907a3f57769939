/*
 * Converts cursor rows to AccountEntityWithUnreadCount objects, which carry only an id, a name and
 * an unread count read from the _id, name and unread_number columns, and converts such objects
 * back to ContentValues. Instance and static versions of each conversion do the same work. Both
 * use shared static column readers that return a default instead of failing when a column is
 * missing.
 */
package com.meltarix.portal.android.database.entities;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AccountEntityWithUnreadCountConverter {

    /**
     * The cursor must already be on a row; if the query did not select unread_number, the count
     * reads as 0 rather than raising an error.
     */
    public AccountEntityWithUnreadCount toSingleRow(Cursor cursor) {
        return new AccountEntityWithUnreadCount(this.readLong(cursor, "_id"), this.readString(cursor, "name"), this.readInt(cursor, "unread_number"));
    }

    public static AccountEntityWithUnreadCount parseToSingleRow(Cursor cursor) {
        return new AccountEntityWithUnreadCount(readLong(cursor, "_id"), readString(cursor, "name"), readInt(cursor, "unread_number"));
    }

    /**
     * Loops with moveToNext from wherever the cursor stands, so a cursor already moved onto its
     * first row would lose that row. No rows gives an empty list, and closing the cursor stays
     * with the caller.
     */
    public List<AccountEntityWithUnreadCount> toList(Cursor cursor) {
        List<AccountEntityWithUnreadCount> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            list.add(this.toSingleRow(cursor));
        }

        return list;
    }

    public static List<AccountEntityWithUnreadCount> parseToList(Cursor cursor) {
        List<AccountEntityWithUnreadCount> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            list.add(AccountEntityWithUnreadCountConverter.parseToSingleRow(cursor));
        }
        return list;
    }

    /**
     * Three keys only, so a write built from these values touches _id, name and unread_number and
     * no other column.
     */
    public ContentValues toContentValues(AccountEntityWithUnreadCount object) {
        ContentValues cv = new ContentValues();
        cv.put("_id", object.getId());
        cv.put("name", object.getName());
        cv.put("unread_number", object.getUnreadCount());
        return cv;
    }

    public static ContentValues parseToContentValues(AccountEntityWithUnreadCount object) {
        ContentValues cv = new ContentValues();
        cv.put("_id", object.getId());
        cv.put("name", object.getName());
        cv.put("unread_number", object.getUnreadCount());
        return cv;
    }

    /**
     * Falls back to 0 when getColumnIndex returns -1. For example, unread_number missing from the
     * projection yields a count of 0, which cannot be told apart from a stored count of 0.
     */
    public static int readInt(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0) {
            return cursor.getInt(index);
        }
        return 0;
    }

    public static float readFloat(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0) {
            return cursor.getFloat(index);
        }
        return 0.0F;
    }

    public static double readDouble(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0) {
            return cursor.getDouble(index);
        }
        return 0.0D;
    }

    public static short readShort(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0) {
            return cursor.getShort(index);
        }
        return 0;
    }

    public static long readLong(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0) {
            return cursor.getLong(index);
        }
        return 0L;
    }

    /**
     * The && short-circuits, so getInt is never called with index -1; a stored 1 gives true, and
     * any other value, such as 0, 5 or -1, gives false.
     */
    public static boolean readBoolean(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 && cursor.getInt(index) == 1;
    }

    /**
     * Checks the index before isNull, since -1 is not a valid column for isNull; a NULL cell and a
     * missing column both give null.
     */
    public static Integer readBoxedInt(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getInt(index);
        }
        return null;
    }

    public static Float readBoxedFloat(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getFloat(index);
        }
        return null;
    }

    public static Double readBoxedDouble(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getDouble(index);
        }
        return null;
    }

    public static Short readBoxedShort(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getShort(index);
        }
        return null;
    }

    public static Long readBoxedLong(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getLong(index);
        }
        return null;
    }

    public static Boolean readBoxedBoolean(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getInt(index) == 1;
        }
        return null;
    }

    /**
     * Returns the text of the cell, or null when the column is absent or the cell is NULL.
     */
    public static String readString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getString(index);
        }
        return null;
    }

    /**
     * Follows the same null rules as readString; a present byte array comes straight from getBlob.
     */
    public static byte[] readBlob(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getBlob(index);
        }
        return null;
    }
}
