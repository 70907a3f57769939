/*
 * A checked exception for an operation that fails before it is sent; the second constructor keeps
 * the underlying error as its cause.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions;

/**
 * An operation could not get ready to be sent (e.g. its local data was missing).
 */
public class PrepareOperationException extends Exception {

    public PrepareOperationException(String message) {
        super(message);
    }

    public PrepareOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
