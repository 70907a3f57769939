package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;

/**
 * An {@link Entity} representing a contact's photo.
 * <p>
 * There can be only at most one photo.
 */
public interface Photo extends Entity<Photo>
{
    /**
     * The URI of the photo.
     * 
     * @return The URI of the photo.
     */
    URI photoUri();


    /**
     * Image data of the photo.
     * 
     * @return Image data of the photo.
     */
    byte[] imageData();

    /*
     * The {@link Type}.
     */
    static Type<Photo> TYPE = new Type<Photo>()
    {

        // At most one photo per contact.
        @Override
        public Id<Photo> idOf(Photo el)
        {
            // All photos share this one fixed id, no matter which URI they hold.
            return ID;
        }


        @Override
        public boolean valuesEqual(Photo el1, Photo el2)
        {
            URI uri1 = el1.photoUri();
            // Only the URI is compared and imageData is ignored. New bytes under the same URI are
            // not seen as a change.
            return uri1 != null && uri1.equals(el2.photoUri()) || uri1 == null && el2.photoUri() == null;
        }


        @Override
        public String toString()
        {
            return "Photo:";
        }
    };

    /**
     * The {@link Id}.
     * <p>
     * There can be only at most one photo entry.
     */
    static Id<Photo> ID = new TypeId<Photo>(Photo.TYPE);
}
