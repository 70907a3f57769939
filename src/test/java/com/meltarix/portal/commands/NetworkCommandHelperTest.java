/*
 * Checks how NetworkCommandHelper turns a RequestException into a QueueException subtype, chosen
 * by the exception's cause. An invalid-grant login or authenticator failure becomes a permanent
 * InvalidTokenException, and one kind of LoginException becomes an AccountUnavailableException. An
 * IO failure, another LoginException or a missing cause yields an exception that is not permanent.
 * handleRequestException throws the same converted type instead of returning it.
 */
package com.meltarix.portal.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.AuthenticatorException;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

import org.junit.Test;

import java.io.IOException;

public class NetworkCommandHelperTest {

    @Test
    public void anInvalidGrantIsAPermanentTokenFailure() {
        // The message starts with Perm.INVALID_GRANT, and the converted exception keeps this very
        // LoginException as its cause.
        final LoginException cause = new LoginException(1, "Perm.INVALID_GRANT: token revoked");
        final QueueException login = NetworkCommandHelper.convertRequestException(new RequestException(cause));
        assertTrue(login instanceof InvalidTokenException);
        assertTrue(login.isPermanentFailure());
        assertSame(cause, login.getCause());

        // An AuthenticatorException with the same message maps the same way, so the match does not
        // rest on the cause being a LoginException.
        final QueueException authenticator = NetworkCommandHelper.convertRequestException(
                new RequestException(new AuthenticatorException("Perm.INVALID_GRANT")));
        assertTrue(authenticator instanceof InvalidTokenException);
    }

    @Test
    public void aLoggedOutUserMeansTheAccountIsGone() {
        final QueueException exception = NetworkCommandHelper.convertRequestException(
                new RequestException(new LoginException(0, 0)));
        assertTrue(exception instanceof AccountUnavailableException);
        assertTrue(exception.isPermanentFailure());
    }

    @Test
    public void otherFailuresMayBeRetried() {
        final IOException timeout = new IOException("timeout");
        final QueueException network = NetworkCommandHelper.convertRequestException(new RequestException(timeout));
        // An IOException cause becomes NoNetworkCommandException, which is not permanent, and the
        // IOException itself stays the cause.
        assertTrue(network instanceof NoNetworkCommandException);
        assertFalse(network.isPermanentFailure());
        assertSame(timeout, network.getCause());

        // a temporary login failure and a request that never got a cause are both retried
        assertFalse(NetworkCommandHelper.convertRequestException(
                new RequestException(new LoginException(2, 0))).isPermanentFailure());
        // With no cause, the RequestException itself becomes the cause of the converted exception.
        final RequestException bare = new RequestException("Request not ready");
        final QueueException notReady = NetworkCommandHelper.convertRequestException(bare);
        assertFalse(notReady.isPermanentFailure());
        assertSame(bare, notReady.getCause());
    }

    @Test
    public void handleRequestExceptionThrowsTheConvertedException() {
        try {
            // fail is reached only if handleRequestException returns normally for this input.
            NetworkCommandHelper.handleRequestException(new RequestException(new LoginException(0, 0)));
            fail("expected an exception");
        } catch (QueueException e) {
            // Comparing getClass rather than using instanceof means a subclass of
            // AccountUnavailableException would not pass.
            assertEquals(AccountUnavailableException.class, e.getClass());
        }
    }
}
