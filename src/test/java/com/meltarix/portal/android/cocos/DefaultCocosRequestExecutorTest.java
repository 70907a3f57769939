/*
 * Tests DefaultCocosRequestExecutor against a MockWebServer. Each test queues canned responses,
 * runs the executor with a fixed configuration whose endpoint points at that server, and checks
 * the single callback it gets. The configuration builds a debug context with one account, so the
 * recorded request can be checked for its path, headers and JSON client block. The failure cases
 * cover an empty response, a non-success merge status, an empty or document-less payload, and an
 * unreachable server. A last test checks CocosContextBuilder directly: its numeric version
 * encoding and its rejection of a blank language.
 */
package com.meltarix.portal.android.cocos;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.cocos.model.context.AccountBuilder;
import com.meltarix.portal.android.cocos.model.context.CocosContext;
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder;
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand;
import com.meltarix.portal.android.cocos.model.context.types.AppBrand;
import com.meltarix.portal.android.rating.backend.RatingDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DefaultCocosRequestExecutorTest {

    /**
     * A fresh server for each test instance; setUp starts it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private static CocosContextBuilder builder() {
        // The base context shared by the tests; each test overrides only the field it examines.
        return new CocosContextBuilder().setAppName("mail").setVersionName("6.12.3-beta").setVersionCode(42)
                .setLanguage("de").setAppBrand(AppBrand.WEBDE).setDeviceType("phone").setOsVersion(29)
                .setManufacturer("m").setModel("x");
    }

    private final CocosConfiguration configuration = new CocosConfiguration() {
        // Built on each call, with debug on and one account, which the request body then shows as
        // isDebug true and accountsCount 1.
        @Override public CocosContext getCocosContext() {
            return builder().setDebug(true).addAccount(new AccountBuilder().setHashedAccountId("h1")
                    .setBrand(AccountBrand.GMXNET).setIsPaymail(false).build()).build();
        }
        // Points the executor at this test's server, so the recorded request path starts with
        // /cocos.
        @Override public String getCocosEndpointUrl() { return server.url("/cocos").toString(); }
        @Override public String getCocosBundleId() { return "bundle"; }
        @Override public String getXUiAppHeader() { return "xui"; }
        @Override public String getDefaultUserAgent() { return "UA"; }
    };

    private static class Result implements CocosCallback<RatingDocument> {
        RatingDocument document;
        CocosException error;
        /**
         * Counts both callbacks, so execute can demand exactly one outcome per request.
         */
        int calls;
        @Override public void onSuccess(RatingDocument result) { document = result; calls++; }
        @Override public void onError(CocosException exception) { error = exception; calls++; }
    }

    private Result execute(boolean draft) {
        Result result = new Result();
        new DefaultCocosRequestExecutor<RatingDocument>(configuration,
                TypeConstructor.constructType(RatingDocument.class), draft).executeCocosRequest(result);
        // Checked as soon as the call returns, so the callback must have run synchronously, on
        // this thread, exactly once.
        assertEquals(1, result.calls);
        return result;
    }

    private void respond(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    @Test
    public void postsTheContextAndHandsTheFirstDocumentToTheCallback() throws Exception {
        // Two documents in the payload; only the first, hash a, must reach the callback.
        respond(200, "{\"mergeStatus\":\"SUCCESS\",\"new\":1,\"lookupPayload\":["
                + "{\"document\":{\"hash\":\"a\",\"show\":true}},{\"document\":{\"hash\":\"b\",\"show\":false}}]}");

        Result result = execute(false);

        assertEquals(new RatingDocument("a", true), result.document);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/cocos/app/bundle/lookUp", request.getPath());
        assertEquals("UA [APPNME/xui;APPVS/42;APPTNME/andall]", request.getHeader("User-Agent"));
        assertEquals("xui", request.getHeader("X-UI-APP"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/vnd.com.meltarix.cocos.lookup-v1+json"));
        JsonNode client = new ObjectMapper().readTree(request.getBody().readUtf8()).get("client");
        JsonNode app = client.get("app");
        assertEquals("mail", app.get("name").asText());
        assertEquals("WEBDE", app.get("brand").asText());
        // 6.12.3-beta is encoded as 6 x 100000 + 12 x 1000 + 3 x 10 = 612030, and the suffix does
        // not change it.
        assertEquals(612030, app.get("versionNameInt").asInt());
        assertEquals(1, app.get("accountsCount").asInt());
        assertTrue(app.get("isDebug").asBoolean());
        assertEquals("GMXNET", client.get("accounts").get(0).get("brand").asText());
        assertEquals("android", client.get("device").get("platform").asText());
    }

    @Test
    public void draftRequestsGoToTheDraftPath() throws Exception {
        respond(200, "{\"mergeStatus\":\"SUCCESS\",\"lookupPayload\":[{\"document\":{\"hash\":\"a\",\"show\":true}}]}");

        execute(true);

        assertEquals("/cocos/app/bundle/lookUp/draft", server.takeRequest().getPath());
    }

    @Test
    public void everyFailureEndsInOneCocosException() throws Exception {
        // Four responses, queued in order and used one per loop pass: no content, a conflicting
        // merge, an empty payload, and an entry without a document.
        respond(204, "");
        respond(200, "{\"mergeStatus\":\"CONFLICT\",\"lookupPayload\":[{\"document\":{\"hash\":\"a\",\"show\":true}}]}");
        respond(200, "{\"mergeStatus\":\"SUCCESS\",\"lookupPayload\":[]}");
        respond(200, "{\"mergeStatus\":\"SUCCESS\",\"lookupPayload\":[{}]}");
        for (int i = 0; i < 4; i++) {
            Result result = execute(false);
            assertNull(result.document);
            assertNotNull(result.error);
        }

        // With the server gone the request cannot connect, and the IOException arrives as the
        // cause of the CocosException.
        server.shutdown();
        assertTrue(execute(false).error.getCause() instanceof IOException);
    }

    @Test
    public void versionNameIsEncodedAsANumberAndRequiredFieldsAreChecked() {
        // Same encoding: 7.2 gives 7 x 100000 + 2 x 1000 = 702000, and 5 gives 500000; four parts
        // or a non-numeric name give -1.
        assertEquals(702000, builder().setVersionName("7.2").build().getClient().getApp().getVersionNameInt());
        assertEquals(500000, builder().setVersionName("5").build().getClient().getApp().getVersionNameInt());
        assertEquals(-1, builder().setVersionName("1.2.3.4").build().getClient().getApp().getVersionNameInt());
        assertEquals(-1, builder().setVersionName("beta").build().getClient().getApp().getVersionNameInt());
        try {
            // A blank language fails at build time with exactly this message.
            builder().setLanguage(" ").build();
            fail("blank language accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("Language must be set", expected.getMessage());
        }
    }
}
