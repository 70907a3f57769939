/*
 * Signals that the tree no longer matches what the sync expected, as a checked exception.
 */
package com.meltarix.davsync.syncframework.exceptions;

/**
 * Thrown when a directory has changed in a way that the sync didn't expect, e.g. when an element to update is gone or
 * its version no longer matches.
 */
public final class OutOfSyncException extends Exception
{
    public OutOfSyncException(String message)
    {
        super(message);
    }


    /**
     * This overload keeps the underlying failure as the cause.
     */
    public OutOfSyncException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
