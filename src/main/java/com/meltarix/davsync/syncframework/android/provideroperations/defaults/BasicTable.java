/*
 * Reads all matching rows of one table URI through a content provider client. Each cursor row is
 * copied into ContentValues and wrapped as an ExistingRow whose URI is the table URI with the
 * row's _ID appended. Rows are collected eagerly into a list, so later provider changes don't
 * alter a returned result.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;
import com.meltarix.davsync.syncframework.android.provideroperations.rows.ExistingRow;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Table} of the given URI, read through a {@link ContentProviderClient} with the given projection. The rows
 * are read when {@link #query(String, String[], String)} is called.
 */
public final class BasicTable implements Table
{
    private final ContentProviderClient client;
    private final Uri tableUri;
    private final String[] projection;


    public BasicTable(ContentProviderClient client, Uri tableUri, String[] projection)
    {
        this.client = client;
        this.tableUri = tableUri;
        this.projection = projection;
    }


    @Override
    public Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder)
    {
        List<Row> rows = new ArrayList<>();
        // The cursor is closed by try-with-resources once all rows are copied.
        try (Cursor cursor = client.query(tableUri, projection, selection, selectionArgs, sortOrder))
        {
            // A null cursor yields an empty list.
            while (cursor != null && cursor.moveToNext())
            {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                // The projection must include _ID, because without it getAsLong gives null and
                // unboxing throws. For example, _ID 42 gives the table URI followed by /42.
                rows.add(new ExistingRow(ContentUris.withAppendedId(tableUri, values.getAsLong(BaseColumns._ID)), values));
            }
        }
        catch (RemoteException e)
        {
            // Table.query declares no checked exceptions, so RemoteException is wrapped in an
            // unchecked one that names the table URI.
            throw new RuntimeException(String.format("Can't query %s", tableUri), e);
        }
        return rows;
    }
}
