/*
 * Gives access to the sync account's raw contacts as AndroidContact objects looked up by source
 * id, and to the address book's sync token in the SyncState. Contacts built from raw contact rows
 * are remembered in handedOut under their id. A later lookup by that id, including the relative id
 * of a contact without a source id, then returns the same object without querying the provider.
 * All contacts share the backend's groups set, so each group name is queued at most once per
 * backend. Iteration yields only contacts that have a source id; unsynced rows are reached through
 * contact(Row).
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.contacts.data.EntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.rows.NewRow;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Id;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.xmlobjects.ElementDescriptor;

/**
 * The raw contacts of the sync account in the contacts provider, each identified by its source id (the path of its
 * vCard on the server), and the sync token of the address book, kept in the sync state.
 */
public final class ContactsBackend implements Iterable<Id<Contact>>
{
    /**
     * Raw contacts are inserted with the sync adapter flag set.
     */
    private static final Uri RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

    private final ContentProviderClient client;
    private final Account account;
    private final EntityFactory entityFactory;
    private final SyncState syncState;
    private final ElementDescriptor<String> syncTokenDescriptor;

    /**
     * The contacts handed out for raw contact rows, by the id they were given (new contacts have no source id yet).
     */
    private final Map<Id<Contact>, AndroidContact> handedOut = new HashMap<>();

    /**
     * The names of the account's groups known to exist, or to be added by an operation already queued.
     */
    private final Set<String> groups = new HashSet<>();


    public ContactsBackend(ContentProviderClient client, Account account, EntityFactory entityFactory, SyncState syncState,
                           ElementDescriptor<String> syncTokenDescriptor)
    {
        this.client = client;
        this.account = account;
        this.entityFactory = entityFactory;
        this.syncState = syncState;
        this.syncTokenDescriptor = syncTokenDescriptor;
    }


    /**
     * The sync token of the address book's last sync, {@code null} if it was never synced.
     */
    public String syncToken()
    {
        // Read from the SyncState under the descriptor given at construction.
        return syncState.get(syncTokenDescriptor);
    }


    public void updateSyncToken(String syncToken)
    {
        syncState.set(syncTokenDescriptor, syncToken);
    }


    public <V> boolean contains(Id<V> id)
    {
        // An id of another type is never contained, and the type check runs first so no query is
        // made for it. handedOut isn't consulted, so a relative id from contact(Row) whose row has
        // no source id isn't contained.
        return Contact.TYPE.equals(id.type()) && rows(id.toString()).hasNext();
    }


    /**
     * The contact with the given source id.
     */
    public AndroidContact contact(Id<Contact> id) throws NoSuchElementException
    {
        // Checked first, so a contact handed out by contact(Row) is found by its id even when the
        // provider has no row with that source id yet.
        AndroidContact contact = handedOut.get(id);
        if (contact != null)
        {
            return contact;
        }
        Iterator<Row> rows = rows(id.toString());
        if (!rows.hasNext())
        {
            throw new NoSuchElementException(String.format("No contact with id %s", id));
        }
        // If several rows share the source id, the first is used. Contacts found by query aren't
        // stored in handedOut, so every call builds a new AndroidContact with its own cache.
        return new AndroidContact(client, account, rows.next(), id, entityFactory, groups);
    }


    /**
     * The contact of the given raw contact row. A row without source id gets a new relative id made of the contact's
     * UID.
     */
    public AndroidContact contact(Row rawContactRow)
    {
        String source = rawContactRow.values().getAsString(ContactsContract.RawContacts.SOURCE_ID);
        AndroidContact contact;
        if (source == null)
        {
            // A stored UID is reused so the relative id stays the same across syncs; otherwise a
            // random one is made. For example, a uid of abc gives the id abc.vcf.
            String uid = rawContactRow.values().getAsString(AndroidContact.UID);
            if (uid == null)
            {
                uid = UUID.randomUUID().toString();
            }
            // The same uid is passed to the contact, so its uid() matches the id even when the row
            // stores no UID.
            contact = new AndroidContact(client, account, rawContactRow, new UriId<>(Contact.TYPE, URI.create(uid + ".vcf")),
                    entityFactory, groups, uid);
        }
        else
        {
            contact = new AndroidContact(client, account, rawContactRow, new UriId<>(Contact.TYPE, URI.create(source)), entityFactory, groups);
        }
        // A later contact(Row) with the same id replaces this entry.
        handedOut.put(contact.id(), contact);
        return contact;
    }


    /**
     * A contact that doesn't exist in the provider yet; it's inserted when it's written.
     */
    public AndroidContact newContact(Id<Contact> id)
    {
        // NewRow has no values, so the contact reads as not yet inserted and writeOperation adds
        // the account and source id. It isn't recorded in handedOut.
        return new AndroidContact(client, account, new NewRow(RAW_CONTACTS_URI), id, entityFactory, groups);
    }


    /**
     * The contact of {@code oldId}, now known by {@code newId} (its path on the server after an upload).
     */
    public AndroidContact updatedContact(Id<Contact> oldId, Id<Contact> newId)
    {
        // Throws NoSuchElementException, as contact(oldId) does, if oldId is unknown. The new
        // contact shares the old row but isn't put into handedOut, so contact(newId) still queries
        // the provider.
        return new AndroidContact(client, account, contact(oldId).row(), newId, entityFactory, groups);
    }


    /**
     * Batches that make the provider aggregate the account's raw contacts again.
     */
    public Iterator<OperationsBatch> aggregateContacts()
    {
        List<OperationsBatch> batches = new ArrayList<>();
        // Only raw contacts not flagged as deleted are reset, each in its own batch.
        for (Row row : new RawContactsQuery(client, account, ContactsContract.RawContacts.DELETED + " = 0", null))
        {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT);
            batches.add(new SingletonOperationsBatch(row.withValues(values)));
        }
        return batches.iterator();
    }


    /**
     * The ids of all contacts of the account that have been synced.
     */
    @Override
    public Iterator<Id<Contact>> iterator()
    {
        List<Id<Contact>> ids = new ArrayList<>();
        // Rows without a source id, that is contacts never uploaded, are left out.
        for (Row row : new RawContactsQuery(client, account, ContactsContract.RawContacts.SOURCE_ID + " IS NOT NULL", null))
        {
            ids.add(new UriId<>(Contact.TYPE, URI.create(row.values().getAsString(ContactsContract.RawContacts.SOURCE_ID))));
        }
        return ids.iterator();
    }


    private Iterator<Row> rows(String sourceId)
    {
        // The source id is passed as a bound argument, so characters in a path can't change the
        // selection.
        return new RawContactsQuery(client, account, ContactsContract.RawContacts.SOURCE_ID + " = ?", new String[] { sourceId }).iterator();
    }
}
