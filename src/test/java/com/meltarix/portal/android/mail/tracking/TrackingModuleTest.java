/*
 * Exercises the tracking module under Robolectric against a MockWebServer. One test goes through
 * TrackingModule.init and the tracker, waits until each event appears in the batched URL kept in
 * shared preferences, then forces a send and inspects the single request. Another expects an
 * unformatted section to be rejected. The third builds a BatchTrackingHelper directly with an
 * opted-out profile. Adapter supplies fixed account, device and app info, and its flag switches
 * the profile's opt-out.
 */
package com.meltarix.portal.android.mail.tracking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.data.MobsiProfile;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo;
import com.meltarix.portal.android.mail.tracking.data.TrackingBrand;
import com.meltarix.portal.android.mail.tracking.data.TrackingDeviceInfo;
import com.meltarix.portal.android.mail.tracking.helper.AndroidOsInfoWrapper;
import com.meltarix.portal.android.mail.tracking.helper.BatchTrackingHelper;
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import de.infonline.lib.IOLSessionType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TrackingModuleTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The server takes a free port; its URLs are read after start.
        server.start();
        // The brain endpoint keeps its batch helper (with the URL of the first init) in a static
        // field for the life of the process; each test here starts a new process's worth of it.
        java.lang.reflect.Field helper = com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint.class
                .getDeclaredField("batchTrackingHelper");
        helper.setAccessible(true);
        // The receiver is null because the field is static. Without this, the second test to init
        // would keep the first test's helper, which posts to a server already shut down.
        helper.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void trackedSectionsAreBatchedAndSentToTheBrainEndpoint() throws Exception {
        // One empty success response, for the single request forceSend makes.
        server.enqueue(new MockResponse());
        // The second URL is a template with eight placeholders.
        TrackingModule.init(context, new Adapter(false), server.url("/brain").toString(),
                server.url("/trop").toString() + "?%s%s%s%s%s%s%s%s", "97");
        Tracker tracker = TrackingModule.getTrackingComponent().getTracker();

        // Reads the preferences file the test expects the module to batch into, so awaitBatched
        // can poll it.
        TrackingBatchDao dao = new TrackingBatchDao(
                context.getSharedPreferences("BatchedURlSettings", Context.MODE_PRIVATE));
        tracker.callTracker(new TrackerSection("mail.read"));
        // Polling is needed because the event may reach the batch after callTracker returns.
        awaitBatched(dao, "n=mail.read");
        tracker.callTracker(new TrackerSection("mail.sent"), "a=1");
        awaitBatched(dao, "n=mail.sent");

        // what SendBrainPixelWorker does
        TrackingModule.getTrackingInjectionComponent().getBrainEndpoint().forceSend(context);

        // The timeout version gives null if nothing arrives, which assertNotNull then reports.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        String path = request.getPath();
        assertTrue(path, path.startsWith("/brain?"));
        assertTrue(path, path.contains("n=mail.read"));
        // "&p=" right after the second section shows a parameter follows the name, and the next
        // check finds the extra "a=1" appended.
        assertTrue(path, path.contains("n=mail.sent&p="));
        assertTrue(path, path.contains("&a=1"));
        // hash1 is the first MobsiProfile value Adapter supplies.
        assertTrue(path, path.contains("hid=hash1"));
    }

    private static void awaitBatched(TrackingBatchDao dao, String part) throws InterruptedException {
        // Waits up to ten seconds in 20 ms steps. It does not fail on timeout; a missing event
        // shows up in the later path assertions.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!dao.getBatchedUrl().contains(part) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void unformattedSectionIsRejected() {
        TrackingModule.init(context, new Adapter(false), server.url("/brain").toString(), "", "97");
        // "mail.%s" still holds a placeholder, and the test expects IllegalArgumentException
        // before anything is sent.
        TrackingModule.getTrackingComponent().getTracker().callTracker(new TrackerSection("mail.%s"));
    }

    @Test
    public void optedOutAccountSendsNoIdentifiers() {
        // Its own preferences file keeps this batch apart from the one the first test writes.
        BatchTrackingHelper helper = new BatchTrackingHelper(server.url("/brain").toString(), "97",
                new TrackingBatchDao(context.getSharedPreferences("optout", Context.MODE_PRIVATE)),
                new Adapter(true), new UserAgentIdProvider(context), new AndroidOsInfoWrapper());

        helper.addEvent(new BatchTrackingHelper.TrackingEvent("mail.read", null));
        String url = helper.getCurrentBatchedUrl();

        // With the profile opted out, hid and uaid are sent empty while the event itself stays in
        // the batch.
        assertTrue(url, url.contains("hid=&"));
        assertTrue(url, url.contains("uaid=&"));
        // profileblocked=1 matches the 1 that Adapter passes to MobsiProfile when optedOut is
        // true.
        assertTrue(url, url.contains("profileblocked=1"));
        assertTrue(url, url.contains("n=mail.read"));
    }

    private static final class Adapter implements TrackingModuleAdapter {
        /**
         * Sets both the int and the boolean opt-out values of the MobsiProfile below.
         */
        private final boolean optedOut;

        Adapter(boolean optedOut) {
            this.optedOut = optedOut;
        }

        @Override
        public TrackingAccountInfo getTrackingInfo(long accountId) {
            return getTrackingInfo();
        }

        @Override
        public TrackingAccountInfo getTrackingInfo() {
            // Every account id gets this same info; only the opt-out values change with the flag.
            return new TrackingAccountInfo("user@example.org", "uuid-1", false,
                    new MobsiProfile("hash1", "m", 30, "de", "10115", "2020", optedOut ? 1 : 0, optedOut),
                    new TrackingBrand("webde", "de"), "", false);
        }

        @Override
        public TrackingDeviceInfo getDeviceInfo() {
            return new TrackingDeviceInfo(1080, 1920, 420f);
        }

        @Override
        public TrackingAppInfo getAppInfo() {
            return new TrackingAppInfo(true, 1, 100, "1.0-100", false, false, "", true, IOLSessionType.SZM);
        }

        @Override
        public boolean isInstrumentationTest() {
            return false;
        }

        @Override
        public String constructIndexPixelParametersLabel(TrackingAccountInfo trackingInfo, TrackingDeviceInfo deviceInfo) {
            return "";
        }

        @Override
        public String enrichTrustedMailTrackingParameters(int folderType, long accountId, String parameters) {
            // Passes parameters through unchanged, so they reach the batch as given.
            return parameters;
        }
    }
}
