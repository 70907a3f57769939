/*
 * Runs CalendarSyncService end to end against a live CalDAV server, driving it through
 * SyncServiceHarness and checking the calendar provider's rows and the server's raw responses
 * after each sync. Each test starts from one collection holding one event, created in setUp and
 * deleted in tearDown, so tests don't see each other's data while the server process is shared by
 * the class. Tests follow the same order of steps: sync, change one or both sides, sync again,
 * then read back both sides. server.request returns the HTTP status as element 0 and the body as
 * element 1.
 */
package com.meltarix.davsync.syncservice;

import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SyncResult;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendars: the system's sync binds {@link CalendarSyncService} and starts a sync of an account with CalDAV
 * enabled against radicale on loopback; the server's event (with its alarm and attendee) reaches the calendar provider
 * (the stand-in), the provider's changes and deletions reach the server, and the server's deletions reach the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncServiceTest
{
    /**
     * One event with start and end in UTC, a location, an organizer, one accepted attendee and a
     * display alarm 15 minutes before the start. Other tests build variants with String.replace,
     * so each replaced substring must stay exactly as written here, or the replace silently does
     * nothing.
     */
    private static final String EVENT = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\n"
            + "UID:event-1@test\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20300105T100000Z\r\nDTEND:20300105T110000Z\r\n"
            + "SUMMARY:Team meeting\r\nLOCATION:Room 4\r\nORGANIZER:mailto:user@example.com\r\n"
            + "ATTENDEE;CN=Bob;PARTSTAT=ACCEPTED;ROLE=REQ-PARTICIPANT:mailto:bob@example.com\r\n"
            + "BEGIN:VALARM\r\nACTION:DISPLAY\r\nDESCRIPTION:Reminder\r\nTRIGGER:-PT15M\r\nEND:VALARM\r\n"
            + "END:VEVENT\r\nEND:VCALENDAR\r\n";

    /**
     * Started once for the whole class and closed after the last test; each test works in its own
     * freshly created collection.
     */
    private static RadicaleServer server;

    /**
     * Rebuilt in setUp for every test; app and account are copied out of it only for shorter
     * access.
     */
    private SyncServiceHarness harness;
    private Application app;
    private Account account;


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
        // Binds the harness to the calendar authority and grants it the read and write calendar
        // permissions that the sync needs.
        harness = new SyncServiceHarness(server, CalendarContract.AUTHORITY, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        app = harness.app;
        account = harness.account;
        // Asserting 201 on both requests makes setUp fail at once if the collection or the seed
        // event can't be created, rather than letting a test fail later for an unclear reason.
        assertEquals("201", server.request("MKCALENDAR", "/user/work/", null, null)[0]);
        assertEquals("201", server.request("PUT", "/user/work/event-1.ics", "text/calendar", EVENT)[0]);
    }


    @After
    public void tearDown() throws Exception
    {
        // The harness is stopped before the collection is removed; the DELETE's status is not
        // checked.
        harness.stop();
        server.request("DELETE", "/user/work/", null, null);
    }


    private SyncResult sync() throws Exception
    {
        return harness.sync(CalendarSyncService.class);
    }


    private List<ContentValues> rows(Uri uri, String selection, String... args)
    {
        return harness.rows(uri, selection, args);
    }


    /**
     * Asserts that exactly one event row has the title, with the title as the failure message, so
     * a sync that inserts a duplicate row fails here.
     */
    private ContentValues event(String title)
    {
        List<ContentValues> events = rows(CalendarContract.Events.CONTENT_URI, "title = ?", title);
        assertEquals(title, 1, events.size());
        return events.get(0);
    }


    @Test
    public void syncsEventsBothWays() throws Exception
    {
        // The first sync only pulls: the provider starts empty and the server holds the seed
        // event.
        assertFalse(sync().hasError());

        // Takes the first calendar row of the account; it is later used as the parent of the
        // inserted lunch event.
        ContentValues calendar = rows(CalendarContract.Calendars.CONTENT_URI, "account_name = ?", account.name).get(0);
        ContentValues meeting = event("Team meeting");
        assertEquals(calendar.getAsLong("_id"), meeting.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // The epoch milliseconds of the seed event's UTC DTSTART, so the time must not be shifted
        // when it is stored.
        assertEquals(Long.valueOf(1893837600000L), meeting.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("Room 4", meeting.getAsString(CalendarContract.Events.EVENT_LOCATION));
        List<ContentValues> reminders = rows(CalendarContract.Reminders.CONTENT_URI, "event_id = ?", meeting.getAsString("_id"));
        assertEquals(1, reminders.size());
        // 15 comes from TRIGGER:-PT15M, a trigger 15 minutes before the start.
        assertEquals(Integer.valueOf(15), reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        List<ContentValues> attendees = rows(CalendarContract.Attendees.CONTENT_URI, "event_id = ?", meeting.getAsString("_id"));
        assertEquals("bob@example.com", attendees.get(0).getAsString(CalendarContract.Attendees.ATTENDEE_EMAIL));

        // the user renames the meeting and adds an event
        ContentValues rename = new ContentValues();
        rename.put(CalendarContract.Events.TITLE, "Team meeting moved");
        app.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, meeting.getAsLong("_id")), rename, null, null);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.MINUTES, 30);
        // Changes every reminder of the meeting to 30 minutes; the server must then carry -PT30M
        // and no longer -PT15M.
        app.getContentResolver().update(CalendarContract.Reminders.CONTENT_URI, reminder, "event_id = ?", new String[] { meeting.getAsString("_id") });
        ContentValues lunch = new ContentValues();
        // The new row has no sync columns set, so the next sync has to upload it as a new event.
        lunch.put(CalendarContract.Events.CALENDAR_ID, calendar.getAsLong("_id"));
        lunch.put(CalendarContract.Events.TITLE, "Lunch");
        lunch.put(CalendarContract.Events.DTSTART, 1893931200000L);
        lunch.put(CalendarContract.Events.DTEND, 1893934800000L);
        // 13:00 in Berlin
        lunch.put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Berlin");
        lunch.put(CalendarContract.Events.EVENT_LOCATION, "Cafe");
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, lunch);

        assertFalse(sync().hasError());

        String meetingOnServer = server.request("GET", "/user/work/event-1.ics", null, null)[1];
        // Besides the new title and alarm, the pushed event must not come back marked TRANSPARENT.
        assertTrue(meetingOnServer, meetingOnServer.contains("SUMMARY:Team meeting moved") && meetingOnServer.contains(":-PT30M")
                && !meetingOnServer.contains(":-PT15M")
                && !meetingOnServer.contains("TRANSP:TRANSPARENT"));
        // A PROPFIND answers one response element per resource; the collection plus two events
        // give three elements, which split into four parts.
        String listing = server.request("PROPFIND", "/user/work/", "application/xml", "<propfind xmlns=\"DAV:\"><prop><getetag/></prop></propfind>")[1];
        // the collection and its two events
        assertEquals(listing, 4, listing.split("<response>").length);
        // The upload clears DIRTY, so the next sync won't push the event again.
        assertEquals("0", event("Lunch").getAsString(CalendarContract.Events.DIRTY));
        // SYNC_DATA2 holds the server path the event was uploaded to, which is why it can be used
        // directly as the GET path.
        String lunchOnServer = server.request("GET", event("Lunch").getAsString(CalendarContract.Events.SYNC_DATA2), null, null)[1];
        // The zone on the row must reach the server as a local 13:00 time tagged with that zone,
        // not as a UTC time.
        assertTrue(lunchOnServer, lunchOnServer.contains("Europe/Berlin:20300106T130000") && lunchOnServer.contains("LOCATION:Cafe"));
        // After the round trip the provider's start is unchanged, so the local time and zone were
        // read back to the same instant.
        assertEquals(Long.valueOf(1893931200000L), event("Lunch").getAsLong(CalendarContract.Events.DTSTART));
    }


    @Test
    public void keepsEventsWhoseNamesHaveAccents() throws Exception
    {
        // another client named an event after its title: übung.ics
        assertEquals("201", server.request("PUT", "/user/work/%C3%BCbung.ics", "text/calendar",
                EVENT.replace("event-1@test", "event-2@test").replace("SUMMARY:Team meeting", "SUMMARY:Practice"))[0]);
        assertFalse(sync().hasError());
        // Row ids are recorded so the second sync can be checked to update rows in place rather
        // than delete and re-insert them.
        long meeting = event("Team meeting").getAsLong("_id");
        long practice = event("Practice").getAsLong("_id");

        // another client moves the meeting: its row on the device takes the change, the other row stays
        assertTrue(server.request("PUT", "/user/work/event-1.ics", "text/calendar", EVENT.replace("Room 4", "Room 5"))[0]
                .startsWith("20"));
        assertFalse(sync().hasError());
        assertEquals(meeting, (long) event("Team meeting").getAsLong("_id"));
        assertEquals("Room 5", event("Team meeting").getAsString(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(practice, (long) event("Practice").getAsLong("_id"));
    }


    @Test
    public void takesEventsWithoutEnd() throws Exception
    {
        // neither DTEND nor DURATION: a start with a time lasts no time, a start date one day
        assertEquals("201", server.request("PUT", "/user/work/call.ics", "text/calendar", EVENT.replace("DTEND:20300105T110000Z\r\n", "")
                .replace("event-1@test", "call@test").replace("SUMMARY:Team meeting", "SUMMARY:Call"))[0]);
        assertEquals("201", server.request("PUT", "/user/work/holiday.ics", "text/calendar", EVENT.replace("DTSTART:20300105T100000Z\r\nDTEND:20300105T110000Z",
                "DTSTART;VALUE=DATE:20300106").replace("event-1@test", "holiday@test").replace("SUMMARY:Team meeting", "SUMMARY:Holiday"))[0]);
        assertFalse(sync().hasError());
        // With no end and no duration, the timed start gives an end equal to the start.
        assertEquals(event("Call").getAsLong(CalendarContract.Events.DTSTART), event("Call").getAsLong(CalendarContract.Events.DTEND));
        // A date-only start lasts one day: 24 * 60 * 60 * 1000 = 86400000 milliseconds after the
        // start.
        assertEquals(Long.valueOf(event("Holiday").getAsLong(CalendarContract.Events.DTSTART) + 86400000L),
                event("Holiday").getAsLong(CalendarContract.Events.DTEND));
    }


    @Test
    public void carriesDeletionsBothWays() throws Exception
    {
        assertFalse(sync().hasError());
        // Kept so the reminder rows can still be looked up after the event row is gone.
        long meeting = event("Team meeting").getAsLong("_id");

        // deleted on the server: gone from the provider, with its alarm
        assertEquals("200", server.request("DELETE", "/user/work/event-1.ics", null, null)[0]);
        assertFalse(sync().hasError());
        // With null selection every event row is listed, so this also shows nothing else was left
        // behind.
        assertTrue(rows(CalendarContract.Events.CONTENT_URI, null).isEmpty());
        assertTrue(rows(CalendarContract.Reminders.CONTENT_URI, "event_id = ?", String.valueOf(meeting)).isEmpty());

        // deleted in the provider: gone from the server, and the row is removed for good
        assertEquals("201", server.request("PUT", "/user/work/event-2.ics", "text/calendar", EVENT.replace("event-1@test", "event-2@test"))[0]);
        assertFalse(sync().hasError());
        app.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event("Team meeting").getAsLong("_id")), null, null);
        assertFalse(sync().hasError());
        assertEquals("404", server.request("GET", "/user/work/event-2.ics", null, null)[0]);
        // The row deleted on the device must not remain in any form once the deletion has reached
        // the server.
        assertTrue(rows(CalendarContract.Events.CONTENT_URI, null).isEmpty());
    }


    @Test
    public void doesNotSyncWithoutConfigPermissionOrSetting() throws Exception
    {
        // an account without a brand: the app's config service makes the authority unsyncable
        harness.setBrand(null);
        sync();
        assertEquals(-1, ContentResolver.getIsSyncable(account, CalendarContract.AUTHORITY));
        assertTrue(rows(CalendarContract.Calendars.CONTENT_URI, null).isEmpty());

        // without the calendar permission, or with sync switched off, nothing is read or written
        harness.setBrand("webde");
        // The first sync left the authority unsyncable (-1), so it is reset before the next case.
        ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 1);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        sync();
        assertTrue(rows(CalendarContract.Calendars.CONTENT_URI, null).isEmpty());
        // The permission is granted again so that only the switched-off setting blocks the third
        // sync.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, false);
        sync();
        assertTrue(rows(CalendarContract.Calendars.CONTENT_URI, null).isEmpty());
    }


    @Test
    public void deviceChangeWinsConflict() throws Exception
    {
        assertFalse(sync().hasError());
        ContentValues rename = new ContentValues();
        rename.put(CalendarContract.Events.TITLE, "Device title");
        app.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event("Team meeting").getAsLong("_id")), rename, null, null);
        // The server change comes after the device change and both sides differ before the next
        // sync; the PUT's status is not checked.
        server.request("PUT", "/user/work/event-1.ics", "text/calendar", EVENT.replace("SUMMARY:Team meeting", "SUMMARY:Server title"));

        // the provider is the dominant side: its change goes up first, the server's is overwritten
        assertFalse(sync().hasError());
        assertTrue(server.request("GET", "/user/work/event-1.ics", null, null)[1].contains("SUMMARY:Device title"));
        // The row is now found under the device's title, and DIRTY is cleared because the change
        // has been uploaded.
        assertEquals("0", event("Device title").getAsString(CalendarContract.Events.DIRTY));
    }
}
