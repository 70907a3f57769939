/*
 * Memoises a Lazy value. The first successful non-null result is stored and returned from then on.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link Lazy} that loads the value of another {@link Lazy} once and returns the same value on each call.
 */
public final class Cached<T> implements Lazy<T>
{
    private final Lazy<T> delegate;
    /**
     * This field stays null until a load succeeds and returns a non-null value.
     */
    private T value;


    public Cached(Lazy<T> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public synchronized T get() throws ProtocolException, ProtocolError, IOException
    {
        // A null result is treated as not loaded, so it is fetched again on the next call. If get
        // throws, value stays null and the next call retries.
        if (value == null)
        {
            value = delegate.get();
        }
        return value;
    }
}
