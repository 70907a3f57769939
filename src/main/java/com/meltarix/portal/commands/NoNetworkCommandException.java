/*
 * Queue failure for a missing network; both constructors pass false to QueueException as the
 * permanent flag.
 */
package com.meltarix.portal.commands;

public class NoNetworkCommandException extends QueueException {

    public NoNetworkCommandException(String message) {
        super(message, false);
    }
    public NoNetworkCommandException(final String message, final Throwable cause) {
        super(message, false, cause);
    }
}
