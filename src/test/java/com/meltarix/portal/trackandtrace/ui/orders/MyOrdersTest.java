/*
 * Exercises My Orders against TrackAndTraceServer, whose admin endpoints let the test create an
 * order tied to a delivered mail and add a tracking step to its shipment. After checking the
 * parcel box in the mail, the test opens My Orders from the drawer and hides the order with a
 * simulated swipe. It then runs the hide job by hand, restores the order from the archive view and
 * runs the unhide job. The swipe and runJob helpers call the swipe callback and the job directly,
 * so no real gesture or scheduler is needed. setUp and tearDown bracket the config server, the
 * tracking server, its URL property and TestUser in reverse order.
 */
package com.meltarix.portal.trackandtrace.ui.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.ui.maildetails.MailFromTheList;

import de.web.mobile.android.mail.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Set;

import stubs.configserver.ConfigServer;
import stubs.mailserver.MailServer;
import stubs.trackandtrace.TrackAndTraceServer;

/**
 * The shop's mail of an order shows the order's parcel box above its body; a logged-in user opens My Orders
 * from the drawer's orders folder (the config turns both on); the orders the service found in the user's mails are listed with their tracking history, a swipe hides an order
 * (HidePendingOrdersJob archives it on the server) and a swipe in the archive restores it (UnhidePendingOrdersJob).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private final ObjectMapper mapper = new ObjectMapper();
    private ConfigServer config;
    private TrackAndTraceServer service;
    private TestUser user;

    @Before
    public void setUp() throws IOException {
        // Published under the bundle id from the app's resources, so the app's config fetch picks
        // up both switches.
        config = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000).publish("app",
                RuntimeEnvironment.getApplication().getString(R.string.configCocosBundleId),
                "{\"smartInbox\":{\"tntMyOrdersEnabled\":true,\"tntSmartViewEnabled\":true}}");
        service = new TrackAndTraceServer(0).start();
        // The app gets the server's base address: the service URL with "trackandtrace/" removed.
        System.setProperty("trackandtrace.server.url", service.serviceUrl().replace("trackandtrace/", ""));
        user = TestUser.start();
        // Bearer tokens are resolved to the user through TestUser's sign-in, so the server files
        // orders under the address that admin() sends.
        service.accountOf(authorization -> user.signIn().userOf(authorization.replace("Bearer ", "")));
    }

    @After
    public void tearDown() {
        user.stop();
        service.stop();
        config.stop();
        System.clearProperty("trackandtrace.server.url");
    }

    /**
     * Posts JSON to an admin path for the user's account and returns the parsed reply. That reply
     * is how the test learns ids the server assigns, such as the shipment id read next.
     */
    private JsonNode admin(String path, String json) throws IOException {
        Request request = new Request.Builder().url(service.adminUrl() + path + "?account=" + user.email())
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        // try-with-resources closes the response and releases its connection even if parsing
        // fails.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return mapper.readTree(response.body().string());
        }
    }

    @Test
    public void ordersAreListedWithTheirHistoryHiddenAndRestored() throws Exception {
        Account account = user.login();
        MailServer.Mail mail = user.deliver("orders@shoeshop.example", "Your order", "Your shoes are on their way");
        mail.shopping = true;
        // The order names the mail by its uri, which is how that mail gets the parcel box.
        JsonNode order = admin("orders", "{\"shop\":\"Shoe Shop\",\"mailIds\":[\"" + mail.uri() + "\"],"
                + "\"shipments\":[{\"carrier\":\"DHL\",\"trackingId\":\"T1\"}]}");
        // The server assigns the shipment's id, and the tracking path needs it.
        String shipment = order.get("shipments").get(0).get("id").asText();
        // The message "At the hub" is the text asserted on the row further down.
        admin("shipments/" + shipment + "/tracking", "{\"trackingState\":\"SHIPPING_PROGRESS\",\"carrierMessage\":\"At the hub\"}");

        // the order's mail shows the order's parcel box above its body
        ViewGroup smartHeader = MailFromTheList.open(account.getId(), "Your order").findViewById(R.id.smart_inbox_view);
        // The header view is added asynchronously, so the test waits for it rather than checking
        // at once.
        TestUser.await(() -> smartHeader.findViewById(R.id.smartInboxHeaderView) != null);

        HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        host.openDrawer();
        RecyclerView smartInbox = host.findViewById(R.id.smartInboxNavigationDrawerRecyclerView);
        String myOrders = host.getString(R.string.navigation_drawer_smart_inbox_track_and_trace_title);
        // The My Orders row appears only after the config arrives, so it is awaited before the
        // click.
        ViewTexts.await(() -> ViewTexts.row(smartInbox, myOrders) != null);
        ViewTexts.row(smartInbox, myOrders).performClick();
        MyOrdersActivity activity = (MyOrdersActivity) ViewTexts.open(shadowOf(host).getNextStartedActivity()).get();
        RecyclerView list = activity.findViewById(R.id.my_orders_list);
        // the parcel's newest step and its whole tracking history (the order's mail brings it)
        TestUser.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null
                && ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shipment_history_container)).getChildCount() == 2);
        // The order's row sits at position 1 of the two items the wait required, with two entries
        // in its history container.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Shoe Shop", ((TextView) row.itemView.findViewById(R.id.my_orders_item_shop)).getText().toString());
        assertEquals("At the hub", ((TextView) row.itemView.findViewById(R.id.shipment_message)).getText().toString());

        // The row leaves the list at once; the server side follows when the job runs.
        swipe(list, row);
        TestUser.await(() -> list.getAdapter().getItemCount() == 1);
        // The tag carries the account id, so hide jobs are kept per account.
        runJob("hide_pending_orders_" + account.getId());

        // The archive view lists the hidden order, bringing the count back to two.
        shadowOf(activity).clickMenuItem(R.id.menu_my_orders_archive);
        TestUser.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // Swiping in the archive restores the order instead of hiding it.
        swipe(list, list.findViewHolderForAdapterPosition(1));
        TestUser.await(() -> list.getAdapter().getItemCount() == 1);
        runJob("unhide_pending_orders_" + account.getId());

        shadowOf(activity).clickMenuItem(R.id.menu_my_orders_archive);
        // The same menu item is clicked again, and with the order restored the count is two once
        // more.
        TestUser.await(() -> list.getAdapter().getItemCount() == 2);
        // the list's sync with the service has ended before the service stops
        TestUser.await(() -> activity.findViewById(R.id.my_orders_progress).getVisibility() == View.GONE);
    }

    /** What ItemTouchHelper does when a row has been swiped away. */
    private static void swipe(RecyclerView list, RecyclerView.ViewHolder row) {
        // ItemTouchHelper attaches itself as an item decoration, so the loop finds it there. Its
        // callback is private and is read by reflection under the field name mCallback.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ItemTouchHelper.Callback callback = ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback");
                // onSwiped is what ItemTouchHelper calls after a finished swipe, here with LEFT as
                // the direction.
                callback.onSwiped(row, ItemTouchHelper.LEFT);
            }
        }
    }

    /** Runs the job scheduled under the tag as the platform's job service runs it. */
    private static void runJob(String tag) {
        // A one-element array lets the lambda hand out the set it found. Generic array creation
        // forces the raw Set[].
        Set<JobRequest>[] requests = new Set[1];
        // Polled because the job is scheduled asynchronously after the swipe.
        TestUser.await(() -> !(requests[0] = JobManager.instance().getAllJobRequestsForTag(tag)).isEmpty());
        // Only the first request's id is used.
        int jobId = requests[0].iterator().next().getJobId();
        // JobProxy.Common runs a request the way the job library's platform services do; "test"
        // only names the logger.
        JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), jobId);
        // The job must report SUCCESS, so a failed server call fails the test here.
        assertEquals(com.evernote.android.job.Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));
    }
}
