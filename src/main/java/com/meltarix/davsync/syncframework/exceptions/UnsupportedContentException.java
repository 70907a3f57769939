/*
 * Checked exception that carries only a message, with no cause.
 */
package com.meltarix.davsync.syncframework.exceptions;

public final class UnsupportedContentException extends Exception
{
    public UnsupportedContentException(String message)
    {
        super(message);
    }
}
