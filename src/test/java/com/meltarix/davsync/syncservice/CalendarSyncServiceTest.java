package com.meltarix.davsync.syncservice;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.setup.DavAuthorityConfig;
import com.meltarix.davsync.syncservice.setup.ParcelableAuthorityConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.providers.RowStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14, calendars: the system's sync binds {@link CalendarSyncService} and starts a sync of an account with CalDAV
 * enabled against radicale on loopback; the server's event (with its alarm and attendee) reaches the calendar provider
 * (the stand-in), the provider's changes and deletions reach the server, and the server's deletions reach the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncServiceTest
{
    private static final String EVENT = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\n"
            + "UID:event-1@test\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20300105T100000Z\r\nDTEND:20300105T110000Z\r\n"
            + "SUMMARY:Team meeting\r\nORGANIZER:mailto:user@example.com\r\n"
            + "ATTENDEE;CN=Bob;PARTSTAT=ACCEPTED;ROLE=REQ-PARTICIPANT:mailto:bob@example.com\r\n"
            + "BEGIN:VALARM\r\nACTION:DISPLAY\r\nDESCRIPTION:Reminder\r\nTRIGGER:-PT15M\r\nEND:VALARM\r\n"
            + "END:VEVENT\r\nEND:VCALENDAR\r\n";

    private static RadicaleServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Account account = new Account("user@example.com", "com.meltarix.test");
    private AuthorityConfig authorityConfig;
    private AuthorityConfig davConfig;


    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new RadicaleServer();
    }


    @AfterClass
    public static void stopServer()
    {
        server.close();
    }


    @Before
    public void setUp() throws Exception
    {
        Robolectric.setupContentProvider(RowStoreProvider.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        AccountManager accountManager = AccountManager.get(app);
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "calendar", RadicaleServer.TOKEN);
        ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, true);

        // the app's AuthorityConfigService answers with the brand's config; here: CalDAV at radicale
        authorityConfig = davConfig = new DavAuthorityConfig(CalendarContract.AUTHORITY, server.base + "/",
                Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), "calendar");
        AuthorityConfigService.Stub config = new AuthorityConfigService.Stub()
        {
            @Override
            public ParcelableAuthorityConfig authorityConfig(String authority, Account account)
            {
                return new ParcelableAuthorityConfig(authorityConfig);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.meltarix.action.AUTHORITY_CONFIG").setPackage(app.getPackageName()),
                new ComponentName(app, "com.meltarix.portal.service.AuthorityConfigService"), config);

        assertEquals("201", server.request("MKCALENDAR", "/user/work/", null, null)[0]);
        assertEquals("201", server.request("PUT", "/user/work/event-1.ics", "text/calendar", EVENT)[0]);
    }


    @After
    public void tearDown() throws Exception
    {
        server.request("DELETE", "/user/work/", null, null);
    }


    /**
     * Starts a sync as the system's sync manager does: binds the sync service and calls the adapter's binder.
     */
    private SyncResult sync() throws Exception
    {
        CalendarSyncService service = Robolectric.setupService(CalendarSyncService.class);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        SyncResult[] result = new SyncResult[1];
        CountDownLatch finished = new CountDownLatch(1);
        // the adapter takes sync requests from the system only
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub()
        {
            @Override
            public void sendHeartbeat()
            {
            }


            @Override
            public void onFinished(SyncResult syncResult)
            {
                result[0] = syncResult;
                finished.countDown();
            }
        }, CalendarContract.AUTHORITY, account, new Bundle());
        long end = System.currentTimeMillis() + 60000;
        while (!finished.await(10, TimeUnit.MILLISECONDS))
        {
            // the sync thread waits for service connections, which the main looper delivers
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("sync timed out", System.currentTimeMillis() < end);
        }
        return result[0];
    }


    private List<ContentValues> rows(Uri uri, String selection, String... args)
    {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, args, null))
        {
            while (cursor.moveToNext())
            {
                ContentValues values = new ContentValues();
                android.database.DatabaseUtils.cursorRowToContentValues(cursor, values);
                rows.add(values);
            }
        }
        return rows;
    }


    private ContentValues event(String title)
    {
        List<ContentValues> events = rows(CalendarContract.Events.CONTENT_URI, "title = ?", title);
        assertEquals(title, 1, events.size());
        return events.get(0);
    }


    @Test
    public void syncsEventsBothWays() throws Exception
    {
        assertFalse(sync().hasError());

        ContentValues calendar = rows(CalendarContract.Calendars.CONTENT_URI, "account_name = ?", account.name).get(0);
        ContentValues meeting = event("Team meeting");
        assertEquals(calendar.getAsLong("_id"), meeting.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals(Long.valueOf(1893837600000L), meeting.getAsLong(CalendarContract.Events.DTSTART));
        List<ContentValues> reminders = rows(CalendarContract.Reminders.CONTENT_URI, "event_id = ?", meeting.getAsString("_id"));
        assertEquals(1, reminders.size());
        assertEquals(Integer.valueOf(15), reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        List<ContentValues> attendees = rows(CalendarContract.Attendees.CONTENT_URI, "event_id = ?", meeting.getAsString("_id"));
        assertEquals("bob@example.com", attendees.get(0).getAsString(CalendarContract.Attendees.ATTENDEE_EMAIL));

        // the user renames the meeting and adds an event
        ContentValues rename = new ContentValues();
        rename.put(CalendarContract.Events.TITLE, "Team meeting moved");
        app.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, meeting.getAsLong("_id")), rename, null, null);
        ContentValues lunch = new ContentValues();
        lunch.put(CalendarContract.Events.CALENDAR_ID, calendar.getAsLong("_id"));
        lunch.put(CalendarContract.Events.TITLE, "Lunch");
        lunch.put(CalendarContract.Events.DTSTART, 1893931200000L);
        lunch.put(CalendarContract.Events.DTEND, 1893934800000L);
        lunch.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, lunch);

        assertFalse(sync().hasError());

        assertTrue(server.request("GET", "/user/work/event-1.ics", null, null)[1].contains("SUMMARY:Team meeting moved"));
        String listing = server.request("PROPFIND", "/user/work/", "application/xml", "<propfind xmlns=\"DAV:\"><prop><getetag/></prop></propfind>")[1];
        // the collection and its two events
        assertEquals(listing, 4, listing.split("<response>").length);
        assertEquals("0", event("Lunch").getAsString(CalendarContract.Events.DIRTY));
        assertNotNull(event("Lunch").getAsString(CalendarContract.Events.SYNC_DATA2));
    }


    @Test
    public void carriesDeletionsBothWays() throws Exception
    {
        assertFalse(sync().hasError());
        long meeting = event("Team meeting").getAsLong("_id");

        // deleted on the server: gone from the provider, with its alarm
        assertEquals("200", server.request("DELETE", "/user/work/event-1.ics", null, null)[0]);
        assertFalse(sync().hasError());
        assertTrue(rows(CalendarContract.Events.CONTENT_URI, null).isEmpty());
        assertTrue(rows(CalendarContract.Reminders.CONTENT_URI, "event_id = ?", String.valueOf(meeting)).isEmpty());

        // deleted in the provider: gone from the server, and the row is removed for good
        assertEquals("201", server.request("PUT", "/user/work/event-2.ics", "text/calendar", EVENT.replace("event-1@test", "event-2@test"))[0]);
        assertFalse(sync().hasError());
        app.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event("Team meeting").getAsLong("_id")), null, null);
        assertFalse(sync().hasError());
        assertEquals("404", server.request("GET", "/user/work/event-2.ics", null, null)[0]);
        assertTrue(rows(CalendarContract.Events.CONTENT_URI, null).isEmpty());
    }


    @Test
    public void doesNotSyncWithoutConfigPermissionOrSetting() throws Exception
    {
        // an account whose brand has no config: the authority is made unsyncable
        authorityConfig = new AuthorityConfig()
        {
            @Override public boolean syncable() { return false; }
            @Override public String authority() { throw new UnsupportedOperationException(); }
            @Override public String[] permissions() { throw new UnsupportedOperationException(); }
            @Override public java.net.URI uri() { throw new UnsupportedOperationException(); }
            @Override public boolean supportsOAuth2() { return false; }
            @Override public String scope() { throw new UnsupportedOperationException(); }
            @Override public int describeContents() { return 0; }
            @Override public void writeToParcel(android.os.Parcel dest, int flags) { }
        };
        sync();
        assertEquals(-1, ContentResolver.getIsSyncable(account, CalendarContract.AUTHORITY));
        assertTrue(rows(CalendarContract.Calendars.CONTENT_URI, null).isEmpty());

        // without the calendar permission, or with sync switched off, nothing is read or written
        authorityConfig = davConfig;
        ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 1);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        sync();
        assertTrue(rows(CalendarContract.Calendars.CONTENT_URI, null).isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, false);
        sync();
        assertTrue(rows(CalendarContract.Calendars.CONTENT_URI, null).isEmpty());
    }
}
