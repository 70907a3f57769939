/*
 * Turns a folder cursor into a list through MailFolderConverter and always closes the cursor, even
 * when parsing throws.
 */
package com.meltarix.portal.database.orm;

import android.database.Cursor;

import java.util.List;

/**
 * Reads folder rows off a cursor.
 */
public final class IterableFolder {

    private IterableFolder() {
    }

    /**
     * Every row of the cursor as a folder; the cursor is closed afterwards. A null cursor gives
     * an empty list.
     */
    public static List<MailFolder> convertCursorToList(Cursor cursor) {
        if (cursor == null) {
            // Returns a new mutable list on each call, so the caller may add to it.
            return new java.util.ArrayList<>();
        }
        try {
            return MailFolderConverter.parseToList(cursor);
        } finally {
            cursor.close();
        }
    }
}
