/*
 * Runs one raw contacts query per iterator() call, restricted to the account both by URI
 * parameters and by the selection. Every result row is copied into an ExistingRow before
 * returning. Because rows are read eagerly into a list and the cursor is closed, the iterator
 * holds no provider resources and doesn't see later changes.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.rows.ExistingRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The raw contacts of an account that match a selection, as {@link Row}s, read through the sync adapter URI.
 */
public final class RawContactsQuery implements Iterable<Row>
{
    private final ContentProviderClient client;
    private final Account account;
    private final String selection;
    private final String[] selectionArgs;


    public RawContactsQuery(ContentProviderClient client, Account account, String selection, String[] selectionArgs)
    {
        this.client = client;
        this.account = account;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }


    @Override
    public Iterator<Row> iterator()
    {
        Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
                .build();
        // The account name and type come first because the where clause puts their placeholders
        // before the caller's. For example, a selection of SOURCE_ID = ? with argument a.vcf gives
        // the arguments name, type, a.vcf.
        List<String> args = new ArrayList<>();
        args.add(account.name);
        args.add(account.type);
        if (selectionArgs != null)
        {
            for (String arg : selectionArgs)
            {
                args.add(arg);
            }
        }
        // The caller's selection is wrapped in parentheses, so an OR inside it can't get past the
        // account filter.
        String where = ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?"
                + (selection == null ? "" : " AND (" + selection + ")");
        List<Row> rows = new ArrayList<>();
        try (Cursor cursor = client.query(uri, null, where, args.toArray(new String[0]), null))
        {
            // A null cursor gives an empty result.
            while (cursor != null && cursor.moveToNext())
            {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                // Each row's URI is the query URI with its _ID appended, so later operations on
                // that row keep the sync adapter and account parameters.
                rows.add(new ExistingRow(ContentUris.withAppendedId(uri, values.getAsLong(ContactsContract.RawContacts._ID)), values));
            }
        }
        catch (RemoteException e)
        {
            // A provider failure is rethrown unchecked because Iterable.iterator can't throw
            // checked exceptions.
            throw new RuntimeException("Can't read raw contacts", e);
        }
        return rows.iterator();
    }
}
