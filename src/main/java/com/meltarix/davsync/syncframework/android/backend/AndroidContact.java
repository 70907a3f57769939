/*
 * Wraps one raw contact row of the sync account together with its server id, and builds the
 * provider operations that insert, update, group or reset it. The row decides whether the contact
 * exists yet: a row without values is new, so remoteVersion gives null, uid gives a generated
 * value, and writeOperation adds the account and source id. Group names live in a set shared with
 * the other contacts of a sync, so each group is checked and queued at most once. Data rows are
 * reached through a ContactData that is built on first use.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.contacts.data.EntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicTable;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.rows.NewRow;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Set;
import java.util.UUID;

/**
 * A raw contact of the sync account. Its source id is the path of its vCard on the server, SYNC1 holds the ETag of the
 * version last synced and SYNC2 the vCard's UID.
 */
public final class AndroidContact
{
    public static final String REMOTE_VERSION = ContactsContract.RawContacts.SYNC1;
    public static final String UID = ContactsContract.RawContacts.SYNC2;

    private final ContentProviderClient client;
    private final Account account;
    private final Row row;
    private final Id<Contact> id;
    private final EntityFactory entityFactory;
    private final Set<String> groups;
    /**
     * Null until contactData() is first called, then kept, so every later call returns the same
     * object with its cached data rows.
     */
    private ContactData contactData;
    /**
     * A fallback UID, either passed in by the package constructor or generated on the first uid()
     * call; it's used only while the row stores no UID.
     */
    private String uid;


    /**
     * @param groups
     *         The names of the account's groups known to exist (or to be added already), shared by the contacts of a
     *         sync.
     */
    public AndroidContact(ContentProviderClient client, Account account, Row row, Id<Contact> id, EntityFactory entityFactory,
                          Set<String> groups)
    {
        // No fallback UID is passed, so uid() generates one if the row holds none.
        this(client, account, row, id, entityFactory, groups, null);
    }


    /**
     * A contact with the given UID, used if the row has none.
     */
    AndroidContact(ContentProviderClient client, Account account, Row row, Id<Contact> id, EntityFactory entityFactory, Set<String> groups,
                   String uid)
    {
        this.groups = groups;
        this.uid = uid;
        this.client = client;
        this.account = account;
        this.row = row;
        this.id = id;
        this.entityFactory = entityFactory;
    }


    public Id<Contact> id()
    {
        return id;
    }


    /**
     * The row of the raw contact (a new row if the contact isn't in the provider yet).
     */
    public Row row()
    {
        return row;
    }


    /**
     * The path of the contact's vCard (relative for a contact that isn't on the server yet).
     */
    public String source()
    {
        return id.toString();
    }


    /**
     * The ETag of the version last synced, {@code null} if unknown.
     */
    public String remoteVersion()
    {
        // A new row has no values and therefore no ETag, so null here means the contact was never
        // synced from this row.
        return row.hasValues() ? row.values().getAsString(REMOTE_VERSION) : null;
    }


    /**
     * The UID of the contact's vCard. A contact that has none gets a new one, the same on each call.
     */
    public String uid()
    {
        // A UID stored in the row always wins over the fallback, even one passed to the
        // constructor.
        String stored = row.hasValues() ? row.values().getAsString(UID) : null;
        if (stored != null)
        {
            return stored;
        }
        // The UID is generated once and kept, so repeated calls on the same object return the same
        // value.
        if (uid == null)
        {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }


    public ContactData contactData()
    {
        if (contactData == null)
        {
            contactData = new ContactData(client, row, entityFactory);
        }
        return contactData;
    }


    /**
     * An operation that writes the given values into the raw contact; a new raw contact is inserted into the sync
     * account with the contact's source id.
     */
    public Operation writeOperation(ContentValues values)
    {
        // Copies the values first, so the account columns added below don't change the caller's
        // ContentValues.
        ContentValues result = new ContentValues(values);
        // Only an insert needs the account and source id; an existing row keeps the ones it
        // already has.
        if (!row.hasValues())
        {
            result.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
            result.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
            result.put(ContactsContract.RawContacts.SOURCE_ID, source());
        }
        return row.withValues(result);
    }


    /**
     * An operation that adds the account's group of the given name (its title and source id), {@code null} if the
     * account has that group already. Memberships given by the group's source id then refer to it.
     */
    public Operation groupOperation(String name)
    {
        // Set.add returns false for a name already in the shared set. A group that was already
        // checked or queued during this sync therefore gets neither a second query nor a second
        // insert.
        if (!groups.add(name))
        {
            return null;
        }
        Uri groupsUri = ContactsContract.Groups.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        // The name is added to the set before this query runs, so a group found in the provider is
        // also remembered as existing.
        if (new BasicTable(client, groupsUri, new String[] { ContactsContract.Groups._ID })
                .query(ContactsContract.Groups.ACCOUNT_NAME + " = ? AND " + ContactsContract.Groups.ACCOUNT_TYPE + " = ? AND "
                        + ContactsContract.Groups.SOURCE_ID + " = ?", new String[] { account.name, account.type, name }, null)
                .iterator().hasNext())
        {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.ACCOUNT_NAME, account.name);
        values.put(ContactsContract.Groups.ACCOUNT_TYPE, account.type);
        values.put(ContactsContract.Groups.SOURCE_ID, name);
        values.put(ContactsContract.Groups.TITLE, name);
        values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
        // The group is inserted as a new row of the groups table through the sync adapter URI.
        return new NewRow(groupsUri).withValues(values);
    }


    /**
     * The operations that store the contact's new source id, version and (unless {@code null}) UID after an upload.
     */
    public OperationsBatch updateOperationsBatch(String version, String uid)
    {
        ContentValues values = new ContentValues();
        // source() is written again, so a contact made with its post-upload id, as updatedContact
        // does, stores that new path.
        values.put(ContactsContract.RawContacts.SOURCE_ID, source());
        values.put(REMOTE_VERSION, version);
        // A null uid leaves the stored UID as it is.
        if (uid != null)
        {
            values.put(UID, uid);
        }
        return new SingletonOperationsBatch(row.withValues(values));
    }


    /**
     * The operations that forget the contact's server identity, so the next sync uploads it as a new contact.
     */
    public OperationsBatch resetContactIdentifier()
    {
        ContentValues values = new ContentValues();
        // Once SYNCED_IDS is cleared, ContactData.deletedHashIds reports nothing for this contact
        // until the data is acknowledged again.
        values.putNull(ContactsContract.RawContacts.SOURCE_ID);
        values.putNull(REMOTE_VERSION);
        values.putNull(ContactData.SYNCED_IDS);
        return new SingletonOperationsBatch(row.withValues(values));
    }
}
