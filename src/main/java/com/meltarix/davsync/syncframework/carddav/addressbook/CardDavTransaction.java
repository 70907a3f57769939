/*
 * Transaction.commit builds a private AddressbookEditor over the backend and hands it to the
 * stored operation. The operation reaches contacts only through subtreeEditor, which picks a
 * new-contact or existing-contact editor from the shape of the id. Every contact editor shares the
 * same backend, and the address book editor's commit is what calls backend.commit. So the
 * operation must first make its contact edits and then commit the address book editor for the
 * queued work to be triggered.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.contacts.CardDavContactEditor;
import com.meltarix.davsync.syncframework.carddav.contacts.NewCardDavContactEditor;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link Transaction} that applies one {@link TreeOperation} to the server's address book. Its editor only hands out
 * contact editors: contacts whose id is a path (leading slash) exist on the server, others are new. Committing the
 * address book sends the queued changes.
 */
public final class CardDavTransaction implements Transaction<Addressbook>
{
    /**
     * This backend is shared with every contact editor made in this transaction.
     */
    private final CardDavBackend backend;
    /**
     * This operation drives all edits. The transaction only supplies the editor.
     */
    private final TreeOperation<Addressbook> operation;


    public CardDavTransaction(CardDavBackend backend, TreeOperation<Addressbook> operation)
    {
        this.backend = backend;
        this.operation = operation;
    }


    @Override
    public void commit()
            throws PatchException, RemoteException, EditorException, OutOfSyncException, ProtocolException, OperationApplicationException
    {
        // A fresh editor is made for each commit call. backend.commit runs only if the operation
        // calls commit on that editor.
        operation.apply(new AddressbookEditor(backend));
    }


    /**
     * Only subtreeEditor and commit do anything. Every other method throws
     * UnsupportedOperationException, so an operation that tries to delete the address book or put
     * entities on it fails at that step.
     */
    private static final class AddressbookEditor implements TreeEditor<Addressbook>
    {
        private final CardDavBackend backend;


        private AddressbookEditor(CardDavBackend backend)
        {
            this.backend = backend;
        }


        @Override
        public void delete()
        {
            throw new UnsupportedOperationException("Addressbooks can't be removed");
        }


        @Override
        public <V> void deleteEntity(Id<V> id)
        {
            throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
        }


        @Override
        public void deleteEntity(HashId id)
        {
            throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
        }


        @Override
        public <V> void putEntity(Entity<V> entity)
        {
            throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
        }


        @SuppressWarnings("unchecked")
        @Override
        public <V> TreeEditor<V> subtreeEditor(Id<V> id)
        {
            // Any id whose type is not Contact.TYPE is rejected before the unchecked casts below,
            // which rely on V being Contact.
            if (!Contact.TYPE.equals(id.type()))
            {
                throw new IllegalArgumentException(String.format("Ids of type %s are not supported by CardDAV addressbooks", id.type()));
            }
            // ids without a leading slash belong to contacts that don't exist on the server yet
            if (!id.toString().startsWith("/"))
            {
                // For example, an id whose string is abc is treated as new, while one whose string
                // starts with a slash goes to the lookup below.
                return (TreeEditor<V>) new NewCardDavContactEditor(backend, (Id<Contact>) id);
            }
            // The existing contact's resource is fetched from the backend by id. The same id is
            // given to the editor so it can address that resource.
            return (TreeEditor<V>) new CardDavContactEditor(backend, backend.vCardResource((Id<Contact>) id), (Id<Contact>) id);
        }


        @Override
        public void commit(String version, OnCommitCallback<Addressbook> onCommitCallback) throws EditorException
        {
            // The version and callback are not used. The only effect is committing the shared
            // backend.
            backend.commit();
        }
    }
}
