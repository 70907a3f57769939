/*
 * Checked exception that carries only a message, with no cause.
 */
package com.meltarix.portal.core.restmail.sync;

public class MissingMailsException extends Exception {
    public MissingMailsException(final String message) {
        super(message);
    }

}
