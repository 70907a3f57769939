/*
 * Runs the request tasks synchronously by calling doInBackground directly, against a MockWebServer
 * set as URLBuilder's base URL. A LocalRequestDaoImpl over the app's database shows what was saved
 * for retry. Measure points that cannot be sent or are refused are stored, and
 * LocalSavedRequestTask later posts them as forms, deleting accepted ones and keeping refused
 * ones. A member invitation answer stores its identifiers and a lock that blocks startSession.
 */
package de.peltezo.lib.model.tasks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import de.peltezo.lib.IRLSession;
import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.MeasurePoint.MeasurePointType;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.DataValidator;
import de.peltezo.lib.utils.URLBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import stubs.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PeltezoRequestsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private LocalRequestDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every test starts with URLBuilder pointing at the mock server; a test may repoint it, as
        // the first one does to make sending fail.
        URLBuilder.setBaseUrl(server.url("/irl/").toString());
        dao = new LocalRequestDaoImpl(DatabaseHelper.newInstance(context));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        DatabaseHelper.newInstance(context).close();
    }

    @Test
    public void failedMeasurePointIsSavedAndSentOnTheNextSession() throws Exception {
        // A base URL the tasks are expected not to reach, so both measure points fail to send and
        // are stored as LocalRequests.
        URLBuilder.setBaseUrl("https://localhost:1/irl/");
        // The space checks that the identifier survives form encoding and decoding on replay.
        DataStorage.setValue(context, "participantIdentifier", "p 1");
        new MeasurePointTask(context).doInBackground(new MeasurePoint(MeasurePointType.PARTICIPATE, "s1", "app", "inv1"));
        new MeasurePointTask(context).doInBackground(new MeasurePoint(MeasurePointType.SHOW, "s2", "app", "inv2"));

        List<LocalRequest> saved = dao.getAllLocalRequests();
        assertEquals(2, saved.size());
        // Stored in the order created; the saved JSON holds the type as a number, 3 for
        // PARTICIPATE and 1 for SHOW.
        assertEquals(3, new JSONObject(saved.get(0).getPostParams()).getInt("measureEventType"));
        assertEquals(1, new JSONObject(saved.get(1).getPostParams()).getInt("measureEventType"));

        URLBuilder.setBaseUrl(server.url("/irl/").toString());
        // The replay sends the stored requests in order: the first is accepted with 200, the
        // second refused with 500.
        server.enqueue(new MockResponse().setResponseCode(200));
        server.enqueue(new MockResponse().setResponseCode(500));
        new LocalSavedRequestTask().doInBackground(context);

        RecordedRequest sent = server.takeRequest();
        assertEquals("/irl/measurepoint", sent.getPath());
        // A leading ? makes Uri parse the form-encoded body as a query string, so
        // getQueryParameter returns decoded values such as p 1.
        Uri form = Uri.parse("?" + sent.getBody().readUtf8());
        // Sent by name, unlike the number kept in the stored JSON.
        assertEquals("PARTICIPATE", form.getQueryParameter("measureEventType"));
        assertEquals("p 1", form.getQueryParameter("participantIdentifier"));
        assertEquals("inv1", form.getQueryParameter("surveyInvitationId"));
        // dateCreated is the time the measure point was stored, not the time of the replay.
        assertEquals(String.valueOf(saved.get(0).getTimestamp()), form.getQueryParameter("dateCreated"));

        List<LocalRequest> left = dao.getAllLocalRequests();
        assertEquals("the accepted one is deleted, the refused one kept", 1, left.size());
        assertEquals(saved.get(1).getId(), left.get(0).getId());
    }

    @Test
    public void measurePointTheServerRefusesIsSavedForRetry() throws Exception {
        SSLContext tls = CloudServer.tlsContext(CloudServer.makeKeyStore());
        // TLS from CloudServer's key store; false means no tunnel proxy, so the client speaks
        // HTTPS to the server directly.
        server.useHttps(tls.getSocketFactory(), false);
        URLBuilder.setBaseUrl(server.url("/irl/").toString());
        server.enqueue(new MockResponse().setResponseCode(500));
        SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The task's HttpsURLConnection must trust the mock server's certificate, so the
        // process-wide default factory is swapped and restored in finally for the tests that
        // follow.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            new MeasurePointTask(context).doInBackground(new MeasurePoint(MeasurePointType.PARTICIPATE, "s1", "app", "inv1"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(platform);
        }

        assertEquals("/irl/measurepoint", server.takeRequest().getPath());
        assertEquals("the refused one is kept for the next session", 1, dao.getAllLocalRequests().size());
    }

    @Test
    public void invitationAnswerIsStoredAndALockStopsTheSession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        IRLSession.initIRLSession(activity, "app id", false);
        // A lock one hour (3,600,000 ms) ahead, so it is still in force when checked below.
        long lockedUntil = System.currentTimeMillis() + 3_600_000L;
        server.enqueue(new MockResponse().setBody(
                "{\"participantIdentifier\":\"p9\",\"surveyInvitationId\":\"inv9\",\"lockedUntil\":" + lockedUntil + "}"));

        new MemberInvitationTask(context, new PeltezoServiceImpl(context)).doInBackground();

        RecordedRequest request = server.takeRequest();
        // The app id is percent-encoded, and participantIdentifier is sent empty because the
        // answer's p9 is stored only afterwards.
        assertEquals("/irl/memberinvitation?appIdentifier=app%20id&participantIdentifier=", request.getPath());
        assertEquals("p9", DataStorage.getStringValue(context, "participantIdentifier"));
        assertEquals("inv9", DataStorage.getStringValue(context, "surveyInvitationId"));
        assertTrue(DataValidator.isUserCurrentlyLocked(context));
        // The active lock makes startSession refuse although the session was initialised.
        assertFalse(IRLSession.startSession());

        IRLSession.terminateSession();
        assertFalse(DataValidator.isUserCurrentlyLocked(context));
        // terminateSession also undoes the init, so a new session needs initIRLSession again.
        assertFalse("no session without init", IRLSession.startSession());
    }
}
