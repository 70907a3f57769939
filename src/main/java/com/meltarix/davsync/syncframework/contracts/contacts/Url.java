package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;

/**
 * An {@link Entity} representing an URL record.
 */
public interface Url extends Entity<Url>
{
    /**
     * The URI of the URL record.
     * 
     * @return The URI.
     */
    URI uri();


    /**
     * The type of the URL. These constants are defined in android.provider.ContactsContract.CommonDataKinds.Website.
     * 
     * @return The type of the URL.
     */
    int type();

    /*
     * The {@link Type}.
     */
    static Type<Url> TYPE = new Type<Url>()
    {

        @Override
        public Id<Url> idOf(Url el)
        {
            URI uri = el.uri();
            // A URL with no URI falls back to the type-only id, so all URI-less URLs share it and
            // collapse into one entry. URLs with a URI are keyed by that URI.
            return uri == null ? new TypeId<Url>(this) : new UriId<Url>(Url.TYPE, uri);
        }


        @Override
        public boolean valuesEqual(Url el1, Url el2)
        {
            URI uri1 = el1.uri();
            // Only the URI is compared, so a change in type alone is not detected as a change.
            return uri1 != null && uri1.equals(el2.uri()) || uri1 == null && el2.uri() == null;
        }


        @Override
        public String toString()
        {
            return "Url:";
        }
    };
}
