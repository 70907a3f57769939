/*
 * Adds name-based getters over a wrapped cursor; each getter looks up the column index on every
 * call and reads the current row.
 */
package com.meltarix.portal.android.lib.cursorutil;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor whose values can be read by column name.
 */
public class BetterCursor extends CursorWrapper {

    public BetterCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * @throws IllegalArgumentException if the column does not exist.
     */
    public String getString(String columnName) {
        return getString(getColumnIndexOrThrow(columnName));
    }

    /**
     * Reads the current row, so the cursor must already be on a row.
     */
    public long getLong(String columnName) {
        return getLong(getColumnIndexOrThrow(columnName));
    }

    public int getInt(String columnName) {
        return getInt(getColumnIndexOrThrow(columnName));
    }

    /**
     * @return true if the column holds a number other than 0.
     */
    public boolean getBoolean(String columnName) {
        // Any non-zero integer counts as true: 1 and -5 give true, and 0 gives false.
        return getInt(getColumnIndexOrThrow(columnName)) != 0;
    }
}
