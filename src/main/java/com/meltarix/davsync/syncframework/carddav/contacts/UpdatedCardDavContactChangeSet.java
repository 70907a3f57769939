/*
 * Represents a contact whose server copy changed since the last sync. It is applied as one tree
 * operation that brings the local contact in line with the server vCard. Entities that are new on
 * the server or have different values are put, local entities missing from the vCard are deleted,
 * and the result is committed with the server ETag.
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
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

public final class UpdatedCardDavContactChangeSet implements ChangeSet<Contact>
{
    private final Id<Contact> id;
    private final VCardAdapter vCard;
    private final String eTag;
    /**
     * The local contact as known before the change; it supplies the entities that are compared
     * against the vCard.
     */
    private final Directory<Contact> localContact;


    public UpdatedCardDavContactChangeSet(Id<Contact> id, VCardAdapter vCard, String eTag,
        Directory<Contact> localContact)
    {
        this.id = id;
        this.vCard = vCard;
        this.eTag = eTag;
        this.localContact = localContact;
    }


    @Override
    public Id<Contact> id()
    {
        return id;
    }


    @Override
    public TreeTransformation<Contact> treeTransformation()
    {
        return new SingletonTreeTransformation<Contact>(new TreeOperation<Contact>()
        {
            @Override
            public void apply(TreeEditor<Contact> editor) throws OutOfSyncException, PatchException, EditorException,
                RemoteException, OperationApplicationException
            {
                for (Entity e : vCard)
                {
                    if (localContact.contains(e.id()))
                    {
                        Entity localEntity = localContact.entity(e.id());
                        // Values are compared through the entity's type, so an entity with the
                        // same id and equal values is not rewritten.
                        if (!e.id().type().valuesEqual(e, localEntity))
                        {
                            editor.putEntity(e);
                        }
                    }
                    else
                    {
                        editor.putEntity(e);
                    }
                }

                // Iterating the local directory yields entity ids; any id the server vCard no
                // longer contains is deleted locally.
                for (Id<?> id : localContact)
                {
                    if (!vCard.contains(id))
                    {
                        editor.deleteEntity(id);
                    }
                }

                // The server ETag is passed as the version and no callback is given.
                editor.commit(eTag, null);
            }
        });
    }
}
