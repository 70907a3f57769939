/*
 * Opens the library's SQLite file with one table of pending requests: an autoincrement id, the
 * kind's name, the POST parameters as text and a timestamp. The column and table constants are
 * package-visible so LocalRequestDaoImpl builds its queries from the same names.
 */
package de.peltezo.lib.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's database: requests that could not be sent and wait for the next session.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "peltezo.db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_LOCAL_REQUESTS = "local_requests";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_KIND = "kind";
    static final String COLUMN_POST_PARAMS = "post_params";
    static final String COLUMN_TIMESTAMP = "timestamp";

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Built on the application context, so a helper kept across a long task does not keep an
     * Activity alive.
     */
    public static DatabaseHelper newInstance(Context context) {
        return new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOCAL_REQUESTS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_KIND + " TEXT NOT NULL, "
                + COLUMN_POST_PARAMS + " TEXT NOT NULL, "
                + COLUMN_TIMESTAMP + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so requests still pending at
        // upgrade are gone.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_REQUESTS);
        onCreate(db);
    }
}
