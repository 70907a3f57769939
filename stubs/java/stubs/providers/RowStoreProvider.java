/*
 * Stands in for Android's calendar provider (CalendarContract, authority com.android.calendar) and contacts provider
 * (ContactsContract, authority com.android.contacts), which Robolectric doesn't have: a plain SQLite row store with
 * the behaviour the sync relies on (dirty and deleted flags for non-sync-adapter callers, cascading deletes, the
 * sync state table, group memberships given by the group's source id). Columns have numeric affinity like the real
 * INTEGER columns, so text arguments match numbers.
 */
package stubs.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RowStoreProvider extends ContentProvider
{
    /**
     * Tables whose rows carry dirty/deleted flags, and the child tables (with their foreign key) that follow them.
     */
    private static final Set<String> FLAGGED = new HashSet<>(Arrays.asList("events", "raw_contacts", "groups"));
    private static final String[][] CHILDREN = {
            { "events", "reminders", "event_id" }, { "events", "attendees", "event_id" }, { "events", "extendedproperties", "event_id" },
            { "calendars", "events", "calendar_id" }, { "raw_contacts", "data", "raw_contact_id" } };
    private static final String[] KNOWN_COLUMNS = {
            "_sync_id", "dirty", "deleted", "account_name", "account_type", "calendar_id", "event_id", "original_id", "original_sync_id",
            "uid2445", "sync_data1", "sync_data2", "sync_data3", "sync_data4", "sync_data5", "sync_data6", "sync_data7", "sync_data8",
            "sync_data9", "sync_data10", "cal_sync1", "cal_sync2", "cal_sync3", "cal_sync4", "lastSynced", "raw_contact_id", "mimetype",
            "sourceid", "sync1", "sync2", "sync3", "sync4", "data", "title", "dtstart", "dtend", "name", "originalInstanceTime",
            "data1", "data2", "data3", "data4", "data5", "data15", "version", "group_visible", "visible", "sync_events", "ownerAccount", "allDay" };

    private static final Set<String> ZERO_DEFAULT = new HashSet<>(Arrays.asList("dirty", "deleted", "lastSynced", "allDay"));

    private SQLiteDatabase db;


    @Override
    public boolean onCreate()
    {
        // The database is in memory, so the rows last only as long as this provider object, unlike
        // the real providers' databases on disk.
        db = SQLiteDatabase.create(null);
        return true;
    }


    private String table(Uri uri)
    {
        // Any first path segment becomes a table, made on first use with the known columns,
        // whereas the real calendar provider throws IllegalArgumentException for a uri it doesn't
        // match.
        String table = uri.getPathSegments().get(0);
        boolean exists;
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table }))
        {
            exists = cursor.moveToFirst();
        }
        if (!exists)
        {
            StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(table).append("\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String column : KNOWN_COLUMNS)
            {
                // the flags default to 0, as in the real providers
                sql.append(", \"").append(column).append("\" NUMERIC").append(ZERO_DEFAULT.contains(column) ? " DEFAULT 0" : "");
            }
            db.execSQL(sql.append(")").toString());
        }
        return table;
    }


    private void ensureColumns(String table, Iterable<String> columns)
    {
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null))
        {
            while (cursor.moveToNext())
            {
                existing.add(cursor.getString(1));
            }
        }
        for (String column : columns)
        {
            // Any column whose name is a word is added on first use, where the real providers'
            // tables have fixed columns.
            if (column != null && column.matches("\\w+") && !existing.contains(column))
            {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\" NUMERIC" + (ZERO_DEFAULT.contains(column) ? " DEFAULT 0" : ""));
                existing.add(column);
            }
        }
    }


    private static boolean isSyncAdapter(Uri uri)
    {
        return "true".equals(uri.getQueryParameter("caller_is_syncadapter"));
    }


    private static String withId(Uri uri, String selection, List<String> args)
    {
        if (uri.getPathSegments().size() > 1)
        {
            args.add(0, uri.getPathSegments().get(1));
            return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
        }
        return selection;
    }


    /**
     * Like the real calendar provider, a change of an event's reminders or attendees by anyone but the sync adapter
     * makes the event dirty.
     */
    private void markParentsDirty(String table, String where, String[] args)
    {
        for (String[] child : CHILDREN)
        {
            if (child[1].equals(table) && FLAGGED.contains(child[0]) && !"events".equals(table))
            {
                db.execSQL("UPDATE \"" + child[0] + "\" SET dirty = 1 WHERE _id IN (SELECT \"" + child[2] + "\" FROM \"" + table + "\""
                        + (where == null ? "" : " WHERE " + where) + ")", args);
            }
        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String table = table(uri);
        if (projection != null)
        {
            ensureColumns(table, Arrays.asList(projection));
        }
        List<String> args = new ArrayList<>(selectionArgs == null ? new ArrayList<>() : Arrays.asList(selectionArgs));
        String where = withId(uri, selection, args);
        return db.query("\"" + table + "\"", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }


    @Override
    public String getType(Uri uri)
    {
        // getType always answers null here, whereas the real calendar and contacts providers
        // answer a MIME type for each uri they match.
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        if (FLAGGED.contains(table) && !isSyncAdapter(uri))
        {
            row.put("dirty", 1);
        }
        if ("data".equals(table) && row.getAsString("group_sourceid") != null)
        {
            row.put("data1", groupOf(row.getAsString("raw_contact_id"), row.getAsString("group_sourceid")));
        }
        ensureColumns(table, row.keySet());
        // No observer is told of inserts, updates or deletes here, though the real providers
        // notify changes on their uris.
        long id = db.insertOrThrow("\"" + table + "\"", "_id", row);
        if (!isSyncAdapter(uri))
        {
            markParentsDirty(table, "_id = ?", new String[] { String.valueOf(id) });
        }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }


    /**
     * Like the real contacts provider, a group membership given by the group's source id refers to the raw contact's
     * group of that source id, which is made if the account has none.
     */
    private long groupOf(String rawContactId, String sourceId)
    {
        String[] account;
        try (Cursor cursor = db.rawQuery("SELECT account_name, account_type FROM raw_contacts WHERE _id = ?", new String[] { rawContactId }))
        {
            cursor.moveToFirst();
            account = new String[] { cursor.getString(0), cursor.getString(1) };
        }
        table(Uri.parse("content://com.android.contacts/groups"));
        try (Cursor cursor = db.rawQuery("SELECT _id FROM groups WHERE sourceid = ? AND account_name = ? AND account_type = ?",
                new String[] { sourceId, account[0], account[1] }))
        {
            if (cursor.moveToFirst())
            {
                return cursor.getLong(0);
            }
        }
        ContentValues group = new ContentValues();
        group.put("sourceid", sourceId);
        group.put("account_name", account[0]);
        group.put("account_type", account[1]);
        return db.insertOrThrow("groups", "_id", group);
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        if (FLAGGED.contains(table) && !isSyncAdapter(uri) && !row.containsKey("dirty"))
        {
            row.put("dirty", 1);
        }
        ensureColumns(table, row.keySet());
        List<String> args = new ArrayList<>(selectionArgs == null ? new ArrayList<>() : Arrays.asList(selectionArgs));
        String where = withId(uri, selection, args);
        if (!isSyncAdapter(uri))
        {
            markParentsDirty(table, where, args.toArray(new String[0]));
        }
        return db.update("\"" + table + "\"", row, where, args.toArray(new String[0]));
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String table = table(uri);
        List<String> args = new ArrayList<>(selectionArgs == null ? new ArrayList<>() : Arrays.asList(selectionArgs));
        String where = withId(uri, selection, args);
        if (!isSyncAdapter(uri))
        {
            markParentsDirty(table, where, args.toArray(new String[0]));
        }
        if (FLAGGED.contains(table) && !isSyncAdapter(uri))
        {
            // the real providers keep the row for the sync adapter to see and remove
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            deleted.put("dirty", 1);
            return db.update("\"" + table + "\"", deleted, where, args.toArray(new String[0]));
        }
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query("\"" + table + "\"", new String[] { "_id" }, where, args.toArray(new String[0]), null, null, null))
        {
            while (cursor.moveToNext())
            {
                ids.add(cursor.getLong(0));
            }
        }
        for (String[] child : CHILDREN)
        {
            if (child[0].equals(table))
            {
                for (Long id : ids)
                {
                    delete(Uri.parse("content://" + uri.getAuthority() + "/" + child[1] + "?caller_is_syncadapter=true"), child[2] + " = ?",
                            new String[] { id.toString() });
                }
            }
        }
        return db.delete("\"" + table + "\"", where, args.toArray(new String[0]));
    }
}
