/*
 * Checks UpdateUidOperation against an in-process calendar row store. Events of two accounts are
 * inserted clean as the sync adapter: two masters and one override for the tested account, and one
 * master for the other account. A query then selects only the tested account's masters and turns
 * each into an operation, and one queue flush runs them all. The assertions cover four things: a
 * UID on each master, the same UID on its override, distinct UIDs across masters, and no change to
 * the other account or to the dirty flag.
 */
package com.meltarix.davsync.syncservice.utils.contentpal;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.batches.Yieldable;
import org.dmfs.android.contentpal.predicates.IsNull;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.queues.BasicOperationsQueue;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.views.AccountScoped;
import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.providers.RowStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Before the up-sync every master event without a UID gets a new one, shared by its overrides and written as the
 * sync adapter (rows stay clean).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUidOperationTest
{
    /**
     * Both accounts share one type, so only the account scope keeps the other account's event out
     * of the selection.
     */
    private final Account account = new Account("user@example.com", "com.meltarix.test");
    private final Account other = new Account("other@example.com", "com.meltarix.test");
    private ContentProviderClient client;


    @Before
    public void setUp()
    {
        Robolectric.setupContentProvider(RowStoreProvider.class, CalendarContract.AUTHORITY);
        client = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(CalendarContract.AUTHORITY);
    }


    private long insertEvent(Account account, Long originalId) throws Exception
    {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.ACCOUNT_NAME, account.name);
        values.put(CalendarContract.Events.ACCOUNT_TYPE, account.type);
        // Events start with DIRTY 0 and are inserted as the sync adapter, so a 1 later would have
        // to come from the operation.
        values.put(CalendarContract.Events.DIRTY, 0);
        // A null originalId makes a master. Otherwise the row is an override pointing at the
        // master's _id.
        values.put(CalendarContract.Events.ORIGINAL_ID, originalId);
        Uri uri = CalendarContract.Events.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
        return ContentUris.parseId(client.insert(uri, values));
    }


    private String[] uidAndDirty(long id) throws Exception
    {
        // Reads UID and DIRTY as strings. moveToFirst is not checked, so an unknown id fails
        // inside getString.
        try (Cursor cursor = client.query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id),
                new String[] { CalendarContract.Events.UID_2445, CalendarContract.Events.DIRTY }, null, null, null))
        {
            cursor.moveToFirst();
            return new String[] { cursor.getString(0), cursor.getString(1) };
        }
    }


    @Test
    public void givesMasterAndOverridesOneNewUid() throws Exception
    {
        long master = insertEvent(account, null);
        long override = insertEvent(account, master);
        long otherMaster = insertEvent(other, null);
        long secondMaster = insertEvent(account, null);

        BasicOperationsQueue queue = new BasicOperationsQueue(client);
        // Frozen takes a snapshot of the tested account's rows with a null ORIGINAL_ID, that is,
        // only the two masters. The override is not in this set, so it can only get its UID
        // through its master's operation.
        Iterable<RowSnapshot<CalendarContract.Events>> masters = new Frozen<>(new QueryRowSet<>(
                new AccountScoped<>(account, new Events(client)),
                new MultiProjection<>(CalendarContract.Events._ID),
                new IsNull<>(CalendarContract.Events.ORIGINAL_ID)));
        // Each master snapshot becomes one UpdateUidOperation, and flush runs them all in one
        // batch.
        queue.enqueue(new Yieldable<>(new Mapped<>(row -> new UpdateUidOperation(account, row), masters)));
        queue.flush();

        String uid = uidAndDirty(master)[0];
        assertNotNull(uid);
        // The override was never selected, yet it must carry its master's UID.
        assertEquals(uid, uidAndDirty(override)[0]);
        // "0" shows the write was made as the sync adapter and did not mark the row dirty.
        assertEquals("0", uidAndDirty(master)[1]);
        // each master gets its own uid, other accounts' events are left alone
        assertNotNull(uidAndDirty(secondMaster)[0]);
        // Distinct UIDs show that each operation generates its own rather than reusing one.
        assertEquals(false, uid.equals(uidAndDirty(secondMaster)[0]));
        assertNull(uidAndDirty(otherMaster)[0]);
    }
}
