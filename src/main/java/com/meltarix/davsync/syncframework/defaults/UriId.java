/*
 * Identifies an element of the given type by the string form of a URI.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;

/**
 * An {@link com.meltarix.davsync.syncframework.model.Id} made of a {@link URI}.
 */
public final class UriId<T> extends DelegatingStringId<T>
{
    public UriId(Type<T> type, URI uri)
    {
        // The method reference binds the URI now, so a null URI fails at construction. The text
        // itself is read only when it is asked for.
        super(type, uri::toString);
    }
}
