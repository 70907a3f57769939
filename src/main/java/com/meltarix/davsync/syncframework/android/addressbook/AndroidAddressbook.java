/*
 * Presents the contacts held by a ContactsBackend as the address book tree. Every child is a
 * contact directory, and no entities exist at the address book level. The version is the backend's
 * sync token. Iteration and directory listing walk the backend's ids lazily. Each tree operation
 * is wrapped in an AddressbookTransaction that shares the same backend and OperationsQueue.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.contacts.AndroidContactDirectory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;

import org.dmfs.iterators.EmptyIterator;
import org.dmfs.jems.iterator.decorators.Mapped;

public final class AndroidAddressbook implements Addressbook {

    private final ContactsBackend contactsBackend;
    private final OperationsQueue operationsQueue;

    public AndroidAddressbook(ContactsBackend contactsBackend, OperationsQueue operationsQueue) {
        this.contactsBackend = contactsBackend;
        this.operationsQueue = operationsQueue;
    }

    @Override
    public String version() {
        return contactsBackend.syncToken();
    }

    @Override
    public <V> boolean contains(Id<V> id) {
        return contactsBackend.contains(id);
    }

    @Override
    public <V> Entity<V> entity(Id<V> id) {
        throw new UnsupportedOperationException("Entities are not supported by Addressbooks");
    }

    @Override
    public <V> Iterator<Entity<V>> entities(Type<V> type) {
        // This matches entity(): the address book has no entities, so any type yields an empty
        // iterator rather than an exception.
        return EmptyIterator.instance();
    }

    @Override
    public <V> Directory<V> directory(Id<V> id) {
        // Only Contact ids are accepted, and the check is what makes the cast to Id<Contact> hold.
        if (!Contact.TYPE.equals(id.type())) {
            throw new IllegalArgumentException(
                String.format("Ids of type %s are not supported by AndroidAddressbook", id.type().toString()));
        }
        return (Directory<V>) new AndroidContactDirectory(contactsBackend.contact((Id<Contact>) id));
    }

    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type) {
        // Other types have no directories here, so they get an empty iterator instead of the
        // exception that directory() throws.
        if (!Contact.TYPE.equals(type)) {
            return EmptyIterator.instance();
        }
        // Each backend id is turned into a directory only as the caller advances the iterator.
        return new Mapped<>(this::newDirectory, contactsBackend.iterator());
    }

    private Directory newDirectory(Id id) {
        return new AndroidContactDirectory(contactsBackend.contact((Id<Contact>) id));
    }

    @Override
    public Iterator<Transaction<Addressbook>> transactions(TreeTransformation<Addressbook> transformations) {
        // The mapping is lazy: one AddressbookTransaction is built per operation, as the caller
        // advances.
        return new Mapped<>(this::newTransaction, transformations);
    }

    private Transaction newTransaction(TreeOperation transformation) {
        return new AddressbookTransaction(contactsBackend, operationsQueue, transformation);
    }

    @Override
    public Iterator<Id<?>> iterator() {
        return new Mapped<>(AndroidAddressbook::identity, contactsBackend.iterator());
    }

    /**
     * Only widens each raw backend id to Id<?> for the returned iterator; the id itself is
     * returned unchanged.
     */
    @SuppressWarnings("unchecked")
    private static Id identity(Id id) {
        return id;
    }

    @Override
    public Id<Addressbook> id() {
        return Addressbook.ID;
    }
}
