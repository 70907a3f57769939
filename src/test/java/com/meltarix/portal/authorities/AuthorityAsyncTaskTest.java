/*
 * Runs the enable and wipe tasks against the calendar authority under Robolectric. setUp registers
 * a row-store provider for the authority and makes a bind with the sync setup action reach a
 * CalendarSyncService. run executes a task and idles the main looper until it reports FINISHED,
 * and count reads how many rows a URI holds. The single test enables first, then inserts one
 * calendar and one event for the account. It then wipes and checks that both tables are empty and
 * automatic sync is off.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncservice.CalendarSyncService;
import com.meltarix.davsync.syncservice.SyncSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import stubs.providers.RowStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching calendar sync on and off in the account settings: the tasks bind the calendar sync service's
 * {@link SyncSetup}; enabling makes the authority syncable, automatic and requests a sync, wiping switches it off and
 * removes the account's calendars with their events and the sync state.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorityAsyncTaskTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final Account account = new Account("user@example.com", "com.meltarix.test");


    @Before
    public void setUp()
    {
        // Registers RowStoreProvider under CalendarContract.AUTHORITY, so the resolver inserts and
        // queries on the calendar URIs later in the test have a provider to reach.
        Robolectric.setupContentProvider(RowStoreProvider.class, CalendarContract.AUTHORITY);
        // the system binds the sync service that declares the setup action for the authority
        CalendarSyncService service = Robolectric.setupService(CalendarSyncService.class);
        // The intent carries the setup action and a content URI for the authority. The copy
        // registered below adds the package and class name, and a bind with such an intent is
        // answered with the binder this service returned from onBind.
        Intent intent = new Intent(SyncSetup.ACTION, Uri.parse("content://" + CalendarContract.AUTHORITY));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(intent).setPackage(app.getPackageName()).setClassName(app.getPackageName(), CalendarSyncService.class.getName()),
                new ComponentName(app, CalendarSyncService.class), service.onBind(intent));
    }


    private void run(AbstractAuthorityAsyncTask task) throws Exception
    {
        // The authority is the task's only parameter. Robolectric's main looper runs posted
        // messages only when idled, so the loop idles it and sleeps 10 ms until the status becomes
        // FINISHED.
        task.execute(CalendarContract.AUTHORITY);
        while (task.getStatus() != android.os.AsyncTask.Status.FINISHED)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }


    private int count(Uri uri)
    {
        // Queries with no projection or selection, so the count covers every row the provider
        // holds under the URI; try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null))
        {
            return cursor.getCount();
        }
    }


    @Test
    public void enablesAndWipesCalendarSync() throws Exception
    {
        run(new EnableAuthorityAsyncTask(app, () -> account));
        // Enabling leaves the authority syncable (1) and automatic for the account, and the shadow
        // resolver records exactly one sync request.
        assertEquals(1, ContentResolver.getIsSyncable(account, CalendarContract.AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(account, CalendarContract.AUTHORITY));
        assertEquals(1, ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY).syncRequests);

        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
        // The calendar row carries only the account's name and type, which is what ties it to the
        // account; the returned URI ends in the new row id.
        Uri calendarUri = app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        ContentValues event = new ContentValues();
        // The event points at that calendar through CALENDAR_ID, parsed from the insert URI's last
        // segment, so the wipe must remove the events of the account's calendars too.
        event.put(CalendarContract.Events.CALENDAR_ID, android.content.ContentUris.parseId(calendarUri));
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);

        run(new WipeAuthorityAsyncTask(app, () -> account));
        assertFalse(ContentResolver.getSyncAutomatically(account, CalendarContract.AUTHORITY));
        // Both counts are over the whole table, so after the wipe no calendar and no event may
        // remain at all.
        assertEquals(0, count(CalendarContract.Calendars.CONTENT_URI));
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI));
    }
}
