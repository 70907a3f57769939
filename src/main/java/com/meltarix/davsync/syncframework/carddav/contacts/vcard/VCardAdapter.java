package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The properties of a vCard as entities; iterating returns them. Changes are written into the vCard.
 */
public interface VCardAdapter extends Iterable<Entity<?>>
{
    <T> boolean contains(Id<T> id);

    /**
     * Removes the entity with the given id from the vCard.
     */
    void delete(Id<?> id);

    /**
     * Removes the entity whose id has the given hash id from the vCard.
     */
    void delete(HashId hashId);

    /**
     * Adds the given entity to the vCard or replaces the one with the same id.
     */
    <T> void update(Entity<T> entity);
}
