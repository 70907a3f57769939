/*
 * Adapts a local Android contact into the sync model's Contact tree. Its entity ids come from the
 * contact's data plus one synthetic Uid entity, built from the contact by AndroidUid. Every lookup
 * and iteration goes back to contact.contactData() at call time. The contact has no child
 * directories and offers no transactions.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidUid;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.defaults.Fluent;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.iterators.EmptyIterator;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;

public final class AndroidContactDirectory implements Contact
{
    private final AndroidContact contact;


    public AndroidContactDirectory(AndroidContact contact)
    {
        this.contact = contact;
    }


    @Override
    public String version()
    {
        return contact.remoteVersion();
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        // Uid.ID always counts as contained, whether or not the contact data holds it, because it
        // is synthesized in entity().
        return contact.contactData().contains(id) || Uid.ID.equals(id);
    }


    @SuppressWarnings("unchecked")
    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        // The Uid check comes first, so Uid.ID is always served by AndroidUid and never looked up
        // in the contact data.
        if (Uid.ID.equals(id))
        {
            return (Entity<V>) new AndroidUid(contact);
        }
        return contact.contactData().entity(id);
    }


    @SuppressWarnings("unchecked")
    @Override
    public <V> Iterator<Entity<V>> entities(Type<V> type)
    {
        // Uid is served as a single-element iterator. Every other type filters the contact data's
        // ids by type, and each entity is fetched as the iterator advances.
        if (Uid.TYPE.equals(type))
        {
            return new SingletonIterator<Entity<V>>((Entity) entity(Uid.ID));
        }
        return
                new Fluent<Id<?>>(contact.contactData().iterator())
                        .filtered(id -> type.equals(id.type()))
                        .mapped(id -> (Entity<V>) contact.contactData().entity(id));
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        throw new NoSuchElementException("Contacts don't contain any directories.");
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        return EmptyIterator.instance();
    }


    @Override
    public Iterator<Transaction<Contact>> transactions(TreeTransformation<Contact> treeTransformation)
    {
        return EmptyIterator.instance();
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        // Order is all contact-data ids first, then Uid.ID last. This matches the membership rules
        // of contains().
        return new Serialized<Id<?>>(contact.contactData().iterator(), new SingletonIterator<>(Uid.ID));
    }


    @Override
    public Id<Contact> id()
    {
        // The id is the contact's source string parsed as a URI. URI.create throws
        // IllegalArgumentException if that string is not a valid URI.
        return new UriId<>(Contact.TYPE, URI.create(contact.source()));
    }

}
