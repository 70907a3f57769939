/*
 * Runs one authenticated request. run first makes sure the mobile context is loaded, then takes
 * the subclass's scope, fetches a token for it and sends through the subclass's send. Subclasses
 * fix the response type and say how to read its status and how to free it. A 401 invalidates the
 * scope's token, and the RetryHelper reruns the token-and-send step.
 */
package com.meltarix.portal.android.lib.requestflow;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;

/**
 * Runs a request of an account: loads the mobile context if it is missing, gets the access token
 * of the request's scope and sends the request. An answer 401 (unauthorized) drops the token, and
 * the request is sent once more with a fresh one.
 *
 * @param <R> the response type
 */
public abstract class RequestFlow<R> {

    static final int HTTP_UNAUTHORIZED = 401;

    private final LoginSession loginSession;
    private final AccessTokenProvider accessTokenProvider;

    RequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        this.loginSession = loginSession;
        this.accessTokenProvider = accessTokenProvider;
    }

    /**
     * @return the OAuth scope of the request; null when the account does not use OAuth.
     */
    public abstract String getOAuthScope();

    /**
     * @return false if the request can't be made, e.g. because its service is missing from the
     * mobile context.
     */
    public boolean isRequestReady() {
        return true;
    }

    abstract R send(String accessToken) throws IOException, RequestException;

    abstract int statusCode(R response);

    /**
     * Frees a response that is not handed to the caller.
     */
    abstract void discard(R response);

    R run() throws IOException, RequestException {
        ensureMobileContext();
        if (!isRequestReady()) {
            throw new RequestException("Request not ready: the service is not in the mobile context");
        }
        // Each run builds a fresh RetryHelper, and runWithRetry passes this one instance into
        // every repeat, so the repeats of one run share it.
        return runWithRetry(new RetryHelper(1, 0L));
    }

    private R runWithRetry(final RetryHelper retryHelper) throws IOException, RequestException {
        final String scope = getOAuthScope();
        final R response = send(provideAccessToken(scope));
        // Anything but a 401, including a null response, goes straight to the caller and is not
        // discarded.
        if (response == null || statusCode(response) != HTTP_UNAUTHORIZED) {
            return response;
        }
        // Dropping the scope's token makes the next provideAccessToken call fetch a new token
        // instead of the rejected one.
        accessTokenProvider.invalidateTokenOfScope(scope);
        // The retry helper calls back into this method; the exceptions it throws pass through.
        return retryHelper.retry(() -> {
            // The 401 response is freed only when a repeat is about to replace it; the second
            // lambda returns it unfreed.
            discard(response);
            return runWithRetry(retryHelper);
        }, () -> response);
    }

    private String provideAccessToken(String scope) throws IOException, RequestException {
        try {
            return accessTokenProvider.provideAccessToken(scope);
        } catch (AuthenticatorException | OperationCanceledException e) {
            // These exceptions mean no token can be had, so the session is told before the caller
            // gets a RequestException; an IOException passes through untouched.
            loginSession.handleTokenInvalidException(e);
            throw new RequestException("Could not get an access token", e);
        }
    }

    /**
     * Loads the mobile context unless it is there; when another thread has loaded it while this
     * one waited for the lock, it is not loaded again.
     */
    private void ensureMobileContext() throws RequestException {
        if (loginSession.isMobileContextAvailable()) {
            return;
        }
        // Read before taking the lock, so a different value inside means another thread finished a
        // load meanwhile. Example: threads A and B both read 3; A loads and the version becomes 4;
        // B then sees 4 and skips its own load.
        int version = loginSession.getVersion();
        synchronized (loginSession.getLock()) {
            if (loginSession.getVersion() == version && !loginSession.isMobileContextAvailable()) {
                try {
                    loginSession.requestMobileContext();
                } catch (LoginException e) {
                    // Only LoginException is wrapped; a RequestException from the load passes
                    // through as it is.
                    throw new RequestException("Could not load the mobile context", e);
                }
            }
        }
    }
}
