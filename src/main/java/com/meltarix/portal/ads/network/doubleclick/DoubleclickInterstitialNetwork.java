/*
 * Requests a full-screen interstitial ad on each displayAd call. It builds a fresh ad bound to the
 * container's context and the publisher id, then adds gender and birthday targeting, the shared
 * test-device list and the personalized-ads extras bundle. It then attaches a
 * DoubleclickInterstitialListener and starts loading; showing the ad and reporting the result to
 * the configuration's callback happen later in that listener. Hiding and destroying do nothing,
 * and the reported height is -1.
 */
package com.meltarix.portal.ads.network.doubleclick;

import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;

public class DoubleclickInterstitialNetwork implements Network {

    private final String publisherId;
    /**
     * Replaced on every displayAd call; it is protected so subclasses can reach the latest ad.
     */
    protected PublisherInterstitialAd interstitialAd;
    private final GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider;

    public DoubleclickInterstitialNetwork(
            final String publisherId,
            final GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider) {

        this.publisherId = publisherId;
        this.googlePersonalizedAdsStatusProvider = googlePersonalizedAdsStatusProvider;
    }

    /**
     * Only the container's context is used; no view is ever added to the container, since the
     * interstitial covers the screen.
     */
    public PublisherInterstitialAd createAdView(final ViewGroup container) {
        final PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(container.getContext());
        interstitialAd.setAdUnitId(publisherId);
        return interstitialAd;
    }

    @Override
    public void displayAd(
            final ViewGroup container,
            final AdConfiguration configuration,
            final AdTargeting adTargeting) {

        interstitialAd = createAdView(container);
        final PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
        applyTargeting(requestBuilder, adTargeting);
        // Reuses the banner network's static list, so both request types treat the same devices as
        // test devices.
        DoubleclickNetwork.addTestDevices(requestBuilder);

        // The extras for the AdMob adapter carry the personalized-ads status from the consent
        // provider.
        requestBuilder.addNetworkExtrasBundle(
                AdMobAdapter.class,
                googlePersonalizedAdsStatusProvider.getPersonalizedAdsBundle());

        // The listener also registers itself for this ad's app events, in its constructor.
        interstitialAd.setAdListener(new DoubleclickInterstitialListener(this, interstitialAd, configuration));
        // Loading is asynchronous; the listener shows the ad once onAdLoaded fires.
        interstitialAd.loadAd(requestBuilder.build());
    }

    protected void applyTargeting(final PublisherAdRequest.Builder requestBuilder, final AdTargeting targeting) {
        addGender(requestBuilder, targeting);
        addBirtday(requestBuilder, targeting);
    }

    protected void addGender(final PublisherAdRequest.Builder requestBuilder, final AdTargeting targeting) {
        // Any gender other than MALE or FEMALE maps to GENDER_UNKNOWN; getGender must not return
        // null, since a switch on a null enum throws.
        switch (targeting.getGender()) {
            case MALE:
                requestBuilder.setGender(PublisherAdRequest.GENDER_MALE);
                break;
            case FEMALE:
                requestBuilder.setGender(PublisherAdRequest.GENDER_FEMALE);
                break;
            default:
                requestBuilder.setGender(PublisherAdRequest.GENDER_UNKNOWN);
                break;
        }
    }

    protected void addBirtday(final PublisherAdRequest.Builder requestBuilder, final AdTargeting targeting) {
        // With no birthday, the builder's birthday is left unset.
        if (targeting.getBirthday() != null) {
            requestBuilder.setBirthday(targeting.getBirthday());
        }
    }

    @Override
    public void hideAd(final AdConfiguration configuration) {
        // No-op
    }

    @Override
    public void destroyAd() {
        // No-op
    }

    @Override
    public int getAdHeight() {
        // Returns -1 rather than a pixel height, because this network never places a view inside
        // the container.
        return -1;
    }
}
