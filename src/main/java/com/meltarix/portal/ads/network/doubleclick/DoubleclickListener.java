/*
 * Listens to a banner ad view. On its first successful load it replaces everything in the
 * container with that view. Every load then reports success to the configuration's callback and
 * plays the entry animation if one is set. Failures log the error code and report failure. The
 * viewAdded flag persists across loads, so later loads of the same view do not add it again.
 */
package com.meltarix.portal.ads.network.doubleclick;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.NetworkCallback;

import timber.log.Timber;

public class DoubleclickListener extends AdListener {

    private final Network network;

    private final PublisherAdView adView;

    private final AdConfiguration configuration;

    private final ViewGroup container;

    /**
     * Starts false and is set once the ad view has been placed in the container.
     */
    @SuppressWarnings({"InstanceVariableMayNotBeInitialized", "BooleanFieldNamingConvention"})
    boolean viewAdded;

    public DoubleclickListener(
            final Network network,
            final PublisherAdView adView,
            final AdConfiguration configuration,
            final ViewGroup container) {

        this.network = network;
        this.adView = adView;
        this.configuration = configuration;
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        final NetworkCallback callback = configuration.getCallback();

        if (!viewAdded) {
            // Clearing the container first leaves the ad view as its only child.
            container.removeAllViews();
            container.addView(adView);
            viewAdded = true;
        }

        if (callback != null) {
            callback.onSetupFinished(network, true);
        }

        // Runs on every onAdLoaded call, not just the first, so the entry animation plays each
        // time.
        if (configuration.hasAnimationIn()) {
            adView.startAnimation(configuration.getAnimationIn());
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
}
