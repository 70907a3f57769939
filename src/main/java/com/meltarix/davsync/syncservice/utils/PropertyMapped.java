/*
 * Walks the responses lazily and keeps at most one matching response buffered in next; hasNext
 * fills the buffer and next empties it.
 */
package com.meltarix.davsync.syncservice.utils;

import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.iterators.AbstractBaseIterator;

/**
 * Iterates the values of the given property in the given responses. Responses that don't hold the property with
 * status 200 are skipped.
 */
public final class PropertyMapped<T> extends AbstractBaseIterator<T>
{
    private final PropertyType<T> property;
    private final Iterator<? extends Response> responses;
    private Response next;


    public PropertyMapped(PropertyType<T> property, Iterator<? extends Response> responses)
    {
        this.property = property;
        this.responses = responses;
    }


    @Override
    public boolean hasNext()
    {
        // Skips responses until one has the property with status OK and a non-null value; repeated
        // hasNext calls keep the same buffered response, so none is skipped twice.
        while (next == null && responses.hasNext())
        {
            Response candidate = responses.next();
            if (HttpStatus.OK.equals(candidate.propertyStatus(property)) && candidate.propertyValue(property) != null)
            {
                next = candidate;
            }
        }
        return next != null;
    }


    @Override
    public T next()
    {
        // Fills the buffer if needed, so next works without a prior hasNext.
        if (!hasNext())
        {
            throw new NoSuchElementException("No further responses with " + property);
        }
        T result = next.propertyValue(property);
        // Clearing it lets the following hasNext move on.
        next = null;
        return result;
    }
}
