/*
 * Stores messages in a single SQLite table and implements the PCLDatabase operations on it. Every
 * PCLDatabase method opens the database through SQLiteOpenHelper and gives up with a log line and
 * a null, false or empty result when no handle comes back. Otherwise it runs one statement, mostly
 * keyed on the _id column. Reads turn cursor rows into PCLMessage objects through MicroOrm and a
 * shared list helper that closes the cursor. Opening the helper also triggers schema work:
 * onCreate builds the current table, and onUpgrade applies coded ALTER steps and then per-version
 * SQL asset scripts, falling back to a fresh empty table when the scripts fail.
 */
package com.meltarix.android.pcl.persistance;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.migration.SqlScriptExecutor;
import com.meltarix.portal.android.lib.util.Io;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.chalup.microorm.MicroOrm;

import timber.log.Timber;

/**
 * SQLiteOpenHelper implementation for a Pcl DB
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PCLSQLiteDatabase extends SQLiteOpenHelper implements PCLDatabase {

    // SQLiteOpenHelper compares this with the version stored in the database file and calls
    // onUpgrade when the file is older. runUpdateScripts then looks for one script per step up to
    // this number, so raising it to 13 adds a lookup for pcl_from_12_to_13.sql.
    private static final int DB_VERSION = 12;
    // Current full schema, used for fresh installs and whenever an upgrade ends by recreating the
    // table. The unique(_id) ON CONFLICT REPLACE clause makes an insert with an existing id delete
    // the old row and insert the new one. displayCounter starts at 0 when a row is inserted
    // without it.
    private static final String CREATE_PCL_TABLE = "" +
            "create table " + Contract.TABLE_NAME + " (" +
            Contract.COLUMN_ID + " text not null, " +
            Contract.COLUMN_TYPE + " integer, " +
            Contract.COLUMN_CAMPAIGN + " text, " +
            Contract.COLUMN_VARIANT + " text, " +
            Contract.COLUMN_VALIDFROM + " INTEGER, " +
            Contract.COLUMN_VALIDUNTIL + " INTEGER, " +
            Contract.COLUMN_FIRSTACTION + " text, " +
            Contract.COLUMN_SECONDACTION + " text, " +
            Contract.COLUMN_FIRSTACTIONTEXT + " text, " +
            Contract.COLUMN_SECONDACTIONTEXT + " text, " +
            Contract.COLUMN_FIRSTACTIONHIGHLIGHT + " INTEGER, " +
            Contract.COLUMN_SECONDACTIONHIGHLIGHT + " INTEGER, " +
            Contract.COLUMN_IMPORTANT + " INTEGER, " +
            Contract.COLUMN_HEADLINETEXT + " text, " +
            Contract.COLUMN_SUBTITLETEXT + " text, " +
            Contract.COLUMN_TEXT + " text, " +
            Contract.COLUMN_IMAGE + " text, " +
            Contract.COLUMN_ICON + " text, " +
            Contract.COLUMN_SHOWNAT + " INTEGER, " +
            Contract.COLUMN_USERACTION + " text," +
            Contract.COLUMN_DISPLAYED_COUNTER + " INTEGER DEFAULT 0," +
            Contract.COLUMN_DISPLAY_FILTER + " text," +
            Contract.COLUMN_SHOW_NEW_BADGE + " INTEGER, " +
            Contract.COLUMN_TRACKER_SECTION_PREFIX + " text," +
            Contract.COLUMN_TAG + " text," +
            Contract.COLUMN_IS_ACTIVE + " text," +
            " boolean DEFAULT 0," +
            "unique(" + Contract.COLUMN_ID + ") ON CONFLICT REPLACE" + ");";
    // Filled with two ints under Locale.US: 11 and 12 give pcl_from_11_to_12.sql, which
    // SqlScriptExecutor looks up through the app assets.
    private static final String UPDATE_SCRIPT_FILE_NAME_TEMPLATE = "pcl_from_%d_to_%d.sql";
    // One MicroOrm instance serves every read and write, mapping the @Column fields of PCLMessage
    // to and from rows.
    private final MicroOrm microOrm = new MicroOrm();
    // Kept only so onUpgrade can reach the assets that hold the migration scripts.
    private Context context;

    // dbName picks the database file. Creating the helper does not open it; the first
    // getReadableDatabase or getWritableDatabase call does, and runs onCreate or onUpgrade at that
    // point.
    PCLSQLiteDatabase(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void saveMessage(PCLMessage message) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        // Every annotated field becomes a column value. With CONFLICT_REPLACE an existing row with
        // the same id is replaced whole, so its displayCounter and userAction take the values
        // carried by this object.
        ContentValues values = microOrm.toContentValues(message);
        int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
        try {
            db.insertWithOnConflict(Contract.TABLE_NAME, null, values, conflictAlgorithm);
        } catch (Exception ex) {
            Timber.i(ex, "Could not insert new row into pcl database");
        }
    }

    @Override
    public void deleteMessage(String id) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        // Deleting an id that is not stored affects zero rows and is not reported.
        String whereClause = Contract.COLUMN_ID + " = ?";
        db.delete(Contract.TABLE_NAME, whereClause, new String[]{id});
    }

    @Override
    public void updateUserAction(PCLMessage message, String actionValue) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        ContentValues values = new ContentValues();
        // A non-empty string here removes the message from getMessagesToDisplay. Null or an empty
        // string makes it eligible again inside its time window.
        values.put(Contract.COLUMN_USERACTION, actionValue);

        String whereClause = Contract.COLUMN_ID + " = ?";
        String[] whereArgs = new String[]{message.getId()};
        db.update(Contract.TABLE_NAME, values, whereClause, whereArgs);
    }

    @Override
    public void updateActiveState(String id, boolean newActiveState) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        ContentValues values = new ContentValues();
        // Only the isActive column of the row with this id changes; if the id is absent, nothing
        // is written.
        values.put(Contract.COLUMN_IS_ACTIVE, newActiveState);

        String whereClause = Contract.COLUMN_ID + " = ?";
        String[] whereArgs = new String[]{id};
        db.update(Contract.TABLE_NAME, values, whereClause, whereArgs);
    }

    @Override
    public void updateShownAt(PCLMessage message, long timestampMillis) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        ContentValues values = new ContentValues();
        // Only the row is updated; the passed message object keeps its old shownAt.
        values.put(Contract.COLUMN_SHOWNAT, timestampMillis);

        String whereClause = Contract.COLUMN_ID + " = ?";
        String[] whereArgs = new String[]{message.getId()};
        db.update(Contract.TABLE_NAME, values, whereClause, whereArgs);
    }

    @Override
    public List<PCLMessage> getMessagesToDisplay(long timeInMillis) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            Timber.d("Could not open SQLiteDatabase for read operation");
            return Collections.emptyList();
        }

        // Both ends are inclusive: with validFrom 1000 and validUntil 2000, the times 1000 and
        // 2000 match and 2001 does not. Rows with a non-empty userAction are excluded, and
        // isActive and displayCounter play no part.
        String selection = "? BETWEEN " + Contract.COLUMN_VALIDFROM + " AND " + Contract.COLUMN_VALIDUNTIL
                + " AND (" + Contract.COLUMN_USERACTION + " IS NULL OR " + Contract.COLUMN_USERACTION + " = '')";
        // The time is bound as text. Because the compared columns are declared INTEGER, SQLite
        // applies numeric affinity to it and compares numbers.
        String[] selectionArgs = new String[]{String.valueOf(timeInMillis)};
        String orderBy = Contract.COLUMN_VALIDFROM + " ASC";

        Cursor cursor = db.query(Contract.TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
        return createPCLMessageListFromCursorAnClose(cursor);
    }

    // A null cursor gives an empty list. If MicroOrm fails on a row, the error is logged and the
    // rows parsed before it are returned, so a partial list comes back with no signal. The cursor
    // is closed in every case.
    private List<PCLMessage> createPCLMessageListFromCursorAnClose(Cursor cursor) {
        List<PCLMessage> messages = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PCLMessage message = microOrm.fromCursor(cursor, PCLMessage.class);
                    messages.add(message);
                }
            } catch (Exception e){
                Timber.e(e, "error while trying to parse cursor");
            }finally {
                Io.closeQuietly(cursor);
            }
        }
        return messages;
    }

    @Override
    public PCLMessage getMessage(String id) {
        // Returned as null when the id is not stored or when the query or mapping throws.
        PCLMessage item = null;
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            Timber.d("Could not open SqliteDatabase for read operation");
            return null;
        }

        String selection = Contract.COLUMN_ID + " = ?";
        String orderBy = Contract.COLUMN_VALIDFROM + " ASC";

        Cursor cursor = null;
        try {
            cursor = db.query(Contract.TABLE_NAME, null, selection, new String[]{id}, null, null, orderBy);
            // Only the first row is mapped; the unique _id constraint allows at most one match
            // anyway.
            if (cursor.moveToFirst()) {
                item = microOrm.fromCursor(cursor, PCLMessage.class);
            }
        } catch (Exception e) {
            Timber.e(e, "error while trying to parse cursor");
        } finally {
            Io.closeQuietly(cursor);
        }
        return item;
    }

    @Override
    public List<PCLMessage> getMessagesByTag(String tagName){
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            Timber.d("Could not open SqliteDatabase for read operation");
            return Collections.emptyList();
        }
        String selection = Contract.COLUMN_TAG + " = ?";
        String orderBy = Contract.COLUMN_VALIDFROM + " ASC";
        Cursor cursor = null;
        try {
            // The list helper maps and closes the cursor. If the query itself throws, the catch
            // logs it and the method returns the empty list below.
            cursor = db.query(Contract.TABLE_NAME, null, selection, new String[]{tagName}, null, null, orderBy);
            return createPCLMessageListFromCursorAnClose(cursor);
        }catch (Exception e){
            Timber.e(e, "error while trying to parse cursor");
        }finally {
            Io.closeQuietly(cursor);
        }
        return Collections.emptyList();
    }

    @Override
    public List<PCLMessage> getAllMessages(){
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            Timber.d("Could not open SqliteDatabase for read operation");
            return Collections.emptyList();
        }
        String orderBy = Contract.COLUMN_VALIDFROM + " ASC";
        
        Cursor cursor = null;
        try {
            // A null selection returns every row, oldest validFrom first, with no time window or
            // userAction filter.
            cursor = db.query(Contract.TABLE_NAME, null, null, null, null, null, orderBy);
            return createPCLMessageListFromCursorAnClose(cursor);
        }catch (Exception e){
            Timber.e(e, "error while trying to parse cursor");
        }finally {
            Io.closeQuietly(cursor);
        }
        return Collections.emptyList();
    }

    @Override
    public void incrementDisplayCount(PCLMessage message) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        // SQLite reads and writes the count inside one UPDATE statement, so the object's counter
        // plays no part; a row at 2 becomes 3. The message object is left unchanged, and
        // String.valueOf turns a null id into the text null.
        db.execSQL(
                "UPDATE " + Contract.TABLE_NAME +
                        " SET " + Contract.COLUMN_DISPLAYED_COUNTER + "=" +
                          Contract.COLUMN_DISPLAYED_COUNTER + "+1" +
                        " WHERE " + Contract.COLUMN_ID +" =?",
                new String[]{ String.valueOf(message.getId()) });
    }

    @Override
    public boolean existsInDb(String id) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            Timber.d("Could not open SQliteDatabase for read operation");
            return false;
        }

        boolean result = false;
        String selection = Contract.COLUMN_ID + " = ?";
        String orderBy = Contract.COLUMN_VALIDFROM + " ASC";

        Cursor cursor = null;
        try {
            cursor = db.query(Contract.TABLE_NAME, null, selection, new String[]{id}, null, null, orderBy);
            // Counts matching rows without mapping them. This method has no catch, so a failing
            // query throws to the caller, while the finally still closes the cursor.
            if (cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return result;
    }

    // SQLiteOpenHelper calls this only when the database file is first created; existing files go
    // through onUpgrade instead.
    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PCL_TABLE);
    }

    @Override @SuppressLint("LogNotTimber")
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Very old schemas are dropped and recreated instead of migrated.
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TABLE_NAME);
            onCreate(db);
            // Returning here skips the coded steps and the scripts, since the recreated table
            // already has the current schema.
            return;
        } else if (oldVersion < 5) {
            // Reached only for version 4, because the branch above returns for anything lower;
            // versions 5 and up skip these two ALTERs.
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_CLOSEBUTTON_TEXT + " text");
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_SHOW_NEW_BADGE + " integer");
        }

        // From here on the checks are independent, so an older version runs every later step in
        // turn. Version 5, for example, runs the version 6 and version 7 blocks and then the
        // scripts from 5 upward.
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_TRACKER_SECTION_PREFIX + " text");
        }

        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_FIRSTACTION + " text");
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_SECONDACTION + " text");
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_FIRSTACTIONTEXT + " text");
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_SECONDACTIONTEXT + " text");
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_FIRSTACTIONHIGHLIGHT + " INTEGER");
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_SECONDACTIONHIGHLIGHT + " INTEGER");
            db.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_IMPORTANT + " INTEGER");

            // Sets userAction on every existing row, which makes getMessagesToDisplay skip all
            // messages stored before this step.
            ContentValues cv = new ContentValues();
            cv.put(Contract.COLUMN_USERACTION, "someaction");

            db.update(Contract.TABLE_NAME, cv, null, null);
        }

        // Runs for every upgrade that did not return above, after the coded steps. A database at
        // version 10 executes pcl_from_10_to_11.sql and then pcl_from_11_to_12.sql.
        try {
            SqlScriptExecutor sqlScriptExecutor = new SqlScriptExecutor(db, context.getAssets());
            runUpdateScripts(oldVersion, newVersion, sqlScriptExecutor);
        } catch (Exception e) {
            Log.e("PCLSQLiteDatabase", "Update db failed to upgrade [" + Contract.TABLE_NAME + "] table, " +
                    "fallback to a clean DB", e);
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TABLE_NAME);
            onCreate(db);
        }
    }

    // Steps one version at a time from oldVersion up to newVersion minus one, so the scripts run
    // in ascending order along the version chain.
    private void runUpdateScripts(int oldVersion, int newVersion, SqlScriptExecutor sqlScriptExecutor) {
        for (int i = oldVersion; i < newVersion; i++) {
            // Locale.US keeps the numbers as ASCII digits whatever the device locale, so the name
            // matches the asset file.
            final String sqlFileName = String.format(Locale.US, UPDATE_SCRIPT_FILE_NAME_TEMPLATE, i, i + 1);
            Timber.d("Looking for migration file: %s", sqlFileName);
            sqlScriptExecutor.executeSqlScript(sqlFileName);
        }
    }

    // The SQL in this class and the @Column annotations on PCLMessage share these table and column
    // names. Renaming a constant changes the mapping and the schema at once, and an existing
    // database only follows through an upgrade step.
    public static final class Contract {

        public static final String TABLE_NAME = "pcl";

        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_CAMPAIGN = "campaign";
        public static final String COLUMN_VARIANT = "variant";
        public static final String COLUMN_VALIDFROM = "validFrom";
        public static final String COLUMN_VALIDUNTIL = "validUntil";
        public static final String COLUMN_IMPORTANT = "important";

        public static final String COLUMN_IS_ACTIVE = "isActive";

        public static final String COLUMN_USERACTION = "userAction";
        public static final String COLUMN_FIRSTACTION = "firstAction";
        public static final String COLUMN_FIRSTACTIONTEXT = "firstActionText";
        public static final String COLUMN_FIRSTACTIONHIGHLIGHT = "firstActionHighlight";
        public static final String COLUMN_SECONDACTION = "secondAction";
        public static final String COLUMN_SECONDACTIONTEXT = "secondActionText";
        public static final String COLUMN_SECONDACTIONHIGHLIGHT = "secondActionHighlight";

        public static final String COLUMN_CLOSEBUTTON_TEXT = "closeButtonText";

        public static final String COLUMN_SHOWNAT = "shownAt";

        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_HEADLINETEXT = "headline";
        public static final String COLUMN_SUBTITLETEXT = "subtitle";

        public static final String COLUMN_DISPLAY_FILTER = "displayFilter";
        public static final String COLUMN_DISPLAYED_COUNTER = "displayCounter";
        public static final String COLUMN_SHOW_NEW_BADGE = "showNewBadge";

        public static final String COLUMN_TRACKER_SECTION_PREFIX = "trackerSectionPrefix";
        public static final String COLUMN_TAG = "tag";

        private Contract() {
            // no instances
        }
    }
}
