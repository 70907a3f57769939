/*
 * Gives the contacts sync its device side for one account: a directory and a change set over the
 * account's raw contacts. Both are built on a ContactsBackend that keeps the address book's sync
 * token in the passed SyncState under SYNC_TOKEN. Both also write through this source's one
 * OperationsQueue, so their provider operations collect there and only reach the provider when
 * commit runs. prepare does no work and always lets the sync go on.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.addressbook.AndroidAddressbook;
import com.meltarix.davsync.syncframework.android.addressbook.AndroidAddressbookChangeSet;
import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.backend.RawContactsQuery;
import com.meltarix.davsync.syncframework.android.contacts.ContactChangeSetFactory;
import com.meltarix.davsync.syncframework.android.contacts.data.SimpleEntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicOperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncAdapter;
import com.meltarix.davsync.syncservice.SyncSource;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;

/**
 * The device side of the contacts sync: the raw contacts of the account in the contacts provider. The address book's
 * sync token is kept in the sync state.
 */
public final class ContactsContractSource implements SyncSource<Addressbook>
{
    /**
     * Registered once in the sync adapter's XML context, so the token is read and written as a
     * string element of the SyncState XML.
     */
    private static final ElementDescriptor<String> SYNC_TOKEN = ElementDescriptor.register(
            QualifiedName.get("com.meltarix.syncstate", "addressbook-sync-token"), StringObjectBuilder.INSTANCE, SyncAdapter.XML_CONTEXT);

    private final ContentProviderClient client;
    private final Account account;
    /**
     * One queue for every directory and change set this source makes, created with the client and
     * the value 256 * 1024 (262144); nothing queued is applied before commit.
     */
    private final OperationsQueue queue;


    public ContactsContractSource(ContentProviderClient client, Account account)
    {
        this.client = client;
        this.account = account;
        this.queue = new BasicOperationsQueue(client, 256 * 1024);
    }


    @Override
    public boolean prepare(Context context, SyncState syncState, Bundle extras, SyncResult syncResult)
    {
        return true;
    }


    @Override
    public void commit() throws RemoteException, OperationApplicationException
    {
        queue.commit();
    }


    /**
     * Builds a new backend on each call; each one reads and writes the token in the SyncState it
     * is given.
     */
    private ContactsBackend backend(SyncState syncState)
    {
        return new ContactsBackend(client, account, new SimpleEntityFactory(client), syncState, SYNC_TOKEN);
    }


    @Override
    public Directory<Addressbook> directory(SyncState syncState)
    {
        return new AndroidAddressbook(backend(syncState), queue);
    }


    @Override
    public ChangeSet<Addressbook> changeSet(Directory<Addressbook> other, SyncState syncState)
    {
        // The query factory runs a RawContactsQuery limited to this account with the given
        // selection and arguments; the sort order it receives is not passed on.
        return new AndroidAddressbookChangeSet(
                (selection, selectionArgs, sortOrder) -> new RawContactsQuery(client, account, selection, selectionArgs),
                new ContactChangeSetFactory(backend(syncState), queue));
    }
}
