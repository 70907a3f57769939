/*
 * Fetches bearer tokens per scope for one Android account through AccountManager and keeps them in
 * memory so repeated requests skip the authenticator. provideAccessTokenDetails checks the scope
 * cache; on a miss, retrieveAccessToken blocks on AccountManager.getAuthToken, the result is
 * cached, and the returned AccessToken is always rebuilt from the cache with the "Bearer " prefix
 * and any recorded expiry. Error codes in the authenticator's result bundle are turned into
 * exceptions by throwExceptionFromError. Invalidation drops cached scopes and also asks
 * AccountManager to invalidate the token, so the next request gets a fresh one.
 */
package com.meltarix.portal.android.lib.requestflow;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.os.Bundle;

import com.meltarix.portal.android.lib.string.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides access token. It caches the tokens to avoid frequent calls.
 */
public class AccessTokenProvider {

    /**
     * Added only when building the returned AccessToken; both caches hold the bare token, so
     * invalidateAuthToken receives the value exactly as AccountManager issued it.
     */
    public static final String ACCESS_TOKEN_PREFIX = "Bearer ";

    /**
     * AccountManager's hidden key for a token's expiry time in the authenticator's result.
     */
    private static final String KEY_CUSTOM_TOKEN_EXPIRY = "android.accounts.expiry";

    private final Account androidAccount;
    private final AccountManager accountManager;

    /**
     * Keyed by scope, holds bare tokens. A scope stays cached until invalidateTokenOfScope or
     * invalidateAllAccessTokens removes it.
     */
    private Map<String, String> scopeTokenCache = new HashMap<String, String>();
    /**
     * Keyed by the bare token rather than by scope; a token gets an entry only when the
     * authenticator reported a positive expiry.
     */
    private Map<String, Long> tokenExpiryCache = new HashMap<String, Long>();

    public AccessTokenProvider(AccountManager accountManager, Account androidAccount) {
        this.accountManager = accountManager;
        this.androidAccount = androidAccount;
    }

    /**
     * Returns the access token for the given scope. Returns null if the scope is null. This may return a cached
     * token. In order to flush the cache see {@link AccessTokenProvider#invalidateTokenOfScope(String)} and
     * {@link AccessTokenProvider#invalidateAllAccessTokens()}.
     */
    public String provideAccessToken(String scope) throws AuthenticatorException, OperationCanceledException, IOException {
        AccessToken reply = provideAccessTokenDetails(scope);

        return reply != null ? reply.getToken() : null;
    }

    /**
     * A null scope yields null. On a cache miss this blocks until AccountManager answers; if
     * retrieval throws, nothing is cached and the next call tries again.
     */
    public AccessToken provideAccessTokenDetails(String scope) throws AuthenticatorException, OperationCanceledException, IOException {
        if (scope == null) {
            return null;
        }
        // The stored value is never empty, because retrieveAccessToken throws instead of returning
        // an empty token, so containsKey means a usable token exists.
        if (!scopeTokenCache.containsKey(scope)) {
            cacheAccessToken(scope, retrieveAccessToken(scope));
        }
        return buildAccessTokenDetailsFromCache(scope);
    }

    private AccessToken buildAccessTokenDetailsFromCache(String scope) {
        String accessToken = scopeTokenCache.get(scope);

        if (accessToken != null) {
            // A token without an expiry entry reports 0, the same value used when the
            // authenticator sent none.
            long expiryTime = getCachedExpiryTime(accessToken);

            return new AccessToken(ACCESS_TOKEN_PREFIX + accessToken, expiryTime);
        }

        return null;
    }

    private long getCachedExpiryTime(String accessToken) {
        Long expiryTime = tokenExpiryCache.get(accessToken);

        return expiryTime != null ? expiryTime : 0;
    }

    private void cacheAccessToken(String scope, AccessToken accessToken) {
        scopeTokenCache.put(scope, accessToken.getToken());

        // Zero or negative expiries are not stored. For example, an expiry of 0 leaves no entry,
        // and getCachedExpiryTime then reports 0 again.
        if (accessToken.getExpiryTime() > 0L) {
            tokenExpiryCache.put(accessToken.getToken(), accessToken.getExpiryTime());
        }
    }

    /**
     * Removing the scope first makes the next provideAccessToken call fetch anew. Invalidating
     * with AccountManager keeps it from handing back the same token. If the scope was not cached,
     * remove returns null and that null is passed on.
     */
    public void invalidateTokenOfScope(String scope) {
        String accessToken = scopeTokenCache.remove(scope);

        accountManager.invalidateAuthToken(androidAccount.type, accessToken);
    }

    @SuppressLint("InlinedApi")
    AccessToken retrieveAccessToken(String scope) throws OperationCanceledException, IOException, AuthenticatorException {
        Bundle result = getAuthTokenBlocking(scope);

        if (result == null) {
            throw new IOException("unknown behavior, bundle is missing or doesn't have required values " + result);
        }

        String accessToken = result.getString(AccountManager.KEY_AUTHTOKEN);
        // A non-empty token wins even if error keys are also present. A missing expiry key reads
        // as 0.
        if (!StringUtils.isEmpty(accessToken)) {
           long tokenExpiryTime = result.getLong(KEY_CUSTOM_TOKEN_EXPIRY, 0);

            return new AccessToken(accessToken, tokenExpiryTime);
        }

        // Only positive error codes are mapped. A missing code (default -1) or 0 falls through to
        // the generic IOException below.
        if (result.getInt(AccountManager.KEY_ERROR_CODE, -1) > 0) {
            throwExceptionFromError(result.getInt(AccountManager.KEY_ERROR_CODE), result.getString(AccountManager.KEY_ERROR_MESSAGE));
        }

        throw new IOException("unknown behavior, bundle is missing or doesn't have required values " + result);
    }

    Bundle getAuthTokenBlocking(String scope) throws AuthenticatorException, OperationCanceledException, IOException {
        // notifyAuthFailure is true and there is no callback or handler, so the caller waits on
        // getResult. getResult blocks until the authenticator responds and can throw the three
        // declared exceptions.
        AccountManagerFuture<Bundle> future = accountManager.getAuthToken(androidAccount, scope, null, true, null, null);

        return future.getResult();
    }

    /**
     * Invalidates every cached token with AccountManager before clearing the scope map. Expiry
     * entries are not touched here.
     */
    public void invalidateAllAccessTokens() {
        for (String accessToken : scopeTokenCache.values()) {
            accountManager.invalidateAuthToken(androidAccount.type, accessToken);
        }
        scopeTokenCache.clear();
    }

    /**
     * Always throws. Network errors become IOException, and invalid responses become
     * AuthenticatorException. Unsupported operations and bad arguments become unchecked
     * exceptions, and any other code becomes AuthenticatorException.
     */
    void throwExceptionFromError(int errorCode, String errorMessage) throws IOException, AuthenticatorException {
        if (errorCode == AccountManager.ERROR_CODE_NETWORK_ERROR) {
            throw new IOException(errorMessage);
        }

        if (errorCode == AccountManager.ERROR_CODE_INVALID_RESPONSE) {
            throw new AuthenticatorException(errorMessage);
        }

        if (errorCode == AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION) {
            throw new UnsupportedOperationException(errorMessage);
        }

        if (errorCode == AccountManager.ERROR_CODE_BAD_ARGUMENTS) {
            throw new IllegalArgumentException(errorMessage);
        }

        throw new AuthenticatorException(errorMessage);
    }
}
