/*
 * Represents a contact that exists on the server but not locally. It is applied as one tree
 * operation that writes every vCard entity into a fresh contact and commits it with the server
 * ETag.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardAdapter;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.SingletonTreeTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

/**
 * A {@link ChangeSet} when a new contact is added on the server which must be synced to the client.
 */
public final class NewCardDavContactChangeSet implements ChangeSet<Contact>
{
    private final Id<Contact> id;
    private final VCardAdapter vCard;
    private final String eTag;


    public NewCardDavContactChangeSet(Id<Contact> id, VCardAdapter vCard, String eTag)
    {
        this.id = id;
        this.vCard = vCard;
        this.eTag = eTag;
    }


    @Override
    public Id<Contact> id()
    {
        return id;
    }


    @Override
    public TreeTransformation<Contact> treeTransformation()
    {
        // The transformation wraps a single operation for this contact; the vCard is not iterated
        // until the operation is applied.
        return new SingletonTreeTransformation<Contact>(new TreeOperation<Contact>()
        {
            @Override
            public void apply(TreeEditor<Contact> editor) throws OutOfSyncException, PatchException, EditorException,
                RemoteException, OperationApplicationException
            {
                // Every entity is put, since with no local copy there is nothing to compare or
                // delete.
                for (Entity e : vCard)
                {
                    editor.putEntity(e);
                }
                // The server ETag is passed as the committed version; no callback is given, so the
                // editor's result is not observed here.
                editor.commit(eTag, null);
            }
        });
    }
}
