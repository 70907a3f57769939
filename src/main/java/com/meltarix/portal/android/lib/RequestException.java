/*
 * Wraps a request failure and keeps the causing exception in its own field as well as in the
 * standard cause.
 */
package com.meltarix.portal.android.lib;

/**
 * Thrown when a request to a backend could not be done. The failure that caused it, if any, is
 * kept as the inner exception so callers can tell network, login and other failures apart.
 */
public class RequestException extends Exception {

    /**
     * The same object as getCause() in the two wrapping constructors.
     */
    private final Throwable innerException;

    public RequestException(String message) {
        super(message);
        this.innerException = null;
    }

    public RequestException(Throwable innerException) {
        super(innerException);
        this.innerException = innerException;
    }

    public RequestException(String message, Throwable innerException) {
        super(message, innerException);
        this.innerException = innerException;
    }

    /**
     * Returns null when the exception was built from a message alone.
     */
    public Throwable getInnerException() {
        return innerException;
    }
}
