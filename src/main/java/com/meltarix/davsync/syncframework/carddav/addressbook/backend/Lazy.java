/*
 * A deferred value whose loading can fail with the HTTP-layer exceptions declared on get.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A value that is loaded (from the server) only when it's needed.
 */
public interface Lazy<T>
{
    /**
     * Loading can happen on each call. Wrapping the value in Cached makes it load once.
     */
    T get() throws ProtocolException, ProtocolError, IOException;
}
