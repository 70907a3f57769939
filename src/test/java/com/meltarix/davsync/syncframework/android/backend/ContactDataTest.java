/*
 * Checks how ContactsBackend reports user edits of a contact the sync adapter wrote.
 * RowStoreProvider is registered under the contacts authority, and the backend and an operations
 * queue share its client. setUp writes a vCard as the adapter would: entities through
 * ContactEditor, the editor's commit with an etag, then queue.commit. The test then edits Data
 * rows straight through the client and reads contactData() to see modified ids and deleted hash
 * ids. Finally it enqueues and commits the acknowledge operations and expects both lists empty and
 * DIRTY back to 0.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.meltarix.davsync.syncframework.android.contacts.ContactEditor;
import com.meltarix.davsync.syncframework.android.contacts.data.SimpleEntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicOperationsQueue;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncservice.utils.XmlSyncState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ezvcard.Ezvcard;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import stubs.providers.RowStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rule the upload of a device change rests on: after the sync adapter wrote a contact, only the data rows the user
 * added or changed count as modified, the entities the user removed as deleted, and acknowledging clears both.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDataTest
{
    /**
     * One phone, one e-mail, a name and a note. The phone and e-mail rows are the ones the test
     * edits later.
     */
    private static final String VCARD = "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:alice-1\r\nFN:Alice Example\r\nN:Example;Alice;;;\r\n"
            + "TEL;TYPE=CELL:+49 30 1234\r\nEMAIL;TYPE=WORK:alice@example.com\r\nNOTE:met at the fair\r\nEND:VCARD\r\n";
    private static final XmlContext XML_CONTEXT = new XmlContext();
    /**
     * A string element descriptor in a context of its own, passed to the backend as its last
     * argument.
     */
    private static final ElementDescriptor<String> TOKEN = ElementDescriptor.register(QualifiedName.get("test", "token"),
            StringObjectBuilder.INSTANCE, XML_CONTEXT);

    private final Account account = new Account("user@example.com", "com.meltarix.test");
    /**
     * The contact is addressed by its path on the server; every later backend.contact(id) call
     * finds the same raw contact by it.
     */
    private final Id<Contact> id = new UriId<>(Contact.TYPE, URI.create("/user/contacts/alice.vcf"));
    private ContentProviderClient client;
    private ContactsBackend backend;
    private OperationsQueue queue;


    @Before
    public void setUp() throws Exception
    {
        // Must come before the client is acquired, because acquisition looks up a provider for the
        // authority.
        Robolectric.setupContentProvider(RowStoreProvider.class, ContactsContract.AUTHORITY);
        client = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY);
        backend = new ContactsBackend(client, account, new SimpleEntityFactory(client),
                new XmlSyncState(RuntimeEnvironment.getApplication(), account, ContactsContract.AUTHORITY), TOKEN);
        // The queue uses the same client as the backend, so what it commits is what the backend
        // reads back.
        queue = new BasicOperationsQueue(client);

        // the sync adapter writes the server's contact
        ContactEditor editor = new ContactEditor(backend.newContact(id), queue);
        for (Entity<?> entity : new SimpleVCardAdapter(Ezvcard.parse(VCARD).first(), null))
        {
            editor.putEntity(entity);
        }
        // The editor's operations go into the queue. The following queue.commit is what later
        // reads of the provider depend on.
        editor.commit("\"etag-1\"", null);
        queue.commit();
    }


    /**
     * Returns the _id of the first Data row of that mimetype. It fails with the mimetype as
     * message if none exists, and is only called while each kind has a single row.
     */
    private long dataRow(String mimeType) throws Exception
    {
        try (Cursor cursor = client.query(ContactsContract.Data.CONTENT_URI, new String[] { "_id" }, "mimetype = ?", new String[] { mimeType }, null))
        {
            assertTrue(mimeType, cursor.moveToFirst());
            return cursor.getLong(0);
        }
    }


    /**
     * Reduces elements to their toString forms in a set, so order is ignored and duplicates
     * collapse when comparing ids.
     */
    private static <T> Set<String> strings(Iterator<T> iterator)
    {
        Set<String> result = new HashSet<>();
        iterator.forEachRemaining(element -> result.add(element.toString()));
        return result;
    }


    @Test
    public void tellsChangedAndRemovedEntities() throws Exception
    {
        // Right after the adapter's write nothing counts as changed, and the etag and vCard UID
        // are read back from the raw contact.
        ContactData written = backend.contact(id).contactData();
        assertFalse(written.modifiedIds().hasNext());
        assertFalse(written.deletedHashIds().hasNext());
        assertEquals("\"etag-1\"", backend.contact(id).remoteVersion());
        assertEquals("alice-1", backend.contact(id).uid());

        // the user changes the number, removes the e-mail address and adds a second one
        ContentValues number = new ContentValues();
        number.put(Phone.NUMBER, "+49 30 5678");
        client.update(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataRow(Phone.CONTENT_ITEM_TYPE)), number, null, null);
        // Built before the row is deleted so its hash id can be looked for among the deletions.
        Id<?> removedMail = new StringId<>(com.meltarix.davsync.syncframework.contracts.contacts.Email.TYPE, "alice@example.com");
        client.delete(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataRow(Email.CONTENT_ITEM_TYPE)), null, null);
        ContentValues mail = new ContentValues();
        // The raw contact's row id is parsed from its reference URI to attach the new e-mail row
        // to it.
        mail.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(backend.contact(id).row().reference().uri()));
        mail.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        mail.put(Email.ADDRESS, "alice@home.example");
        mail.put(Email.TYPE, Email.TYPE_HOME);
        client.insert(ContactsContract.Data.CONTENT_URI, mail);

        ContactData changed = backend.contact(id).contactData();
        // Only the edited phone and the added e-mail are modified; the name and note rows are not.
        // The phone's id carries the new number.
        assertEquals(strings(Arrays.asList(
                new StringId<>(com.meltarix.davsync.syncframework.contracts.contacts.Phone.TYPE, "+49 30 5678"),
                new StringId<>(com.meltarix.davsync.syncframework.contracts.contacts.Email.TYPE, "alice@home.example")).iterator()),
                strings(changed.modifiedIds()));
        List<HashId> deleted = new ArrayList<>();
        changed.deletedHashIds().forEachRemaining(deleted::add);
        // the old number's entity is gone as well: a phone is known by its number
        assertEquals(2, deleted.size());
        assertTrue(strings(deleted.iterator()).contains(removedMail.hashId().toString()));

        // once uploaded, the changes are acknowledged
        queue.enqueue(changed.acknowledgeOperations());
        queue.commit();
        ContactData acknowledged = backend.contact(id).contactData();
        assertFalse(acknowledged.modifiedIds().hasNext());
        assertFalse(acknowledged.deletedHashIds().hasNext());
        // Acknowledging also resets the raw contact's DIRTY flag.
        assertEquals(Integer.valueOf(0), backend.contact(id).row().values().getAsInteger(ContactsContract.RawContacts.DIRTY));
    }
}
