/*
 * Relays an interstitial ad's lifecycle and app events. On load it shows the ad and reports
 * success to the configuration's callback. On failure it logs the error code and reports failure.
 * For an app event named by OTT_JUMP_EVENT_KEY with non-null info, it builds an OTTJump from that
 * info and posts it as a sticky EventBus event. The constructor registers the instance as the ad's
 * app event listener, so once the network also sets it as the ad listener, one object handles both
 * kinds of callback.
 */
package com.meltarix.portal.ads.network.doubleclick;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.NetworkCallback;
import com.meltarix.portal.android.lib.ott.OTTJump;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DoubleclickInterstitialListener extends AdListener implements AppEventListener {

    /**
     * App event name that triggers an OTTJump; it is compared with TextUtils.equals, so a null
     * name never matches.
     */
    private static final String OTT_JUMP_EVENT_KEY = "ottjump";

    private final Network network;

    private final PublisherInterstitialAd adView;

    private final AdConfiguration configuration;

    public DoubleclickInterstitialListener(
            final Network network,
            final PublisherInterstitialAd adView,
            final AdConfiguration configuration) {

        this.network = network;
        this.adView = adView;
        this.configuration = configuration;

        // Registering in the constructor means app events reach this instance as soon as it
        // exists, before loading starts.
        this.adView.setAppEventListener(this);
    }

    @Override
    public void onAdLoaded() {
        // The ad is shown only when it reports itself loaded; the callback below still receives
        // true even if isLoaded returns false.
        if (adView.isLoaded()) {
            adView.show();
        }

        final NetworkCallback callback = configuration.getCallback();
        // The callback is optional; without one, load results are dropped silently.
        if (callback != null) {
            callback.onSetupFinished(network, true);
        }
    }

    @Override
    public void onAdFailedToLoad(final int i) {
        Timber.w("Error displaying a Doubleclick ad - " + i);

        final NetworkCallback callback = configuration.getCallback();
        if (callback != null) {
            callback.onSetupFinished(network, false);
        }
    }

    @Override
    public void onAppEvent(String name, String info) {
        if (TextUtils.equals(OTT_JUMP_EVENT_KEY, name) && info != null) {
            try {
                final OTTJump ottJump = new OTTJump(info);
                // postSticky keeps the latest OTTJump, so subscribers that register later still
                // receive it.
                EventBus.getDefault().postSticky(ottJump);
            } catch (IllegalArgumentException e) {
                Timber.v(e, "Error while initiating OttJump");
            }
        } else {
            // Also reached when the name matches but info is null.
            Timber.w("Unknown event received, ignoring - " + name + " - " + info);
        }
    }
}
