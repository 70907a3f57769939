/*
 * Chooses the change set of a raw contact row from two of its columns, DELETED and SOURCE_ID. A
 * deleted row that was never synced is removed from the provider at once through the operations
 * queue and gives an empty change set. A deleted synced row gives a deletion whose commit callback
 * queues the row's removal. A live row becomes an unsynced or a modified contact change set, and
 * both get the backend and the queue.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.DeletedChangeSet;
import com.meltarix.davsync.syncframework.defaults.EmptyChangeSet;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;

/**
 * Turns a changed raw contact row into the {@link ChangeSet} of its contact: a contact deleted on the device is
 * deleted on the server (and then removed from the provider), a contact that was never synced is uploaded, a synced
 * one sends its changes.
 */
public final class ContactChangeSetFactory
{
    private final ContactsBackend backend;
    private final OperationsQueue operationsQueue;


    public ContactChangeSetFactory(ContactsBackend backend, OperationsQueue operationsQueue)
    {
        this.backend = backend;
        this.operationsQueue = operationsQueue;
    }


    public ChangeSet<Contact> changeSet(Row rawContactRow) throws RemoteException, OperationApplicationException
    {
        AndroidContact contact = backend.contact(rawContactRow);
        // Only an Integer equal to 1 counts as deleted; a missing or null DELETED value gives
        // false, because Integer.valueOf(1).equals(null) is false.
        boolean deleted = Integer.valueOf(1).equals(rawContactRow.values().getAsInteger(ContactsContract.RawContacts.DELETED));
        // Any non-null SOURCE_ID marks the row as synced, and null marks it as never uploaded.
        boolean synced = rawContactRow.values().getAsString(ContactsContract.RawContacts.SOURCE_ID) != null;
        if (deleted)
        {
            if (!synced)
            {
                // never uploaded: nothing to delete on the server
                operationsQueue.enqueue(new SingletonOperationsBatch(rawContactRow.delete()));
                return new EmptyChangeSet<>(contact.id());
            }
            // The row delete is queued only inside the commit callback, so the provider row stays
            // until the server deletion has been committed.
            return new DeletedChangeSet<>(contact.id(), new OnCommitCallback.OnCommit<Contact>(
                    (id, etag) -> operationsQueue.enqueue(new SingletonOperationsBatch(rawContactRow.delete()))));
        }
        if (!synced)
        {
            return new UnsyncedContactChangeSet(contact.id(), contact, backend, operationsQueue);
        }
        return new ModifiedContactChangeSet(contact.id(), contact, backend, operationsQueue);
    }
}
