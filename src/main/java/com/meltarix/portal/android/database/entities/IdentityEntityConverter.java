/*
 * Builds an IdentityEntity from the row an identities cursor points at, using the camelCase column
 * names that IdentitiesTable declares. Flags are read as plain booleans, so a missing flag column
 * yields false, and a null email becomes an empty string.
 */
package com.meltarix.portal.android.database.entities;

import android.database.Cursor;

/**
 * Maps rows of the identities table to IdentityEntity.
 */
public class IdentityEntityConverter {

    /**
     * Does not move the cursor; the argument order below must match the IdentityEntity
     * constructor.
     */
    public static IdentityEntity parseToSingleRow(Cursor cursor) {
        final String email = readString(cursor, "email");
        return new IdentityEntity(
                readLong(cursor, "_id"),
                readLong(cursor, "account_id"),
                readString(cursor, "uri"),
                email != null ? email : "",
                readString(cursor, "personal"),
                readString(cursor, "status"),
                readBoolean(cursor, "defaultSenderAddress"),
                readBoolean(cursor, "defaultReceiverAddress"),
                readString(cursor, "type"),
                readBoolean(cursor, "pgpEnabled"),
                readString(cursor, "signature"),
                readString(cursor, "entryDate"),
                readBoolean(cursor, "deletable"));
    }

    private static long readLong(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getLong(index) : 0L;
    }

    /**
     * Only a stored 1 is true, so 0 or 2 give false. A missing column short-circuits to false
     * before getInt is called.
     */
    private static boolean readBoolean(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index >= 0 && cursor.getInt(index) == 1;
    }

    private static String readString(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
