/*
 * Exercises the mail content provider through a ContentResolver under Robolectric, so every call
 * passes through the provider's URI matching, its tables and views, and its change notifications.
 * setUp inserts one account and one folder before each test and keeps their row ids, and the
 * helpers build folder and mail rows that point at those ids, so nothing else may insert before
 * setUp has run. Row ids are read from the last path segment of the URI each insert returns. The
 * tests then query back through table, view and single-row URIs to check what the provider stored,
 * joined, summed, cascaded or announced to observers.
 */
package com.meltarix.portal.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MailProviderTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;
    /**
     * Set in setUp and written into every folder and mail row the helpers build.
     */
    private long accountId;
    /**
     * The folder created in setUp; mail() puts every mail into it, so queries on folder_id see all
     * mails of a test.
     */
    private long folderId;

    @Before
    public void setUp() {
        resolver = context.getContentResolver();
        ContentValues account = new ContentValues();
        account.put("uid", "account-uid-1");
        account.put("name", "anna@example.org");
        // The returned URI ends in the new row id, so a URI whose last segment is 5 yields an
        // accountId of 5.
        accountId = idOf(resolver.insert(MailProvider.getAccountUri(context), account));
        // Uid 1, type 0 and no unread mails; the account-view test depends on this folder being
        // type 0 so that its unread count is part of the sum.
        folderId = insertFolder(1, "Inbox", 0, 0);
    }

    private long insertFolder(int uid, String name, int type, int unread) {
        ContentValues folder = new ContentValues();
        folder.put("uid", uid);
        folder.put("account_id", accountId);
        folder.put("name", name);
        folder.put("type", type);
        folder.put("unread_count", unread);
        return idOf(resolver.insert(MailProvider.getFolderUri(context), folder));
    }

    private static long idOf(Uri uri) {
        // A null URI ends the test here with a NullPointerException, and a non-numeric last
        // segment with a NumberFormatException, rather than yielding a wrong id.
        return Long.parseLong(uri.getLastPathSegment());
    }

    private ContentValues mail(String uid, String subject, boolean unread) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("folder_id", folderId);
        values.put("account_id", accountId);
        values.put("subject", subject);
        // Stored from a Boolean; the selection "unread = 1" in the single-row test relies on true
        // reading back as 1.
        values.put("unread", unread);
        return values;
    }

    private long insertMail(String uid, String subject, boolean unread) {
        return idOf(resolver.insert(MailProvider.getMailUri(context), mail(uid, subject, unread)));
    }

    private int count(Uri uri, String selection, String... args) {
        // No arguments become null selection args rather than an empty array, so calls without
        // placeholders pass none; try-with-resources closes the cursor after the count is read.
        try (Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void mailsAreStoredAndQueriedWithTheirAccountAndAttachments() {
        long mailId = insertMail("m1", "Hello", true);
        insertMail("m2", "Second", false);
        ContentValues attachment = new ContentValues();
        attachment.put("mail_id", mailId);
        attachment.put("name", "photo.jpg");
        attachment.put("attachment_id", 7);
        resolver.insert(MailProvider.getAttachmentUri(context), attachment);

        // The extended view joins each mail with its account, which is why account_uid can be read
        // from a mail row; sorting by subject ASC puts "Hello" before "Second".
        try (Cursor cursor = resolver.query(MailProvider.getMailExtendedViewUri(context), MailProvider.getMailListProjection(),
                "folder_id = ?", new String[]{String.valueOf(folderId)}, "subject ASC")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Hello", cursor.getString(cursor.getColumnIndexOrThrow("subject")));
            assertEquals("account-uid-1", cursor.getString(cursor.getColumnIndexOrThrow("account_uid")));
        }
        try (Cursor cursor = resolver.query(MailProvider.getAttachmentUri(context), null, "mail_id = ?",
                new String[]{String.valueOf(mailId)}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo.jpg", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
    }

    @Test
    public void singleRowUrisAddressOnlyTheirRow() {
        long first = insertMail("m1", "One", true);
        long second = insertMail("m2", "Two", true);
        ContentValues read = new ContentValues();
        read.put("unread", false);

        // The row id in the URI limits the update to that mail even with a null selection, so
        // exactly one row changes.
        assertEquals(1, resolver.update(MailProvider.getSingleMailUri(context, first), read, null, null));

        // After the update only the second mail still has unread set to 1, so the single row found
        // must carry its id.
        try (Cursor cursor = resolver.query(MailProvider.getMailUri(context), new String[]{"_id"}, "unread = 1", null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(second, cursor.getLong(0));
        }
    }

    @Test
    public void deletingAnAccountRemovesItsFoldersMailsAndAttachments() {
        long mailId = insertMail("m1", "One", true);
        ContentValues attachment = new ContentValues();
        attachment.put("mail_id", mailId);
        resolver.insert(MailProvider.getAttachmentUri(context), attachment);

        // Only the account row is deleted directly; the three zero counts that follow show that
        // its folders, mails and attachments go with it.
        assertEquals(1, resolver.delete(MailProvider.getSingleAccountUri(context, accountId), null, null));

        assertEquals(0, count(MailProvider.getFolderUri(context), null));
        assertEquals(0, count(MailProvider.getMailUri(context), null));
        assertEquals(0, count(MailProvider.getAttachmentUri(context), null));
    }

    @Test
    public void accountViewSumsTheUnreadCountOfInboxLikeFoldersOnly() {
        ContentValues unread = new ContentValues();
        unread.put("unread_count", 3);
        resolver.update(MailProvider.getSingleFolderUri(context, folderId), unread, null, null);
        // A second folder of type 3 with 5 unread mails; the view must still report 3, not 8, so
        // type 3 folders are left out of the sum.
        insertFolder(2, "Trash", 3, 5);

        try (Cursor cursor = resolver.query(MailProvider.getAccountViewUri(context), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(3, cursor.getInt(cursor.getColumnIndexOrThrow("unread_number")));
        }
    }

    @Test
    public void changesNotifyObserversOfTheViewUnlessTheUriSaysNot() {
        final AtomicInteger notified = new AtomicInteger();
        // The observer watches the extended view with descendants included, while the writes go to
        // the mail table URI, so the test checks that table writes are announced on the view.
        resolver.registerContentObserver(MailProvider.getMailExtendedViewUri(context), true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        notified.incrementAndGet();
                    }
                });

        // Inserted through the no-notification URI: the row is stored, as the count of 1 shows,
        // but no observer is called.
        resolver.bulkInsert(MailProvider.getMailUriWithNoNotification(context), new ContentValues[]{mail("quiet", "Quiet", true)});
        // onChange is posted to the main looper's handler, so pending messages are run before the
        // counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notified.get());
        assertEquals(1, count(MailProvider.getMailUri(context), null));

        insertMail("loud", "Loud", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Only more than zero is asserted, since one insert may announce several URIs.
        assertTrue(notified.get() > 0);
    }
}
