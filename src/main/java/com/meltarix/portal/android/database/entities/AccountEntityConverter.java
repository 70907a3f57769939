/*
 * Maps rows of a Cursor to AccountEntity objects, and AccountEntity objects back to ContentValues,
 * keyed by the columns _id, uid, name, brand, description, pgpenabled, pgppossible and pgpkeysync.
 * Each mapping exists twice, as an instance method and as an equivalent static method. Both
 * versions go through the static read helpers, which look a column up by name and fall back to a
 * default when the column is absent. List conversion walks the cursor forward and maps each row in
 * turn.
 */
package com.meltarix.portal.android.database.entities;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AccountEntityConverter {

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row
     * first; columns missing from the projection become 0, false or null rather than causing an
     * error.
     */
    public AccountEntity toSingleRow(Cursor cursor) {
        return new AccountEntity(this.readLong(cursor, "_id"), this.readString(cursor, "uid"), this.readString(cursor, "name"), this.readInt(cursor, "brand"), this.readString(cursor, "description"), this.readBoolean(cursor, "pgpenabled"), this.readBoolean(cursor, "pgppossible"), this.readBoolean(cursor, "pgpkeysync"));
    }

    public static AccountEntity parseToSingleRow(Cursor cursor) {
        return new AccountEntity(readLong(cursor, "_id"), readString(cursor, "uid"), readString(cursor, "name"), readInt(cursor, "brand"), readString(cursor, "description"), readBoolean(cursor, "pgpenabled"), readBoolean(cursor, "pgppossible"), readBoolean(cursor, "pgpkeysync"));
    }

    /**
     * Starts from the cursor's current position. On a fresh cursor at position -1 every row is
     * read, but if the cursor already sits on row 2, rows 0 to 2 are skipped. An empty cursor
     * gives an empty list, and the cursor is not closed here.
     */
    public List<AccountEntity> toList(Cursor cursor) {
        List<AccountEntity> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            list.add(this.toSingleRow(cursor));
        }

        return list;
    }

    public static List<AccountEntity> parseToList(Cursor cursor) {
        List<AccountEntity> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            list.add(AccountEntityConverter.parseToSingleRow(cursor));
        }
        return list;
    }

    /**
     * Puts _id too, so these values carry the row key along with the data columns.
     */
    public ContentValues toContentValues(AccountEntity object) {
        ContentValues cv = new ContentValues();
        cv.put("_id", object.getId());
        cv.put("uid", object.getUid());
        cv.put("name", object.getName());
        cv.put("brand", object.getBrand());
        cv.put("description", object.getDescription());
        cv.put("pgpenabled", object.getPgpEnabled());
        cv.put("pgppossible", object.getPgpPossible());
        cv.put("pgpkeysync", object.getPgpSyncEnabled());
        return cv;
    }

    public static ContentValues parseToContentValues(AccountEntity object) {
        ContentValues cv = new ContentValues();
        cv.put("_id", object.getId());
        cv.put("uid", object.getUid());
        cv.put("name", object.getName());
        cv.put("brand", object.getBrand());
        cv.put("description", object.getDescription());
        cv.put("pgpenabled", object.getPgpEnabled());
        cv.put("pgppossible", object.getPgpPossible());
        cv.put("pgpkeysync", object.getPgpSyncEnabled());
        return cv;
    }

    /**
     * A column absent from the cursor gives 0, which looks the same as a stored 0; a SQL NULL cell
     * is passed straight to getInt, so use readBoxedInt when null must be told apart.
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
     * Only an integer value of exactly 1 counts as true: a stored 0 or 2 gives false, and so does
     * a missing column.
     */
    public static boolean readBoolean(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 && cursor.getInt(index) == 1;
    }

    /**
     * Returns null in two cases, when the column is absent or the cell is NULL; otherwise it
     * returns the boxed value, so a stored 7 comes back as Integer 7.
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
     * Null means the column is missing or holds NULL; the two cases are not told apart.
     */
    public static String readString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getString(index);
        }
        return null;
    }

    public static byte[] readBlob(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0 && !cursor.isNull(index)) {
            return cursor.getBlob(index);
        }
        return null;
    }
}
