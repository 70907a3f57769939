/*
 * Tests AccessTokenProvider without the account service: the subclass overrides the
 * package-private getAuthTokenBlocking, counts each call in fetches and hands back whatever
 * nextResult holds. The tests check that the provider prefixes the token with "Bearer ", passes
 * the expiry through, caches the token per scope until it is invalidated, and turns the
 * authenticator's error codes into IOException or AuthenticatorException.
 */
package com.meltarix.portal.android.lib.requestflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenProviderTest {

    /**
     * How often the provider really asked for a token, which tells a cache hit from a new fetch.
     */
    private int fetches;
    /**
     * Set by each test before the provider is called; the override returns it unchanged.
     */
    private Bundle nextResult;
    private AccessTokenProvider provider;

    @Before
    public void setUp() {
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        provider = new AccessTokenProvider(accountManager, new Account("user", "type")) {
            @Override
            Bundle getAuthTokenBlocking(String scope) {
                fetches++;
                return nextResult;
            }
        };
    }

    private static Bundle token(String token, long expiry) {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
        // The expiry is read under this key, so 1234 must reach getExpiryTime unchanged.
        bundle.putLong("android.accounts.expiry", expiry);
        return bundle;
    }

    @Test
    public void tokenIsCachedPerScopeUntilInvalidated() throws Exception {
        nextResult = token("abc", 1234L);
        AccessToken details = provider.provideAccessTokenDetails("mail");
        assertEquals("Bearer abc", details.getToken());
        assertEquals(1234L, details.getExpiryTime());

        // The answer changes but nothing is invalidated, so the cached "Bearer abc" is still
        // returned and fetches stays at 1.
        nextResult = token("def", 0L);
        assertEquals("Bearer abc", provider.provideAccessToken("mail"));
        assertEquals(1, fetches);

        // Invalidating the scope drops the cached token, so the next call fetches "def" and
        // fetches becomes 2.
        provider.invalidateTokenOfScope("mail");
        assertEquals("Bearer def", provider.provideAccessToken("mail"));
        assertEquals(2, fetches);
        // A null scope gives null rather than a token.
        assertNull(provider.provideAccessToken(null));
    }

    @Test(expected = IOException.class)
    public void networkErrorOfTheAuthenticatorIsAnIoException() throws Exception {
        Bundle error = new Bundle();
        // A network error code in the result bundle has to come out as an IOException.
        error.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_NETWORK_ERROR);
        nextResult = error;
        provider.provideAccessToken("mail");
    }

    @Test(expected = AuthenticatorException.class)
    public void otherErrorOfTheAuthenticatorIsAnAuthenticatorException() throws Exception {
        Bundle error = new Bundle();
        // Any other error code, here an invalid response with a message, comes out as an
        // AuthenticatorException.
        error.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_INVALID_RESPONSE);
        error.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid_grant");
        nextResult = error;
        provider.provideAccessToken("mail");
    }
}
