/*
 * Collects edits to one vCard contact as queued operations and applies them only when commit runs.
 * deleteEntity and putEntity each append an Operation that captures its argument and does nothing
 * else. commit then fetches the VCardAdapter from the Lazy and replays the queue in insertion
 * order against it. delete and subtreeEditor reject the call with UnsupportedOperationException,
 * so only flat entity changes inside the one vCard can be expressed.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

public final class VCardContactEditor implements TreeEditor<Contact> {

    /**
     * LinkedList keeps insertion order, so a delete followed by a put on the same entity is
     * replayed in that order at commit.
     */
    private final List<Operation<?>> operations = new LinkedList<>();
    /**
     * get() is called only inside commit, so the adapter is not loaded while edits are being
     * queued.
     */
    private final Lazy<VCardAdapter> vCard;
    private final Id<Contact> id;

    public VCardContactEditor(Lazy<VCardAdapter> vCard, Id<Contact> id) {
        this.vCard = vCard;
        this.id = id;
    }

    @Override
    public void delete() {
        throw new UnsupportedOperationException("Can't delete a detached vcard.");
    }

    @Override
    public <V> void deleteEntity(Id<V> id) {
        // The vCard is not touched here; the id is captured and resolved against the adapter only
        // during commit.
        operations.add(new DeleteOperation<V>(id));
    }

    @Override
    public void deleteEntity(HashId id) {
        // The HashId is kept apart from a typed Id so that perform reaches the adapter's
        // delete(HashId) overload.
        operations.add(new DeleteByWeakIdOperation<>(id));
    }

    @Override
    public <T> void putEntity(Entity<T> entity) {
        operations.add(new PutEntityOperation<>(entity));
    }

    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) {
        throw new UnsupportedOperationException("VCardContactEditor doesn't support subtrees.");
    }

    @Override
    public void commit(String message, OnCommitCallback<Contact> onCommitCallback) throws EditorException {
        try {
            // One adapter instance is fetched per commit and shared by every queued operation;
            // perform declares no checked exceptions, so the caught ProtocolException,
            // ProtocolError and IOException can only come from get(), and they are rethrown as
            // EditorException with the cause attached.
            VCardAdapter vCard = this.vCard.get();
            // A runtime exception from one operation stops the loop, so later operations are not
            // applied and that exception is not wrapped.
            for (Operation<?> operation : operations) {
                operation.perform(vCard);
            }
        } catch (ProtocolException | ProtocolError | IOException e) {
            throw new EditorException("Could not retrieve VCard", e);
        }
    }

    /**
     * The type parameter only ties each operation to the generic type of its captured id or
     * entity; perform receives the already resolved adapter.
     */
    private interface Operation<V> {
        void perform(VCardAdapter vCard);
    }

    private static final class DeleteOperation<V> implements Operation<V> {
        private final Id<V> id;

        private DeleteOperation(Id<V> id) {
            this.id = id;
        }

        @Override
        public void perform(VCardAdapter vCard) {
            vCard.delete(id);
        }
    }

    private static final class DeleteByWeakIdOperation<V> implements Operation<V> {
        private final HashId id;

        private DeleteByWeakIdOperation(HashId id) {
            this.id = id;
        }

        @Override
        public void perform(VCardAdapter vCard) {
            vCard.delete(id);
        }
    }

    private static final class PutEntityOperation<V> implements Operation<V> {
        private final Entity<V> entity;

        private PutEntityOperation(Entity<V> entity) {
            this.entity = entity;
        }

        @Override
        public void perform(VCardAdapter vCard) {
            vCard.update(entity);
        }
    }

}
