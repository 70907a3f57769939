/*
 * Tests AdFragment inside a minimal FragmentActivity that records each callback as a word in a
 * list, using a fake network that counts display requests and reports success at once. The three
 * unit tests differ only in placement probability and in the paying flag of the targeting; each
 * then compares the display count and the recorded callbacks. The remaining test runs the real
 * app: a config server turns on the mail list banner, a user logs in, and the test waits until the
 * host screen's ad fragment has a network that has hidden its view.
 */
package com.meltarix.portal.ads;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.ui.ViewTexts;

import de.web.mobile.android.mail.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.configserver.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Whether an ad is shown: never to paying customers, otherwise by the placement's probability, and
 * the host hears what happened; the mail list of a logged-in user whom the mail service shows
 * advertising gets the ad SDK's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFragmentTest {

    public static class HostActivity extends FragmentActivity implements AdFragment.AdFragmentCallback {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // An id of its own, distinct from android.R.id.content, so setUp can add the fragment
            // to exactly this frame.
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public void onAdDisplayed(Network network) {
            // Each callback appends one word, so a test can compare the whole sequence as a string
            // such as [displayed].
            events.add("displayed");
        }

        @Override
        public void onAdHidden() {
            events.add("hidden");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }

    /** A network that shows its ad as soon as it is asked to. */
    private static class ShowingNetwork implements Network {
        int displays;

        @Override
        public void displayAd(ViewGroup container, AdConfiguration configuration, AdTargeting adTargeting) {
            displays++;
            // Reports success synchronously, so the fragment's display callback has already run by
            // the time displayAd returns.
            configuration.getCallback().onSetupFinished(this, true);
        }

        @Override
        public void hideAd(AdConfiguration configuration) {
        }

        @Override
        public void destroyAd() {
        }

        @Override
        public int getAdHeight() {
            return 50;
        }
    }

    private HostActivity activity;
    private AdFragment fragment;
    private ShowingNetwork network;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fragment = AdFragment.newInstance();
        // commitNow attaches the fragment before any test calls displayAd.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).commitNow();
        network = new ShowingNetwork();
    }

    private AdConfiguration configuration(float probability) {
        AdConfiguration configuration = new AdConfiguration();
        configuration.setProbability(probability);
        configuration.setNetwork(network);
        return configuration;
    }

    private static AdTargeting targeting(boolean paying) {
        // The third argument is the paying flag; the other values are fixed, and these tests do
        // not check them.
        return new AdTargeting("inbox", null, paying, "hid", "", null, 0, "webde", "", "", null, "de", null, null);
    }

    @Test
    public void payingCustomersSeeNoAds() {
        // Probability 1 would show the ad, so a zero count shows that the paying flag alone blocks
        // it.
        fragment.displayAd(configuration(1f), targeting(true));

        assertEquals(0, network.displays);
        assertTrue(activity.events.isEmpty());
    }

    @Test
    public void otherUsersSeeTheAdOfThePlacement() {
        fragment.displayAd(configuration(1f), targeting(false));

        assertEquals(1, network.displays);
        assertEquals("[displayed]", activity.events.toString());
    }

    @Test
    public void theMailListOfAUserWithAdvertisingGetsTheAnswerOfTheAdSdk() throws Exception {
        // the config turns the mail list's banner on
        ConfigServer config = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000).publish("app",
                activity.getString(R.string.configCocosBundleId), "{\"advertisement\":{\"banner\":{\"messageListEnabled\":true}}}");
        // The config server is already publishing before the user logs in, so the banner setting
        // is there whenever the app asks for it.
        TestUser user = TestUser.start();
        try {
            user.login();
            com.meltarix.portal.ui.HostActivity host = Robolectric.buildActivity(com.meltarix.portal.ui.HostActivity.class,
                    ViewTexts.launcher()).setup().get();
            AdFragment listAd = FragmentManager.findFragment(host.findViewById(R.id.ad_fragment));

            // the inbox's placement goes to the SDK (its stand-in), which has no ad for it
            ViewTexts.await(() -> listAd.configuration != null && ReflectionHelpers.<View>callInstanceMethod(
                    listAd.configuration.getAdNetwork(), "getAditionView").getVisibility() == View.GONE);
            assertEquals("3615779", ((AditionNetwork) listAd.configuration.getAdNetwork()).getPlacementId());
        } finally {
            // Stopped in finally, so a failed wait does not leave the servers or their URL
            // properties to the next test.
            user.stop();
            config.stop();
        }
    }

    @Test
    public void placementWithoutChanceHidesTheAdOnce() {
        // Probability 0 never shows the ad, yet the later hideAd still reaches the host exactly
        // once.
        fragment.displayAd(configuration(0f), targeting(false));
        fragment.hideAd();

        assertEquals(0, network.displays);
        assertEquals("[hidden]", activity.events.toString());
    }
}
