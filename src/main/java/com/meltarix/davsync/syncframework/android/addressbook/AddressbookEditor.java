/*
 * Edits the single address book tree on top of a ContactsBackend. It accepts only contact subtrees
 * and refuses deletion and entity changes. Callers get a ContactEditor per contact id through
 * subtreeEditor, and those editors are handed the OperationsQueue held here, which commit flushes.
 * After the flush, commit stores the sync token. On Samsung devices it then queues and commits
 * contact aggregation batches as a second step. Last, it notifies an optional callback.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import android.content.OperationApplicationException;
import android.os.Build;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.contacts.ContactEditor;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.Iterator;

import timber.log.Timber;

public final class AddressbookEditor implements TreeEditor<Addressbook> {

    private final ContactsBackend backend;
    private final OperationsQueue operationsQueue;

    public AddressbookEditor(ContactsBackend backend, OperationsQueue operationsQueue) {
        this.backend = backend;
        this.operationsQueue = operationsQueue;
    }

    public Id<Addressbook> id() {
        return Addressbook.ID;
    }

    @Override
    public void delete() {
        throw new UnsupportedOperationException("Addressbooks can't be removed");
    }

    @Override
    public <V> void deleteEntity(Id<V> id) {
        throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
    }

    @Override
    public void deleteEntity(HashId hashId) {
        throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
    }

    @Override
    public <V> void putEntity(Entity<V> entity) {
        throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
    }

    /**
     * Only Contact ids are accepted, and that check is what makes the casts to Id<Contact> and the
     * result cast to TreeEditor<V> hold. An id the backend does not know gets a newly created
     * contact, while a known id gets its existing contact, so the same call serves both inserts
     * and updates.
     */
    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) throws OutOfSyncException {
        if (!Contact.TYPE.equals(id.type())) {
            throw new IllegalArgumentException(
                String.format("Ids of type %s are not supported by AndroidAddressbook", id.type().toString()));
        }
        if (!backend.contains(id)) {
            return (TreeEditor<V>) new ContactEditor(backend.newContact((Id<Contact>) id), operationsQueue);
        } else {
            return (TreeEditor<V>) new ContactEditor(backend.contact((Id<Contact>) id), operationsQueue);
        }
    }

    @Override
    public void commit(String syncToken, OnCommitCallback<Addressbook> callback)
        throws RemoteException, OperationApplicationException {

        // The queue is flushed before the sync token is stored, so the token is written only when
        // this commit did not throw.
        operationsQueue.commit();
        backend.updateSyncToken(syncToken);
        if ("Samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Trigger contacts aggregation on Samsung devices
            Timber.d("Aggregating contacts on Samsung device");
            // Aggregation batches are queued only after the first commit and go out in a second
            // commit of their own.
            Iterator<OperationsBatch> batchIterator = backend.aggregateContacts();
            while (batchIterator.hasNext()) {
                operationsQueue.enqueue(batchIterator.next());
            }
            operationsQueue.commit();
        }
        // The callback is optional, and AndroidAddressbookChangeSet passes null here.
        if (callback != null) {
            callback.onCommit(id(), syncToken);
        }
    }
}
