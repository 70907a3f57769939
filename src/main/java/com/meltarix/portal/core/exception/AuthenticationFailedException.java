/*
 * Signals failed authentication as a MessagingException, built either from a message alone or from
 * a reason plus the underlying cause; its permanent-failure flag stays false unless set later.
 */
package com.meltarix.portal.core.exception;

/**
 * Thrown when authentication fails.
 */
public class AuthenticationFailedException extends MessagingException {
    public static final long serialVersionUID = -1L;

    public AuthenticationFailedException(String message) {
        super(message);
    }

    public AuthenticationFailedException(String reason, Throwable throwable) {
        super(reason, throwable);
    }
}
