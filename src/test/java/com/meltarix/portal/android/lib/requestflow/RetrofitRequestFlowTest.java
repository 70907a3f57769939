/*
 * Runs RetrofitRequestFlow end to end against a MockWebServer. The flow asks AccessTokenProvider
 * for a bearer token for its scope, makes sure the LoginSession has a mobile context, sends the
 * Retrofit call and, after a 401, invalidates the token and tries exactly once more. The provider
 * override hands out numbered tokens, so the recorded request headers show which token each
 * attempt used, or it throws tokenError when that is set. FakeSession records how often a context
 * was loaded and which token error was reported; every failure must reach the caller as a
 * RequestException around its cause.
 */
package com.meltarix.portal.android.lib.requestflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestFlowTest {

    /**
     * The Authorization header takes the string the flow passes to request, which is "Bearer "
     * plus the token.
     */
    interface Service {
        @GET("data")
        Call<ResponseBody> get(@Header("Authorization") String bearer);
    }

    private MockWebServer server;
    private Service service;
    /**
     * Bumped on every issued token, so successive fetches give token0, token1 and so on.
     */
    private int issuedTokens;
    /**
     * When set, every token fetch throws it instead of issuing a token.
     */
    private AuthenticatorException tokenError;
    private FakeSession session;
    private AccessTokenProvider tokenProvider;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // No converter is added; a ResponseBody result needs none.
        service = new Retrofit.Builder().baseUrl(server.url("/")).build().create(Service.class);
        session = new FakeSession();
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        tokenProvider = new AccessTokenProvider(accountManager, new Account("user", "type")) {
            @Override
            Bundle getAuthTokenBlocking(String scope) throws AuthenticatorException {
                if (tokenError != null) {
                    throw tokenError;
                }
                Bundle bundle = new Bundle();
                bundle.putString(AccountManager.KEY_AUTHTOKEN, "token" + issuedTokens++);
                return bundle;
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Response<ResponseBody> execute() throws RequestException {
        // A new flow object for every execute, so the only state shared between calls is
        // tokenProvider and session.
        return new RetrofitRequestFlow<ResponseBody>(session, tokenProvider) {
            @Override
            public Call<ResponseBody> request(String bearer) {
                return service.get(bearer);
            }

            @Override
            public String getOAuthScope() {
                return "mail";
            }
        }.execute();
    }

    @Test
    public void unauthorizedAnswerIsRetriedOnceWithAFreshToken() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(200).setBody("ok"));

        assertEquals(200, execute().code());
        // Requests come back in order: the first used token0, and the retry used token1, so the
        // rejected token was dropped before retrying.
        assertEquals("Bearer token0", server.takeRequest().getHeader("Authorization"));
        assertEquals("Bearer token1", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void secondUnauthorizedAnswerIsHandedBack() throws Exception {
        // Three answers are queued, but the flow retries only once, so the 200 is never fetched.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(200));

        // The second 401 is returned as a response, not thrown, and only 2 requests reached the
        // server.
        assertEquals(401, execute().code());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void missingMobileContextIsLoadedFirstAndLoginFailureIsWrapped() throws Exception {
        // With no context the flow calls requestMobileContext before sending, which raises loads
        // to 1.
        session.available = false;
        server.enqueue(new MockResponse().setResponseCode(200));

        assertEquals(200, execute().code());
        assertEquals(1, session.loads);

        session.available = false;
        // requestMobileContext now throws; that exact exception must come back as the inner
        // exception of the RequestException.
        session.loginException = new LoginException(0, 20);
        try {
            execute();
            fail();
        } catch (RequestException e) {
            assertSame(session.loginException, e.getInnerException());
        }
    }

    @Test
    public void tokenErrorIsReportedToTheSessionAndWrapped() throws Exception {
        // The token fetch fails, so the flow hands the exception to the session and wraps it
        // without sending any request.
        tokenError = new AuthenticatorException("invalid_grant Perm.INVALID_GRANT");
        try {
            execute();
            fail();
        } catch (RequestException e) {
            assertSame(tokenError, e.getInnerException());
            assertSame(tokenError, session.tokenException);
            assertEquals(0, server.getRequestCount());
        }
    }

    @Test
    public void networkFailureIsARequestExceptionWithTheIoCause() throws Exception {
        // With the server shut down the connection fails, and the IOException must become the
        // inner exception.
        server.shutdown();
        try {
            execute();
            fail();
        } catch (RequestException e) {
            assertTrue(e.getInnerException() instanceof IOException);
        }
    }

    /**
     * getVersion returns loads, so each successful requestMobileContext raises the version and
     * returns its new value; lock is one fixed object, so callers synchronising on getLock always
     * share the same monitor.
     */
    private static class FakeSession implements LoginSession {
        boolean available = true;
        int loads;
        LoginException loginException;
        Exception tokenException;
        private final Object lock = new Object();

        @Override
        public boolean isMobileContextAvailable() {
            return available;
        }

        @Override
        public int getVersion() {
            return loads;
        }

        @Override
        public Object getLock() {
            return lock;
        }

        /**
         * A configured LoginException is thrown and available stays false; otherwise the context
         * becomes available and the new version is returned.
         */
        @Override
        public int requestMobileContext() throws LoginException {
            if (loginException != null) {
                throw loginException;
            }
            available = true;
            return ++loads;
        }

        @Override
        public void handleTokenInvalidException(Exception exception) {
            tokenException = exception;
        }
    }
}
