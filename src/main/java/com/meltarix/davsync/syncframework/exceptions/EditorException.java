/*
 * Checked exception that wraps a cause together with a message.
 */
package com.meltarix.davsync.syncframework.exceptions;

public final class EditorException extends Exception
{
    public EditorException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
