/*
 * Sorts a command's RequestException by its inner exception into one of three QueueException
 * kinds: an invalid-grant token error, a logged-out account, or a connection problem that may be
 * retried. Commands call handleRequestException from their catch blocks, so the converted
 * exception leaves doCommand at once.
 */
package com.meltarix.portal.commands;

import android.accounts.AuthenticatorException;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

/**
 * Turns a failed network request of a command into the {@link QueueException} that tells the queue
 * whether the work may be retried.
 */
public final class NetworkCommandHelper {

    /**
     * Matched as a substring of the inner exception's message, so any wording around it still
     * counts.
     */
    private static final String INVALID_GRANT = "Perm.INVALID_GRANT";

    private NetworkCommandHelper() {
    }

    /**
     * Always throws the exception {@link #convertRequestException(RequestException)} gives.
     */
    public static void handleRequestException(final RequestException requestException) throws QueueException {
        throw convertRequestException(requestException);
    }

    /**
     * The token refused for good (an invalid grant) gives a permanent {@link InvalidTokenException};
     * a login that failed because the user is logged out (status 0) means the account is gone; every
     * other failure is taken for a connection problem that a retry may mend.
     */
    public static QueueException convertRequestException(final RequestException requestException) {
        final Throwable cause = requestException.getInnerException();
        // Checked before the status-0 test, so a LoginException with status 0 whose message holds
        // Perm.INVALID_GRANT becomes an InvalidTokenException, not an account loss.
        if ((cause instanceof LoginException || cause instanceof AuthenticatorException)
                && cause.getMessage() != null && cause.getMessage().contains(INVALID_GRANT)) {
            return new InvalidTokenException("Invalid Token", cause);
        }
        if (cause instanceof LoginException && ((LoginException) cause).getStatus() == 0) {
            final AccountUnavailableException accountUnavailable =
                    new AccountUnavailableException("Account is logged out: " + cause.getMessage());
            // The constructor takes only a message, so the login error is attached here.
            accountUnavailable.initCause(cause);
            return accountUnavailable;
        }
        return new NoNetworkCommandException("Problem connecting: " + requestException.getMessage(),
                cause != null ? cause : requestException);
    }
}
