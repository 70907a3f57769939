/*
 * Uploads local edits of an already-synced contact. A single tree operation puts every modified
 * entity, deletes every removed one by hash id, and commits against the contact's remote version.
 * On success, one combined batch is queued that records the new id and version and acknowledges
 * the local changes. On an EditorException, the contact's identifier is reset instead.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.backend.ContactData;
import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.MultiOperationsBatch;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.SingletonTreeTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import timber.log.Timber;

public final class ModifiedContactChangeSet implements ChangeSet<Contact>
{
    private final ContactsBackend backend;
    /**
     * The change set's own id. It is distinct from the id the editor reports on commit, and both
     * are passed to updatedContact.
     */
    private final Id<Contact> id;
    private final AndroidContact contact;
    private final OperationsQueue operationsQueue;


    public ModifiedContactChangeSet(
            Id<Contact> id,
            AndroidContact contact, ContactsBackend backend, OperationsQueue operationsQueue)
    {
        this.backend = backend;
        this.id = id;
        this.contact = contact;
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
        return new SingletonTreeTransformation<>(
                new TreeOperation<Contact>()
                {
                    @Override
                    public void apply(TreeEditor<Contact> editor) throws OutOfSyncException, PatchException,
                            EditorException, RemoteException, OperationApplicationException
                    {
                        // Held in a final local so the commit callback acknowledges the same
                        // ContactData whose changes were written.
                        final ContactData contactData = contact.contactData();
                        Iterator<Id<?>> modified = contactData.modifiedIds();
                        while (modified.hasNext())
                        {
                            editor.putEntity(contactData.entity(modified.next()));
                        }
                        // Deletions run after all puts, each one addressed by the HashId of the
                        // removed entity.
                        Iterator<HashId> deleted = contactData.deletedHashIds();
                        while (deleted.hasNext())
                        {
                            editor.deleteEntity(deleted.next());
                        }

                        // Commits with the contact's remoteVersion, where the unsynced case passes
                        // null.
                        editor.commit(contact.remoteVersion(), new OnCommitCallback<Contact>()
                        {
                            @Override
                            public void onCommit(Id<Contact> id, String version) throws RemoteException,
                                    OperationApplicationException
                            {
                                // Both batches are queued as one unit: the contact is updated from
                                // the change-set id to the committed id with the new version, and
                                // the changes are acknowledged. The outer-class qualifier is
                                // needed because the callback parameter id shadows the field. A
                                // null uid is passed, so no UID is written here.
                                operationsQueue.enqueue(new MultiOperationsBatch(
                                        backend
                                                .updatedContact(ModifiedContactChangeSet.this.id, id)
                                                .updateOperationsBatch(version, null),
                                        contactData.acknowledgeOperations()
                                        ));
                            }


                            @Override
                            public void onError(Throwable throwable) throws Throwable
                            {
                                // Every error is logged but none is rethrown. Only an
                                // EditorException queues an identifier reset; other errors end
                                // after logging.
                                Timber.e(throwable, "error while modifying contact");
                                if (throwable instanceof EditorException)
                                {
                                    operationsQueue.enqueue(contact.resetContactIdentifier());
                                }
                            }
                        });
                    }
                }
        );
    }
}
