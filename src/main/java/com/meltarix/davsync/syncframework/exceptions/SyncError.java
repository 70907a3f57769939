/*
 * Unchecked exception that ends a sync, optionally with a cause.
 */
package com.meltarix.davsync.syncframework.exceptions;

/**
 * Unchecked error that aborts a sync, wrapping its cause.
 */
public final class SyncError extends RuntimeException
{
    public SyncError(String message)
    {
        super(message);
    }


    public SyncError(String message, Throwable cause)
    {
        super(message, cause);
    }
}
