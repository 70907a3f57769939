/*
 * Defines the download_queue table, keyed by an autoincrement _id and limited to one row per
 * resource key and account. createTable writes the current schema, share columns included, for new
 * databases. addExternalShares adds those share columns to databases created before version 4.
 * Columns names every column used.
 */
package com.meltarix.portal.android.onlinestorage.transfer.database.tables;

import android.database.sqlite.SQLiteDatabase;

public final class DownloadTable {

    public static final String TABLENAME = "download_queue";
    private static final int INTRODUCED_EXTERNAL_SHARE_COLUMNS_VERISON = 4;

    public void createTable(SQLiteDatabase db) {
        // The UNIQUE pair makes SQLite reject a second row with the same resourceKey and account
        // unless the insert chooses a conflict strategy.
        final String sql = "CREATE TABLE " + TABLENAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.ACCOUNT + " STRING NOT NULL,"
                + Columns.STATUS + " INTEGER NOT NULL,"
                + Columns.FAILURE_TYPE + " TEXT,"
                + Columns.FAILURE_COUNTER + " INTEGER NOT NULL,"
                + Columns.NAME + " TEXT NOT NULL,"
                + Columns.SIZE + " BIGINTEGER NOT NULL,"
                + Columns.RESOURCE_TYPE + " INTEGER NOT NULL,"
                + Columns.RESOURCE_KEY + " TEXT NOT NULL,"
                + Columns.PARENT_KEY + " TEXT NOT NULL,"
                + Columns.DOWNLOAD_URL + " TEXT,"
                + Columns.ETAG + " TEXT,"
                + Columns.SHARE_OWNER_ID + " TEXT,"
                + Columns.SHARE_HASH + " TEXT,"
                + Columns.SHARE_PIN + " TEXT,"
                + " UNIQUE ("
                + Columns.RESOURCE_KEY + " , "
                + Columns.ACCOUNT
                + ")"
                + ");";
        db.execSQL(sql);
    }

    public void addExternalShares(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when an upgrade crosses version 4: 1 to 4 and 3 to 4 both add the columns,
        // while a database already at 4 is left alone. Rows already present hold NULL in all
        // three.
        if (oldVersion < INTRODUCED_EXTERNAL_SHARE_COLUMNS_VERISON && newVersion >= INTRODUCED_EXTERNAL_SHARE_COLUMNS_VERISON) {
            // SQLite's ALTER TABLE adds one column per statement, hence three separate statements.
            db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Columns.SHARE_HASH + " TEXT");
            db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Columns.SHARE_PIN + " TEXT");
            db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Columns.SHARE_OWNER_ID + " TEXT");
        }
    }

    /**
     * These values must match the names written by createTable and the ALTER statements exactly.
     */
    public static class Columns {
        public static final String ACCOUNT = "account";
        public static final String STATUS = "status";
        public static final String FAILURE_TYPE = "failureType";
        public static final String FAILURE_COUNTER = "failureCounter";
        public static final String NAME = "name";
        public static final String SIZE = "size";
        public static final String RESOURCE_TYPE = "resourceType";
        public static final String RESOURCE_KEY = "resourceKey";
        public static final String PARENT_KEY = "parentKey";
        public static final String DOWNLOAD_URL = "downloadUrl";
        public static final String ETAG = "eTag";
        public static final String SHARE_HASH = "shareHash";
        public static final String SHARE_PIN = "sharePin";
        public static final String SHARE_OWNER_ID = "shareOwnerId";

        private Columns() {
        }
    }
}
