/*
 * Tests the rating dialog. A server answer made of a hash and a show flag is stored in
 * RatingDialogStorage. RatingDialogBuilder returns a fragment only when that answer allows it, the
 * host's constraint agrees and an icon is set. Showing the dialog records a shown date and blocks
 * the same hash. The buttons report to the host's RatingCallback and open pages. The properties
 * sent to the server are measured from stored event dates against a clock the test controls, and
 * the last test runs the whole launcher start.
 */
package com.meltarix.portal.android.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.android.cocos.CocosConfiguration;
import com.meltarix.portal.android.cocos.model.context.CocosContext;
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder;
import com.meltarix.portal.android.cocos.model.context.types.AppBrand;
import com.meltarix.portal.android.rating.backend.CocosRequestCallback;
import com.meltarix.portal.android.rating.backend.RatingDialogProperties;
import com.meltarix.portal.android.rating.backend.RatingDialogPropertiesProvider;
import com.meltarix.portal.android.rating.backend.RatingDialogRequestExecutor;
import com.meltarix.portal.android.rating.backend.RatingDialogStorage;
import com.meltarix.portal.android.rating.backend.RatingDocument;
import com.meltarix.portal.android.rating.ui.RatingCallback;
import com.meltarix.portal.android.rating.ui.RatingCallbackProvider;
import com.meltarix.portal.android.rating.ui.RatingDialogBuilder;
import com.meltarix.portal.android.rating.ui.RatingDialogFragment;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /**
     * The fragment reaches its RatingCallback through this activity; every callback appends a word
     * to events, so the tests can check the order of calls.
     */
    public static class HostActivity extends FragmentActivity implements RatingCallbackProvider {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so that it applies to the activity
            // and to the dialog shown in it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public RatingCallback getRatingCallback() {
            return new RatingCallback() {
                @Override public void onRatingDialogDisplayed() { events.add("displayed"); }
                @Override public void onRatingDialogPositiveButtonClicked() { events.add("positive"); }
                @Override public void onRatingDialogNegativeButtonClicked() { events.add("negative"); }
                @Override public void onRatingDialogNeutralButtonClicked() { events.add("neutral"); }
                @Override public void onRatingDialogDismissed() { events.add("dismissed"); }
            };
        }
    }

    /**
     * A clock the test moves by hand, starting at 1000 ms.
     */
    private static class Clock implements TimeProvider {
        long now = 1_000L;
        @Override public long getCurrentTime() { return now; }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The builder, the server callback and the assertions share this storage, so all of them see
     * the same stored answer.
     */
    private final RatingDialogStorage storage = new RatingDialogStorage(app);

    private RatingDialogFragment build(boolean hostAllows) {
        // The feedback url given here is the page the negative button is later checked to open.
        return new RatingDialogBuilder(app, "Mail", "https://feedback.invalid/", storage)
                .setIconRes(android.R.drawable.star_on)
                .setRatingDialogConstraints(() -> hostAllows)
                .build();
    }

    private void serverSays(boolean show, String hash) {
        // Stores an answer as the server callback would, without any network.
        new CocosRequestCallback(storage).onSuccess(new RatingDocument(hash, show));
    }

    @Test
    public void refreshAsksTheServerWithTheRatingPropertiesAndStoresItsAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        // The body carries one document with hash h1 and show true, which is the answer the
        // executor must store.
        server.enqueue(new MockResponse().setBody(
                "{\"mergeStatus\":\"SUCCESS\",\"lookupPayload\":[{\"document\":{\"hash\":\"h1\",\"show\":true}}]}"));
        server.start();
        CocosConfiguration configuration = new CocosConfiguration() {
            @Override public CocosContext getCocosContext() {
                // The rating properties go in as a general property; since nothing was shown yet,
                // the request body below carries elapsedTimeSinceShown 0.
                return new CocosContextBuilder().setAppName("mail").setVersionName("1.0").setVersionCode(3)
                        .setLanguage("de").setAppBrand(AppBrand.GMX).setDeviceType("phone").setOsVersion(29)
                        .setManufacturer("m").setModel("x")
                        .putGeneralProperty("ratingDialog",
                                new RatingDialogPropertiesProvider(storage, 5, new RealTimeProvider()).createRatingDialogProperties())
                        .build();
            }
            @Override public String getCocosEndpointUrl() { return server.url("/").toString(); }
            @Override public String getCocosBundleId() { return "rating"; }
            @Override public String getXUiAppHeader() { return "xui"; }
            @Override public String getDefaultUserAgent() { return "UA"; }
        };
        // No answer is stored yet, so nothing is built even though the host allows it.
        assertNull(build(true));

        // Sends the request to the mock server and stores the answer through the storage.
        new RatingDialogRequestExecutor().refreshRatingDialog(storage, configuration, false, new OkHttpClient());

        assertNotNull(build(true));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"ratingDialog\":{\"elapsedTimeSinceShown\":0"));
        server.shutdown();
    }

    @Test
    public void dialogIsBuiltOnlyWhenServerAndHostAllowIt() {
        // With show false, no dialog is built even when the host allows it.
        serverSays(false, "h0");
        assertNull(build(true));
        serverSays(true, "h1");
        assertNull("host forbids it", build(false));
        assertNotNull(build(true));
        try {
            new RatingDialogBuilder(app, "Mail", "https://feedback.invalid/", storage).build();
            fail("dialog without icon built");
        } catch (IllegalArgumentException expected) {
            // an icon is mandatory
        }
    }

    @Test
    public void shownDialogIsNotShownAgainForTheSameHashUnlessFeedbackWasGiven() {
        serverSays(true, "h1");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        build(true).show(activity.getSupportFragmentManager(), RatingDialogFragment.Companion.getTAG());
        // Idling the main looper runs the fragment transaction, so the dialog exists afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        RatingDialogFragment fragment =
                (RatingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.Companion.getTAG());
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        TextView title = dialog.findViewById(R.id.ratingDialogTitle);
        assertEquals(app.getString(R.string.default_title, "Mail"), title.getText().toString());
        assertEquals(Arrays.asList("displayed"), activity.events);
        // Showing the dialog stores a shown date; after that, the same hash h1 no longer yields a
        // dialog.
        assertTrue(storage.getLastDialogShownDate() > 0);
        serverSays(true, "h1");
        assertNull("same hash after showing", build(true));

        // The negative button reports negative to the callback and opens the feedback url.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("displayed", "negative"), activity.events);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://feedback.invalid/", opened.getDataString());
        serverSays(true, "h1");
        assertNotNull("feedback lets the same hash count again", build(true));
    }

    @Test
    public void propertiesCountFromTheLastEventsAndZeroMeansNever() {
        Clock clock = new Clock();
        RatingDialogStorage clocked = new RatingDialogStorage(app, clock);
        // The rate-now date is saved at 1000 and the feedback date at 4000. Read at 10000, the
        // second field is 10000-4000=6000 and the third is 10000-1000=9000, while the fields of
        // events never saved stay 0.
        clocked.saveRateNowPressedDate$mail_webdeRelease();
        clock.now = 4_000L;
        clocked.saveFeedbackClickedDate$mail_webdeRelease();
        clock.now = 10_000L;
        assertEquals(new RatingDialogProperties(0L, 6_000L, 9_000L, 0L, 7),
                new RatingDialogPropertiesProvider(clocked, 7, clock).createRatingDialogProperties());

        // Shown at 10000 and read at 12500, the first field is 2500, and the click dates read 0
        // again.
        clocked.setLastDialogShownDate$mail_webdeRelease();
        clock.now = 12_500L;
        assertEquals("showing clears the click dates", new RatingDialogProperties(2_500L, 0L, 0L, 0L, 7),
                new RatingDialogPropertiesProvider(clocked, 7, clock).createRatingDialogProperties());
    }

    @Test
    public void theLauncherCountsItsStartAndShowsTheOfferedDialogWhoseButtonsTheAppHandles() throws Exception {
        // A logged-in test user must exist before the launcher starts; stop runs in finally, so a
        // failing assertion still tears it down.
        TestUser user = TestUser.start();
        try {
            user.login();
            serverSays(true, "h1");
            // Started from the launcher intent, the host counts the app start and shows the stored
            // offer itself.
            com.meltarix.portal.ui.HostActivity host = Robolectric.buildActivity(com.meltarix.portal.ui.HostActivity.class,
                    ViewTexts.launcher()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, new AppStats(app).getAppStartCount());
            RatingDialogFragment fragment = (RatingDialogFragment)
                    host.getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.Companion.getTAG());
            ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button goes through the app's own callback, which records the click
            // date and opens the store page for the app's package.
            shadowOf(Looper.getMainLooper()).idle();

            // the app's callback records the choice and the store's page opens
            assertTrue(storage.getLastPositiveButtonClickDate() > 0);
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(host).getNextStartedActivity().getDataString());
        } finally {
            user.stop();
        }
    }
}
