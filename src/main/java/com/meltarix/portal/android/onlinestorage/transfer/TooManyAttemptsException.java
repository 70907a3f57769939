/*
 * An unchecked exception that offers the four standard RuntimeException constructors for a
 * message, a cause, both or neither, so callers need not declare it.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

public class TooManyAttemptsException extends RuntimeException {
    public TooManyAttemptsException() {
        super();
    }

    public TooManyAttemptsException(String detailMessage) {
        super(detailMessage);
    }

    public TooManyAttemptsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TooManyAttemptsException(Throwable throwable) {
        super(throwable);
    }
}
