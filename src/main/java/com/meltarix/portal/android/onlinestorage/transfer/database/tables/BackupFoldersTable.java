/*
 * Defines the Folders table. createTable builds the current schema for new databases and
 * upgradeTable brings older ones up to it, with Columns holding the column names used in both.
 */
package com.meltarix.portal.android.onlinestorage.transfer.database.tables;

import android.database.sqlite.SQLiteDatabase;

public class BackupFoldersTable {

    public static final String TABLE_NAME = "Folders";
    private static final int INTRODUCED_INCLUDE_SUBFOLDERS_FLAG_VERSION = 3;

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + Columns.ID + " BIGINTEGER UNIQUE,"
                + Columns.NAME + " TEXT NOT NULL,"
                + Columns.PATH + " TEXT,"
                + Columns.LAST_PHOTO_ID + " BIGINTEGER NOT NULL,"
                + Columns.LAST_VIDEO_ID + " BIGINTEGER NOT NULL,"
                + Columns.IS_ENABLED + " BOOLEAN,"
                + Columns.INCLUDE_SUBFOLDERS + " BOOLEAN"
                + ");");
    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

        // At version 1 or lower the table is dropped and rebuilt, discarding its rows; the rebuilt
        // table already has include_subfolders, so the ALTER branch is not needed.
        if (oldVersion <= 1) {
            reCreateTable(db);
        } else if (oldVersion < INTRODUCED_INCLUDE_SUBFOLDERS_FLAG_VERSION && newVersion >= INTRODUCED_INCLUDE_SUBFOLDERS_FLAG_VERSION) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + Columns.INCLUDE_SUBFOLDERS + " BOOLEAN");
        }
    }

    private void reCreateTable(SQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        createTable(db);
    }

    public static class Columns {

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PATH = "path";
        public static final String LAST_PHOTO_ID = "last_photo_id";
        public static final String LAST_VIDEO_ID = "last_video_id";
        public static final String IS_ENABLED = "is_enabled";
        public static final String INCLUDE_SUBFOLDERS = "include_subfolders";

        private Columns() {
        }
    }
}
