/*
 * Tests RemoteLoggerRequestPerformer against a MockWebServer. preformRemoteLoggerRequest posts one
 * document to the configured url with user agent and app headers, as JSON for an object and as
 * plain text for a string. formatResponse maps the reply to Success or Error, and Success needs
 * both status 201 and a result of created in the reply body.
 */
package com.meltarix.portal.android.remotelogger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RemoteLoggerRequestPerformerTest {

    /**
     * Its getters become the fields level and count of the posted JSON, as the assertions check.
     */
    public static class LogEntry {
        public String getLevel() { return "warn"; }
        public int getCount() { return 3; }
    }

    private final MockWebServer server = new MockWebServer();
    private RemoteLoggerRequestPerformer performer;

    @Before
    public void setUp() throws IOException {
        server.start();
        // The xui and 42 given here come back in the X-UI-APP header and in the User-Agent suffix
        // checked below.
        performer = new RemoteLoggerRequestPerformer(server.url("/logs/doc").toString(), "UA", "xui", 42, null);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private void respond(int code, String result) {
        // The reply has the shape of an index response; only the status code and the result field
        // vary between tests.
        server.enqueue(new MockResponse().setResponseCode(code).setBody("{\"result\":\"" + result
                + "\",\"_index\":\"i\",\"_type\":\"t\",\"_id\":\"1\",\"_version\":1,\"_shards\":{}}"));
    }

    @Test
    public void objectDocumentIsPostedAsJsonAndCreatedCountsAsSuccess() throws Exception {
        respond(201, "created");

        RemoteLoggerResult result = performer.formatResponse(performer.preformRemoteLoggerRequest(new LogEntry()));

        assertTrue(result instanceof RemoteLoggerResult.Success);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/logs/doc", request.getPath());
        // The given user agent gets a bracketed suffix made of the app header, the version number
        // and a fixed tag.
        assertEquals("UA [APPNME/xui;APPVS/42;APPTNME/andall]", request.getHeader("User-Agent"));
        assertEquals("xui", request.getHeader("X-UI-APP"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        JsonNode body = new ObjectMapper().readTree(request.getBody().readUtf8());
        assertEquals("warn", body.get("level").asText());
        assertEquals(3, body.get("count").asInt());
    }

    @Test
    public void stringDocumentIsPostedAsPlainText() throws Exception {
        respond(201, "created");

        performer.preformRemoteLoggerRequest("line one");

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getHeader("Content-Type").startsWith("text/plain"));
        assertEquals("line one", request.getBody().readUtf8());
    }

    @Test
    public void onlyA201WithResultCreatedIsASuccess() throws Exception {
        // A 201 with updated is an Error with this message, and a 200 with created is an Error
        // too, so both conditions are needed.
        respond(201, "updated");
        RemoteLoggerResult notWritten = performer.formatResponse(performer.preformRemoteLoggerRequest("x"));
        assertEquals("Request executed successfully but the document was not written to the index",
                ((RemoteLoggerResult.Error) notWritten).getException().getMessage());

        respond(200, "created");
        assertTrue(performer.formatResponse(performer.preformRemoteLoggerRequest("x")) instanceof RemoteLoggerResult.Error);
    }
}
