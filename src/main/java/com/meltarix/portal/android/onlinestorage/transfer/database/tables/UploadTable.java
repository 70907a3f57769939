/*
 * Defines the upload_queue table and its migrations. createTable writes the full current schema
 * for new databases. addDateTakenColumn and addExternalShares each add columns only when an
 * upgrade crosses the version that introduced them, 2 and 4 respectively. Columns holds the names
 * the SQL here is built from.
 */
package com.meltarix.portal.android.onlinestorage.transfer.database.tables;

import android.database.sqlite.SQLiteDatabase;

public final class UploadTable {

    public static final String TABLENAME = "upload_queue";
    private static final int INTRODUCED_DATE_TAKEN_VERSION = 2;
    private static final int INTRODUCED_EXTERNAL_SHARES = 4;

    public void createTable(SQLiteDatabase db) {

        // Unlike download_queue there is no UNIQUE constraint, so identical rows may coexist.
        // date_taken and the three share columns are nullable, matching the NULL values that
        // migration leaves in older rows.
        final String sql = "CREATE TABLE " + TABLENAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.ACCOUNT + " STRING NOT NULL,"
                + Columns.STATUS + " INTEGER NOT NULL,"
                + Columns.FAILURE_TYPE + " TEXT,"
                + Columns.FAILURE_COUNTER + " INTEGER NOT NULL,"
                + Columns.NAME + " TEXT NOT NULL,"
                + Columns.SIZE + " BIGINTEGER NOT NULL,"
                + Columns.DATA_URI + " TEXT NOT NULL,"
                + Columns.PARENT_KEY + " TEXT NOT NULL,"
                + Columns.CONFLICT_RESOLUTION + " INTEGER,"
                + Columns.CACHE_DATA_URI + " TEXT,"
                + Columns.RESOURCE_ID + " TEXT,"
                + Columns.UPLOAD_URL + " TEXT,"
                + Columns.CHECKSUM + " TEXT,"
                + Columns.IS_NEW_FILE + " INTEGER NOT NULL,"
                + Columns.MEDIA_ID + " INTEGER NOT NULL,"
                + Columns.DATE_TAKEN + " INTEGER,"
                + Columns.FILE_TYPE + " INTEGER NOT NULL,"
                + Columns.SHARE_OWNER_ID + " TEXT,"
                + Columns.SHARE_HASH + " TEXT,"
                + Columns.SHARE_PIN + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    public void addDateTakenColumn(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 to 2, 3 or 4 the column is added; from 2 or later nothing happens,
        // because the column already exists.
        if (oldVersion < INTRODUCED_DATE_TAKEN_VERSION && newVersion >= INTRODUCED_DATE_TAKEN_VERSION) {
            // ADD COLUMN and the shorter ADD used by addExternalShares mean the same in SQLite.
            String sql = "ALTER TABLE " + TABLENAME + " ADD COLUMN " + Columns.DATE_TAKEN + " INTEGER " ;
            db.execSQL(sql);
        }
    }

    public void addExternalShares(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Uses the same gate as the download table's migration: any upgrade from below 4 to 4 or
        // above adds the three share columns, once each.
        if (oldVersion < INTRODUCED_EXTERNAL_SHARES && newVersion >= INTRODUCED_EXTERNAL_SHARES) {
            db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Columns.SHARE_HASH + " TEXT");
            db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Columns.SHARE_PIN + " TEXT");
            db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Columns.SHARE_OWNER_ID + " TEXT");
        }
    }

    public static class Columns {
        public static final String ACCOUNT = "account";
        public static final String STATUS = "status";
        public static final String FAILURE_TYPE = "failureType";
        public static final String FAILURE_COUNTER = "failureCounter";
        public static final String NAME = "name";
        public static final String SIZE = "size";
        public static final String DATA_URI = "dataUri";
        public static final String PARENT_KEY = "parentKey";
        public static final String CONFLICT_RESOLUTION = "conflictResolution";
        public static final String CACHE_DATA_URI = "cacheDataUri";
        /**
         * The RESOURCE_ID constant names the column resourceKey; the SQL uses this value, not the
         * constant's name.
         */
        public static final String RESOURCE_ID = "resourceKey";
        public static final String UPLOAD_URL = "uploadUrl";
        public static final String CHECKSUM = "checksum";
        public static final String IS_NEW_FILE = "is_new_file";
        public static final String MEDIA_ID = "media_id";
        public static final String DATE_TAKEN = "date_taken";
        public static final String FILE_TYPE = "file_type";
        public static final String SHARE_OWNER_ID = "shareOwnerId";
        public static final String SHARE_HASH = "shareHash";
        public static final String SHARE_PIN = "sharePin";

        private Columns() {
        }
    }
}
