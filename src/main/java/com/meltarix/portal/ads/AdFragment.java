/*
 * Shows at most one ad in its inflated container and relays the ad network's events to the host.
 * displayAd filters by customer status and probability, stores the configuration and targeting,
 * registers itself as callback and calls setupNetwork, which clears the container, destroys the
 * earlier network and asks the configuration's network to display. Network events arrive through
 * onSetupFinished and onAdClosed and, like hideAd, are forwarded to an AdFragmentCallback on the
 * parent fragment or, failing that, the activity.
 */
package com.meltarix.portal.ads;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.NetworkCallback;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.android.lib.util.Optional;

import de.web.mobile.android.mail.R;

import java.util.Random;

import timber.log.Timber;

/**
 * This is a fragment class that takes an {@link AdConfiguration} and sets up the network with it.
 * It delegates lifecycle methods of this fragment to the pluggable net via the {@link Network} interface.
 */

public class AdFragment extends Fragment implements NetworkCallback {

    public static final String TAG = "Ads/AdFragment";

    private Network network;
    private Random random = new Random();
    private AdTargeting targeting;
    /**
     * Reset by each displayAd call and set by hideAd, so one display attempt notifies the network
     * and host of hiding at most once.
     */
    private boolean adHidden;

    protected AdConfiguration configuration;

    public static AdFragment newInstance() {
        return new AdFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ad_container, null);
    }

    public void displayAd(final AdConfiguration configuration, final AdTargeting targeting) {
        adHidden = false;

        // Paying customers get no ads; otherwise the ad is shown with the configured probability.
        if (targeting.isPayingCustomer()) {
            // Returns before hideAd, so the host gets no onAdHidden and a network from an earlier
            // display is left as it was.
            return;
        } else if (configuration.getProbability() <= random.nextFloat()) {
            // nextFloat lies in [0, 1), so with probability 0.3 any draw of 0.3 or more (about 70%
            // of calls) lands here; 1 never hides and 0 always does. hideAd still sees the
            // previous configuration and network, as they are only replaced below.
            hideAd();
            return;
        }

        configuration.setCallback(this);
        this.configuration = configuration;
        this.targeting = targeting;
        setupNetwork();
    }

    public void hideAd() {
        if (!adHidden) {
            if (network != null) {
                network.hideAd(configuration);
            }
            getAdFragmentCallback().ifPresent(AdFragmentCallback::onAdHidden);
            adHidden = true;
        }
    }

    public boolean isInterstitial() {
        return network instanceof  AditionNetwork
                && ((AditionNetwork) network).getPlacementId().equals(AdPlacementProvider.ADITION_MAILLIST_INTERSTITIAL_ID);
    }

    public void setupNetwork() {
        // Before attachment nothing happens, though configuration and targeting are already stored
        // for a later call.
        if (getActivity() == null) {
            return;
        }

        if (getView() instanceof ViewGroup) {
            ViewGroup adContainer = (ViewGroup) getView();

            adContainer.removeAllViews();

            destroyCurrentNetwork();

            // Assigned before the network reports back, so hideAd and onDestroy can reach it even
            // if setup never finishes.
            network = configuration.getAdNetwork();
            if (network != null) {
                network.displayAd(adContainer, configuration, targeting);
            }
        }
    }

    private void destroyCurrentNetwork() {
        if (network != null) {
            network.destroyAd();
            network = null;
        }
    }

    @Override
    public void onDestroy() {
        if (network != null) {
            network.destroyAd();
        }
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeAllViews();
        }

        super.onDestroy();
    }

    @Override
    public void onSetupFinished(final Network network, final boolean displaying) {
        // Only a displaying network replaces the field; on failure the host gets onAdHidden but
        // adHidden stays false, so a later hideAd notifies it again.
        if (displaying) {
            getAdFragmentCallback().ifPresent(callback -> callback.onAdDisplayed(network));
            this.network = network;
            Timber.d("Network <" + network.getClass().getSimpleName() + "> is displaying ads.");
        } else {
            Timber.d("Network <" + network.getClass().getSimpleName() + "> does not display ads.");
            getAdFragmentCallback().ifPresent(AdFragmentCallback::onAdHidden);
        }
    }

    @Override
    public void onAdClosed(final Network network) {
        Timber.d("Network <" + network.getClass().getSimpleName() + "> closed ad.");
        getAdFragmentCallback().ifPresent(AdFragmentCallback::onAdClosed);
    }

    /**
     * The parent fragment wins over the activity; if neither implements the interface the result
     * is empty and events are dropped.
     */
    private Optional<AdFragmentCallback> getAdFragmentCallback() {
        Optional<AdFragmentCallback> callback = Optional.empty();

        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AdFragmentCallback) {
            callback = Optional.of(((AdFragmentCallback) parentFragment));
        } else {
            final FragmentActivity activity = getActivity();
            if (activity instanceof AdFragmentCallback) {
                callback = Optional.of(((AdFragmentCallback) activity));
            }
        }
        return callback;
    }

    public interface AdFragmentCallback {
        void onAdDisplayed(final Network network);
        void onAdHidden();
        void onAdClosed();
    }
}
