/*
 * Runs ContactsSyncService end to end against a live CardDAV server and checks the contacts
 * provider's raw contacts, data rows and groups against the server's vCards. setUp creates an
 * address book with two vCards and tearDown removes it, so each test starts from the same two
 * contacts while the server process is shared by the class. The tests sync, change one or both
 * sides, sync again and compare both sides. One test skips the server and calls
 * ContactManager.syncContacts directly with a built contact list.
 */
package com.meltarix.davsync.syncservice;

import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SyncResult;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.meltarix.portal.coms.rest.data.Contact;
import com.meltarix.portal.coms.rest.data.Contacts;
import com.meltarix.portal.coms.rest.data.Messenger;
import com.meltarix.portal.coms.rest.data.Messengers;
import com.meltarix.portal.k9ui.sync.contacts.platform.ContactManager;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Contacts: the system's sync binds {@link ContactsSyncService} and starts a sync of an account with CardDAV
 * enabled against radicale on loopback; the server's vCards reach the contacts provider (the stand-in), the provider's
 * changes, new contacts and deletions reach the server, and the server's deletions reach the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncServiceTest
{
    /**
     * A vCard with a cell phone, a work email, a note and one category, so that each maps to its
     * own kind of data row. Tests make variants with String.replace, so replaced substrings must
     * match exactly.
     */
    private static final String ALICE = "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:alice-1\r\nFN:Alice Example\r\nN:Example;Alice;;;\r\n"
            + "TEL;TYPE=CELL:+49 30 1234\r\nEMAIL;TYPE=WORK:alice@example.com\r\nNOTE:met at the fair\r\nCATEGORIES:Friends\r\n"
            + "END:VCARD\r\n";
    /**
     * A contact with only a name and a home email, used as the second seed contact and as the one
     * deleted on the device.
     */
    private static final String CAROL = "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:carol-1\r\nFN:Carol Sample\r\nN:Sample;Carol;;;\r\n"
            + "EMAIL;TYPE=HOME:carol@example.com\r\nEND:VCARD\r\n";
    /**
     * The photo value contains a space, so it is not a valid URI; the sync must still take in the
     * rest of the card.
     */
    private static final String ERIN = "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:erin-1\r\nFN:Erin Photo\r\nN:Photo;Erin;;;\r\n"
            + "PHOTO;VALUE=uri:http://example.com/erin photo.jpg\r\nEND:VCARD\r\n";
    /**
     * An extended MKCOL body that sets the resource type to collection plus address book, so the
     * plain MKCOL request creates an address book and not a bare collection.
     */
    private static final String ADDRESSBOOK = "<?xml version=\"1.0\"?><mkcol xmlns=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\">"
            + "<set><prop><resourcetype><collection/><C:addressbook/></resourcetype></prop></set></mkcol>";

    /**
     * Shared by all tests of the class; each test gets its own address book through setUp and
     * tearDown.
     */
    private static RadicaleServer server;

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
        harness = new SyncServiceHarness(server, ContactsContract.AUTHORITY, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        app = harness.app;
        account = harness.account;
        // Asserting 201 for the collection and both cards makes setUp fail at once if the seed
        // data can't be stored.
        assertEquals("201", server.request("MKCOL", "/user/contacts/", "application/xml", ADDRESSBOOK)[0]);
        assertEquals("201", server.request("PUT", "/user/contacts/alice.vcf", "text/vcard", ALICE)[0]);
        assertEquals("201", server.request("PUT", "/user/contacts/carol.vcf", "text/vcard", CAROL)[0]);
    }


    @After
    public void tearDown() throws Exception
    {
        // The harness is stopped before the address book is deleted; the DELETE's status is not
        // checked.
        harness.stop();
        server.request("DELETE", "/user/contacts/", null, null);
    }


    private SyncResult sync() throws Exception
    {
        return harness.sync(ContactsSyncService.class);
    }


    private List<ContentValues> rows(Uri uri, String selection, String... args)
    {
        return harness.rows(uri, selection, args);
    }


    /**
     * Looks a raw contact up by its source id, which the tests expect to hold the server path of
     * the vCard; exactly one row must match, and the source is the failure message.
     */
    private ContentValues rawContact(String source)
    {
        List<ContentValues> contacts = rows(ContactsContract.RawContacts.CONTENT_URI, "sourceid = ?", source);
        assertEquals(source, 1, contacts.size());
        return contacts.get(0);
    }


    /**
     * Expects exactly one data row of the given MIME type for the contact, so duplicated rows
     * after a second sync fail here.
     */
    private ContentValues data(ContentValues rawContact, String mimeType)
    {
        List<ContentValues> data = rows(ContactsContract.Data.CONTENT_URI, "raw_contact_id = ? AND mimetype = ?",
                rawContact.getAsString("_id"), mimeType);
        assertEquals(mimeType, 1, data.size());
        return data.get(0);
    }


    private String vCard(String path) throws Exception
    {
        String[] response = server.request("GET", path, null, null);
        // The path is the failure message, so a missing vCard shows which one failed.
        assertEquals(path, "200", response[0]);
        return response[1];
    }


    private int vCardsOnServer() throws Exception
    {
        // One response element per resource: n vCards plus the collection give n + 1 elements and
        // n + 2 parts after the split, so subtracting 2 gives n. For example, 3 vCards split into
        // 5 parts and give 3.
        String listing = server.request("PROPFIND", "/user/contacts/", "application/xml",
                "<propfind xmlns=\"DAV:\"><prop><getetag/></prop></propfind>")[1];
        // less the collection itself
        return listing.split("<response>").length - 2;
    }


    /**
     * Adds a contact to the account as the contacts app does.
     */
    private long addContact(String given, String family, String email)
    {
        // The raw contact gets the account's name and type but no source id, so the sync must
        // treat it as new and upload it.
        ContentValues rawContact = new ContentValues();
        rawContact.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
        rawContact.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        long id = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, rawContact));
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        name.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, given);
        name.put(StructuredName.FAMILY_NAME, family);
        // The display name is written as given and family name joined by a space.
        name.put(StructuredName.DISPLAY_NAME, given + " " + family);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues mail = new ContentValues();
        mail.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        mail.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        mail.put(Email.ADDRESS, email);
        mail.put(Email.TYPE, Email.TYPE_HOME);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, mail);
        // Returns the raw contact id, which tests use to find the row again after the sync has
        // given it a source id.
        return id;
    }


    @Test
    public void syncsContactsBothWays() throws Exception
    {
        assertFalse(sync().hasError());

        ContentValues alice = rawContact("/user/contacts/alice.vcf");
        assertEquals(account.name, alice.getAsString(ContactsContract.RawContacts.ACCOUNT_NAME));
        // SYNC2 holds the vCard's UID; SYNC1 only has to be set.
        assertEquals("alice-1", alice.getAsString(ContactsContract.RawContacts.SYNC2));
        assertNotNull(alice.getAsString(ContactsContract.RawContacts.SYNC1));
        assertEquals("Alice", data(alice, StructuredName.CONTENT_ITEM_TYPE).getAsString(StructuredName.GIVEN_NAME));
        assertEquals("Alice Example", data(alice, StructuredName.CONTENT_ITEM_TYPE).getAsString(StructuredName.DISPLAY_NAME));
        ContentValues phone = data(alice, Phone.CONTENT_ITEM_TYPE);
        assertEquals("+49 30 1234", phone.getAsString(Phone.NUMBER));
        // TYPE=CELL becomes the mobile phone type, and TYPE=WORK on the email becomes the work
        // email type.
        assertEquals(Integer.valueOf(Phone.TYPE_MOBILE), phone.getAsInteger(Phone.TYPE));
        assertEquals(Integer.valueOf(Email.TYPE_WORK), data(alice, Email.CONTENT_ITEM_TYPE).getAsInteger(Email.TYPE));
        assertEquals("met at the fair", data(alice, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                .getAsString(ContactsContract.CommonDataKinds.Note.NOTE));
        // the category is a membership of the account's group of that name
        long friends = data(alice, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                .getAsLong(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID);
        assertEquals("Friends", rows(ContactsContract.Groups.CONTENT_URI, "_id = ?", String.valueOf(friends)).get(0)
                .getAsString(ContactsContract.Groups.TITLE));
        assertEquals("Carol", data(rawContact("/user/contacts/carol.vcf"), StructuredName.CONTENT_ITEM_TYPE).getAsString(StructuredName.GIVEN_NAME));

        // the user changes Alice's number and adds Bob
        ContentValues number = new ContentValues();
        number.put(Phone.NUMBER, "+49 30 5678");
        // Changes only the phone data row, which the next sync has to push into the existing
        // vCard.
        app.getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, phone.getAsLong("_id")), number, null, null);
        long bob = addContact("Bob", "Builder", "bob@example.com");

        assertFalse(sync().hasError());

        String aliceOnServer = vCard("/user/contacts/alice.vcf");
        assertTrue(aliceOnServer, aliceOnServer.contains("+49 30 5678") && !aliceOnServer.contains("+49 30 1234")
                && aliceOnServer.contains("alice@example.com") && aliceOnServer.contains("met at the fair")
                && aliceOnServer.contains("CATEGORIES:Friends"));
        // Alice, Carol and the newly uploaded Bob.
        assertEquals(3, vCardsOnServer());
        ContentValues bobRow = rows(ContactsContract.RawContacts.CONTENT_URI, "_id = ?", String.valueOf(bob)).get(0);
        // After the upload the new contact's source id is its server path inside the address book,
        // ending in .vcf.
        String bobPath = bobRow.getAsString(ContactsContract.RawContacts.SOURCE_ID);
        assertTrue(bobPath, bobPath.startsWith("/user/contacts/") && bobPath.endsWith(".vcf"));
        assertEquals("0", bobRow.getAsString(ContactsContract.RawContacts.DIRTY));
        String bobOnServer = vCard(bobPath);
        // The uploaded vCard's UID must match what was stored in SYNC2, so the contact pulled back
        // from the server matches the same row.
        assertTrue(bobOnServer, bobOnServer.contains("bob@example.com") && bobOnServer.contains("Builder")
                && bobOnServer.contains("UID:" + bobRow.getAsString(ContactsContract.RawContacts.SYNC2)));
        assertEquals("0", rawContact("/user/contacts/alice.vcf").getAsString(ContactsContract.RawContacts.DIRTY));

        // the server's own listing of the pushed contacts changes nothing more on the device
        assertFalse(sync().hasError());
        assertEquals(1, rows(ContactsContract.Data.CONTENT_URI, "raw_contact_id = ? AND mimetype = ?", String.valueOf(bob),
                Email.CONTENT_ITEM_TYPE).size());
        assertEquals(3, rows(ContactsContract.RawContacts.CONTENT_URI, null).size());
    }


    @Test
    public void takesAContactWhosePhotoUrlIsNoUri() throws Exception
    {
        // another client wrote a photo link with a space in it
        assertEquals("201", server.request("PUT", "/user/contacts/erin.vcf", "text/vcard", ERIN)[0]);

        assertFalse(sync().hasError());
        assertEquals("Erin", data(rawContact("/user/contacts/erin.vcf"), StructuredName.CONTENT_ITEM_TYPE).getAsString(StructuredName.GIVEN_NAME));
        // Alice, Carol and Erin, so the bad photo value didn't cause the contact to be skipped or
        // added twice.
        assertEquals(3, rows(ContactsContract.RawContacts.CONTENT_URI, null).size());
    }


    @Test
    public void aLegacyContactsMessengerKeepsThePersonsHandle()
    {
        Messenger skype = new Messenger();
        skype.setMessenger("SKYPE");
        skype.setValue("anna.example");
        Contact anna = new Contact();
        anna.setUri("/contacts/anna");
        anna.setFirstName("Anna");
        anna.setMessengers(new Messengers());
        // The messenger list is created before adding to it, since the contact starts with none.
        anna.getMessengers().getMessenger().add(skype);
        Contacts contacts = new Contacts();
        contacts.getContact().add(anna);

        ContactManager.syncContacts(app, account, contacts);

        ContentValues im = data(rawContact("/contacts/anna"), Im.CONTENT_ITEM_TYPE);
        // The handle must land in the IM data column, and the messenger name must map to the
        // matching platform protocol constant.
        assertEquals("anna.example", im.getAsString(Im.DATA));
        assertEquals(Integer.valueOf(Im.PROTOCOL_SKYPE), im.getAsInteger(Im.PROTOCOL));
    }

    @Test
    public void carriesDeletionsBothWays() throws Exception
    {
        // All three changes below are made before a single sync, so one sync has to carry
        // deletions in both directions and drop the draft contact.
        assertFalse(sync().hasError());
        // Kept so Alice's data rows can still be looked up after her raw contact is gone.
        long alice = rawContact("/user/contacts/alice.vcf").getAsLong("_id");

        // deleted on the server: gone from the provider, with its data
        assertEquals("200", server.request("DELETE", "/user/contacts/alice.vcf", null, null)[0]);
        // deleted on the device: gone from the server, and the row is removed for good
        app.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
                rawContact("/user/contacts/carol.vcf").getAsLong("_id")), null, null);
        // added and deleted before it was ever uploaded: removed without a trace on the server
        app.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
                addContact("Dave", "Draft", "dave@example.com")), null, null);

        // The draft contact was never uploaded, so its deletion needs no server request.
        assertFalse(sync().hasError());
        assertEquals("404", server.request("GET", "/user/contacts/carol.vcf", null, null)[0]);
        // Alice was deleted on the server, Carol through the sync, and the draft never got there,
        // so no vCard is left.
        assertEquals(0, vCardsOnServer());
        // No raw contact remains at all, not even a row marked deleted.
        assertTrue(rows(ContactsContract.RawContacts.CONTENT_URI, null).isEmpty());
        // Alice's data rows were removed together with her raw contact.
        assertTrue(rows(ContactsContract.Data.CONTENT_URI, "raw_contact_id = ?", String.valueOf(alice)).isEmpty());
    }


    @Test
    public void mergesChangesOfBothSides() throws Exception
    {
        assertFalse(sync().hasError());
        ContentValues alice = rawContact("/user/contacts/alice.vcf");

        // the user changes the number, meanwhile another client changes the note on the server
        ContentValues number = new ContentValues();
        number.put(Phone.NUMBER, "+49 30 5678");
        app.getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
                data(alice, Phone.CONTENT_ITEM_TYPE).getAsLong("_id")), number, null, null);
        // Overwriting an existing resource may return 201 or 204, so only the 2xx prefix is
        // checked.
        assertTrue(server.request("PUT", "/user/contacts/alice.vcf", "text/vcard", ALICE.replace("met at the fair", "call after six"))[0]
                .startsWith("20"));

        // the device's change goes onto the server's version, and the merged contact comes back to the device
        assertFalse(sync().hasError());
        String aliceOnServer = vCard("/user/contacts/alice.vcf");
        assertTrue(aliceOnServer, aliceOnServer.contains("+49 30 5678") && !aliceOnServer.contains("+49 30 1234")
                && aliceOnServer.contains("call after six"));
        // Fetched again because the sync has rewritten the row since it was first read.
        alice = rawContact("/user/contacts/alice.vcf");
        assertEquals("call after six", data(alice, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                .getAsString(ContactsContract.CommonDataKinds.Note.NOTE));
        assertEquals("+49 30 5678", data(alice, Phone.CONTENT_ITEM_TYPE).getAsString(Phone.NUMBER));
        // The merged contact counts as synced, so the next sync won't push it again.
        assertEquals("0", alice.getAsString(ContactsContract.RawContacts.DIRTY));
    }
}
