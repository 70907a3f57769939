/*
 * Marks an account's refused token as a permanent queue failure, keeping the login error as its
 * cause.
 */
package com.meltarix.portal.commands;

/**
 * The account's token was refused for good (an invalid grant): retrying cannot help until the user
 * logs in again, so the failure is permanent.
 */
public class InvalidTokenException extends QueueException {

    public InvalidTokenException(final String message, final Throwable cause) {
        super(message, true, cause);
    }
}
