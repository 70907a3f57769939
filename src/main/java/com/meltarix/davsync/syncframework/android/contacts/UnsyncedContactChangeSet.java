/*
 * Performs the first upload of a contact that has never been synced. A single tree operation puts
 * every entity of the contact plus a Uid entity, then commits with no prior version. On commit,
 * one combined batch is queued that stores the committed id, the etag and the UID, and
 * acknowledges the local data. Errors are rethrown to the caller.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.backend.ContactData;
import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidUid;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.MultiOperationsBatch;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.defaults.SingletonTreeTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

public final class UnsyncedContactChangeSet implements ChangeSet<Contact>
{
    private final Id<Contact> id;
    private final AndroidContact contact;
    private final ContactsBackend backend;
    private final OperationsQueue operationsQueue;


    public UnsyncedContactChangeSet(
            Id<Contact> id,
            AndroidContact contact,
            ContactsBackend contactsBackend,
            OperationsQueue operationsQueue)
    {
        this.id = id;
        this.contact = contact;
        this.backend = contactsBackend;
        this.operationsQueue = operationsQueue;
    }


    @Override
    public Id<Contact> id()
    {
        return id;
    }


    @Override
    public TreeTransformation<Contact> treeTransformation()
    {
        return new SingletonTreeTransformation<>(new TreeOperation<Contact>()
        {
            @Override
            public void apply(TreeEditor<Contact> editor) throws OutOfSyncException, PatchException, EditorException,
                    RemoteException, OperationApplicationException
            {
                final ContactData contactData = contact.contactData();
                // Iterates all ids rather than only modified ones, since the remote side holds
                // nothing yet.
                Iterator<Id<?>> ids = contactData.iterator();
                while (ids.hasNext())
                {
                    editor.putEntity(contactData.entity(ids.next()));
                }

                // The same Uid instance is put into the tree and read again in onCommit. The UID
                // stored locally is therefore taken from the same object that was uploaded.
                final Uid uid = new AndroidUid(contact);
                editor.putEntity(uid);

                // A null version is passed here, where ModifiedContactChangeSet passes the
                // contact's remote version.
                editor.commit(null, new OnCommitCallback<Contact>()
                {
                    @Override
                    public void onCommit(Id<Contact> id, String etag) throws RemoteException,
                            OperationApplicationException
                    {
                        // Uses the outer-class id, shadowed by the callback parameter, as the
                        // local contact id. The committed id, etag and uid are recorded together
                        // with the acknowledgement in one batch.
                        operationsQueue.enqueue(
                                new MultiOperationsBatch(
                                        backend.updatedContact(UnsyncedContactChangeSet.this.id, id).updateOperationsBatch(etag, uid.uid()),
                                        contactData.acknowledgeOperations()
                                )
                        );
                    }


                    @Override
                    public void onError(Throwable throwable) throws Throwable
                    {
                        // Rethrowing lets the failure propagate, and nothing is queued for the
                        // contact in this case.
                        throw throwable;
                    }
                });

            }
        });
    }

}
