package com.meltarix.portal.account;

import com.meltarix.portal.commands.QueueException;

/**
 * Exception indicating a unavailable account.
 */
public class AccountUnavailableException extends QueueException {

    /**
     * Basic constructor.
     * @param message the error message.
     */
    public AccountUnavailableException(String message) {
        // Every instance passes true as the second QueueException argument.
        super(message, true);
    }
}
