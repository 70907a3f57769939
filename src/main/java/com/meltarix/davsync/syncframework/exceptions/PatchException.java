/*
 * Checked exception wrapping an Exception cause, not any Throwable, with a message.
 */
package com.meltarix.davsync.syncframework.exceptions;

public final class PatchException extends Exception
{
    public PatchException(String message, Exception cause)
    {
        super(message, cause);
    }
}
