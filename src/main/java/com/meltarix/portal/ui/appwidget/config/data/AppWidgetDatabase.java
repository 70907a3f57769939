/*
 * Stores widget configurations in a single SQLite table keyed by widget id. Save turns a
 * configuration into ContentValues through the converter and inserts it, replacing any row with
 * the same id. Load queries by id and converts the first row, and delete removes rows by id. Any
 * upgrade drops and recreates the table.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltarix.portal.android.lib.util.Io;

import timber.log.Timber;

public class AppWidgetDatabase extends SQLiteOpenHelper {

    /**
     * Table and column names, shared with the converter so both sides use the same keys.
     */
    public static final class Contract {

        private Contract() {
        }

        public static final String TABLE_NAME = "appWidget";

        public static final String COLUMN_ID = "_id";

        public static final String COLUMN_ACCOUNT_ID = "accountId";

        public static final String COLUMN_FOLDER_ID = "folderId";

        public static final String COLUMN_IS_COMPACT = "compact";
    }

    private static final String DB_NAME = "app_widget.db";

    /**
     * Raising this makes onUpgrade run on existing installs, and that drops all saved
     * configurations.
     */
    private static final int DB_VERSION = 3;

    /**
     * unique(_id) ON CONFLICT REPLACE keeps at most one row per widget id, so saving id 5 twice
     * leaves one row holding the second values. accountId is not null, while folderId and compact
     * may be null.
     */
    private static final String CREATE_APP_WIDGET_TABLE = "create " +
            "table " + Contract.TABLE_NAME + " " +
            "(" +
            Contract.COLUMN_ID + " INTEGER, " +
            Contract.COLUMN_ACCOUNT_ID + " INTEGER not null, " +
            Contract.COLUMN_FOLDER_ID + " INTEGER, " +
            Contract.COLUMN_IS_COMPACT + " INTEGER, " +
            "unique(" + Contract.COLUMN_ID + ") ON CONFLICT REPLACE" +
            ");";

    private AppWidgetConfigurationConverter converter;

    public AppWidgetDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        converter = new AppWidgetConfigurationConverter();
    }

    public void saveAppWidgetConfiguration(AppWidgetConfiguration config) {

        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            Timber.d("Could not open SQLiteDatabase for write operation");
            return;
        }

        ContentValues values = converter.toContentValues(config);

        try {
            // CONFLICT_REPLACE together with the unique constraint makes save an insert-or-update.
            // Exceptions are logged and not rethrown, so the caller cannot tell that a save
            // failed.
            database.insertWithOnConflict(Contract.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Timber.i(e, "Could not insert new row into " + Contract.TABLE_NAME + " database");
        }
    }

    public void deleteAppWidgetConfiguration(int id) {
        SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        // The id is passed as a bound argument; when no row matches, nothing changes.
        database.delete(Contract.TABLE_NAME, Contract.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns null if the database cannot be opened or no row has this id, so callers must check
     * for null.
     */
    public AppWidgetConfiguration getAppWidgetConfiguration(int id) {
        SQLiteDatabase database = getReadableDatabase();
        if (database == null) {
            Timber.d("Could not open SQLiteDatabase for read operation");
            return null;
        }
        AppWidgetConfiguration config = null;
        Cursor cursor = null;
        try {
            cursor = database.query(Contract.TABLE_NAME,
                    null,
                    Contract.COLUMN_ID + " = ?",
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null);
            // moveToFirst positions the cursor for toSingleRow, which does not move it; the unique
            // _id allows at most one match.
            if (cursor != null && cursor.moveToFirst()) {
                config = converter.toSingleRow(cursor);
            }
            return config;
        } finally {
            // In finally, so it is reached both after the return and when the query throws, and
            // also while cursor is still null.
            Io.closeQuietly(cursor);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_APP_WIDGET_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table instead of migrating it, so every stored widget
        // configuration is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + Contract.TABLE_NAME);
        onCreate(db);
    }
}
