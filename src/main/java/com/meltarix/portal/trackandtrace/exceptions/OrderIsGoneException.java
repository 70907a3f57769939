/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.meltarix.portal.trackandtrace.exceptions;

public class OrderIsGoneException extends Exception {

    public OrderIsGoneException(final String message) {
        super(message);
    }
}
