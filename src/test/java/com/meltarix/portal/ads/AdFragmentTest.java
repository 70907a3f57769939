package com.meltarix.portal.ads;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Whether an ad is shown: never to paying customers, otherwise by the placement's probability, and
 * the host hears what happened; a logged-in user whom the mail service shows advertising gets the
 * ad SDK's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFragmentTest {

    public static class HostActivity extends FragmentActivity implements AdFragment.AdFragmentCallback {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public void onAdDisplayed(Network network) {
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
        return new AdTargeting("inbox", null, paying, "hid", "", null, 0, "webde", "", "", null, "de", null, null);
    }

    @Test
    public void payingCustomersSeeNoAds() {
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
    public void aUserWithAdvertisingGetsTheAnswerOfTheAdSdk() throws Exception {
        TestUser user = TestUser.start();
        try {
            AdvertisementHelper helper = new AdvertisementHelper(user.login().getUuid());
            AdConfiguration configuration = helper.createAdConfiguration(activity,
                    new AdPlacement("3615779", 1f, AdNetworkType.ADITION, AdSize.SMART_BANNER));

            fragment.displayAd(configuration, helper.getAdTargeting());

            // the SDK (its stand-in) has no ad for the placement
            ViewTexts.await(() -> !activity.events.isEmpty());
            assertEquals("[hidden]", activity.events.toString());
        } finally {
            user.stop();
        }
    }

    @Test
    public void placementWithoutChanceHidesTheAdOnce() {
        fragment.displayAd(configuration(0f), targeting(false));
        fragment.hideAd();

        assertEquals(0, network.displays);
        assertEquals("[hidden]", activity.events.toString());
    }
}
