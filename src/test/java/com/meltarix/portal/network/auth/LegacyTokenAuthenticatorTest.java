/*
 * Checks LegacyTokenAuthenticator against a MockWebServer: credentials are sent as headers, the
 * token is read from the body, a 401 yields null, and other failures throw IOException.
 */
package com.meltarix.portal.network.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The legacy sign-in's client side against a sign-in server on this machine.
 */
public class LegacyTokenAuthenticatorTest {

    private MockWebServer server;
    private LegacyTokenAuthenticator authenticator;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        // Each test queues its responses before calling authenticate; the client posts to the
        // server's "/uas" path with the given service id.
        authenticator = new LegacyTokenAuthenticator(new OkHttpClient(), server.url("/uas").toString(), "mailapp");
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void logsInAndSendsTheCredentials() throws Exception {
        // The trailing newline in the body must not reach the returned token.
        server.enqueue(new MockResponse().setBody("urn:password:mobiletoken:abc123\n"));

        assertEquals("urn:password:mobiletoken:abc123", authenticator.authenticate("user@example.org", "secret"));

        // Reads back the request the authenticator sent, so its headers can be checked.
        RecordedRequest request = server.takeRequest();
        assertEquals("user@example.org", request.getHeader("username"));
        assertEquals("secret", request.getHeader("password"));
        // The service id given to the constructor travels in the serviceID header.
        assertEquals("mailapp", request.getHeader("serviceID"));
    }

    @Test
    public void wrongPasswordGivesNoToken() throws Exception {
        // A 401 is read as wrong credentials and yields null rather than an exception.
        server.enqueue(new MockResponse().setResponseCode(401));

        assertNull(authenticator.authenticate("user@example.org", "wrong"));
    }

    @Test
    public void serverErrorsAndAnswersWithoutTokenFail() throws Exception {
        // Responses are served in queue order: the first call meets the 500 and the second gets a
        // page without a token.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("<html>maintenance</html>"));
        for (int i = 0; i < 2; i++) {
            try {
                authenticator.authenticate("user@example.org", "secret");
                fail("expected IOException");
            } catch (IOException expected) {
                // failure reported as IOException
            }
        }
    }
}
