/*
 * Presents a CardDAV address book, reached through a CardDavBackend, as an Addressbook whose only
 * working parts are its id and the conversion of a change set into transactions. Lookups of
 * entities and directories, and iteration over ids, throw UnsupportedOperationException, and
 * version() returns null.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;

import org.dmfs.jems.iterator.decorators.Mapped;

public final class CardDavAddressBook implements Addressbook
{
    /**
     * Every CardDavTransaction created by transactions() gets this same backend, so all of them
     * queue their work in one place.
     */
    private final CardDavBackend backend;


    public CardDavAddressBook(CardDavBackend backend)
    {
        this.backend = backend;
    }


    @Override
    public Id<Addressbook> id()
    {
        // Pairs the Addressbook TYPE with the backend's collection URI; a new id object is built
        // on each call.
        return (new UriId<>(TYPE, backend.addressbookUri()));
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public <V> Entity<V> entity(Id<V> id)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public <V> Iterator<Entity<V>> entities(Type<V> type)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public <V> Directory<V> directory(Id<V> id)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public Iterator<Transaction<Addressbook>> transactions(TreeTransformation<Addressbook> changeset)
    {
        // The mapping is lazy: a CardDavTransaction is created for an operation only when the
        // caller advances the returned iterator, so the changeset is consumed at the caller's
        // pace.
        return (new Mapped<>(transactionOperation -> new CardDavTransaction(backend, transactionOperation), changeset));
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public String version()
    {
        return null;
    }
}
