package com.meltarix.portal.core.exception;

/**
 * Thrown when an account is locked.
 */
public class AccountLockedException extends MessagingException {

    public static final long serialVersionUID = -1L;

    /**
     * Uses a fixed message and the default non-permanent failure flag.
     */
    public AccountLockedException() {
        super("account is locked for some reason");
    }
}
