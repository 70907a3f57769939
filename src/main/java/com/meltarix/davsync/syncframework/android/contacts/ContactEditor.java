/*
 * Collects the edits to one contact in memory and turns them into provider operations in commit.
 * putEntity and deleteEntity cancel each other per id, so the last call for an id wins, and delete
 * marks the whole contact. commit either queues the deletion of the raw contact row or builds a
 * single batch in this order: the raw contact write, group operations for memberships, data row
 * writes, then deletions of existing data rows. The callback runs after the batch is handed to the
 * queue.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.backend.ContactData;
import com.meltarix.davsync.syncframework.android.propertystate.IdCollectionPropertyState;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SimpleOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Editor of a contact in the contacts provider. Edits are collected and written on commit, in one batch: the raw
 * contact (inserted if new, with the version and the ids of its entities as synced) first, then its data rows. The UID
 * goes into the raw contact, every other entity into a data row.
 */
public final class ContactEditor implements TreeEditor<Contact>
{
    private final AndroidContact contact;
    private final OperationsQueue operationsQueue;
    /**
     * Pending writes keyed by entity id. The LinkedHashMap keeps the call order, and the data row
     * operations follow that order.
     */
    private final Map<Id<?>, Entity<?>> puts = new LinkedHashMap<>();
    private final Set<Id<?>> deletes = new LinkedHashSet<>();
    /**
     * Deletions by hash id, kept as strings so that commit can match them against the
     * hashId().toString() of each stored id.
     */
    private final Set<String> hashDeletes = new LinkedHashSet<>();
    /**
     * Set by delete(). Once it is set, commit ignores every put and delete.
     */
    private boolean deleted;


    public ContactEditor(AndroidContact contact, OperationsQueue operationsQueue)
    {
        this.contact = contact;
        this.operationsQueue = operationsQueue;
    }


    @Override
    public void delete()
    {
        deleted = true;
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        puts.remove(id);
        deletes.add(id);
    }


    @Override
    public void deleteEntity(HashId id)
    {
        // Unlike deleteEntity(Id), this leaves a pending put in place, so commit still writes that
        // put.
        hashDeletes.add(id.toString());
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        deletes.remove(entity.id());
        puts.put(entity.id(), entity);
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException("Contacts don't contain subtrees.");
    }


    @Override
    public void commit(String version, OnCommitCallback<Contact> onCommitCallback) throws RemoteException, OperationApplicationException
    {
        if (deleted)
        {
            // a contact that was never inserted has nothing to remove
            if (contact.row().hasValues())
            {
                operationsQueue.enqueue(new SingletonOperationsBatch(contact.row().delete()));
            }
        }
        else
        {
            ContactData data = contact.contactData();
            List<Operation> operations = new ArrayList<>();
            Set<Id<?>> ids = new LinkedHashSet<>();
            // ids starts with the stored data ids that no delete names. Puts are added to it
            // below, so with stored {A, B}, a delete of B and a put of C, it ends as {A, C}.
            for (Id<?> id : data)
            {
                if (!deletes.contains(id) && !hashDeletes.contains(id.hashId().toString()))
                {
                    ids.add(id);
                }
            }
            ContentValues rawContact = new ContentValues();
            rawContact.put(AndroidContact.REMOTE_VERSION, version);
            // DIRTY is reset to 0 so the provider no longer marks the contact as changed on the
            // device.
            rawContact.put(ContactsContract.RawContacts.DIRTY, 0);
            for (Entity<?> entity : puts.values())
            {
                // The UID goes into the raw contact row. It is kept out of ids and out of the data
                // row writes below.
                if (Uid.TYPE.equals(entity.id().type()))
                {
                    rawContact.put(AndroidContact.UID, ((Uid) entity).uid());
                }
                else
                {
                    ids.add(entity.id());
                }
            }
            // The synced ids are stored as the text of an IdCollectionPropertyState, in set order.
            rawContact.put(ContactData.SYNCED_IDS, new IdCollectionPropertyState(new ArrayList<>(ids)).toString());
            // the raw contact comes first, so new data rows can refer to it, then the groups that memberships refer to
            operations.add(contact.writeOperation(rawContact));
            for (Entity<?> entity : puts.values())
            {
                if (GroupMembership.TYPE.equals(entity.id().type()))
                {
                    Operation group = contact.groupOperation(((GroupMembership) entity).groupName());
                    if (group != null)
                    {
                        operations.add(group);
                    }
                }
            }
            for (Entity<?> entity : puts.values())
            {
                if (!Uid.TYPE.equals(entity.id().type()))
                {
                    // Each data row write gets the raw contact row, so it can refer to a raw
                    // contact that is inserted in this same batch.
                    operations.add(data.putOperation(entity, contact.row()));
                }
            }
            // Only stored rows are deleted. A deleted id with no stored row produces no operation,
            // and a null from deleteOperation is skipped.
            for (Id<?> id : data)
            {
                if (deletes.contains(id) || hashDeletes.contains(id.hashId().toString()))
                {
                    Operation delete = data.deleteOperation(id);
                    if (delete != null)
                    {
                        operations.add(delete);
                    }
                }
            }
            // One SimpleOperationsBatch holds everything, and the queue never splits a batch, so
            // the raw contact and its data rows change together.
            operationsQueue.enqueue(new SimpleOperationsBatch(operations.toArray(new Operation[0])));
        }
        // The callback gets the contact id and the new version in both branches. A null callback
        // is allowed.
        if (onCommitCallback != null)
        {
            onCommitCallback.onCommit(contact.id(), version);
        }
    }
}
