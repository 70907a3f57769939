/*
 * Shows a fixed-size banner ad in a container and tears it down. displayAd creates a new ad view
 * and builds a request with gender and birthday targeting plus the personalized-ads extras. It
 * then hands placement and result reporting to a DoubleclickListener. hideAd plays the
 * configuration's exit animation with this class as its listener, and onAnimationEnd then
 * detaches, destroys and clears the view; with no view or no exit animation, teardown happens at
 * once. The adView field is shared by all these methods and is null before the first display and
 * after teardown.
 */
package com.meltarix.portal.ads.network.doubleclick;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class DoubleclickNetwork implements Network, Animation.AnimationListener {

    private final String publisherId;

    private final AdSize adSize;

    protected PublisherAdView adView;

    /**
     * Filled by the application component in the constructor, so it is set before displayAd can
     * use it.
     */
    @Inject
    GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider;

    public DoubleclickNetwork(final String publisherId, final AdSize adSize) {
        // Injection runs first, so the consent provider is ready for any later displayAd call.
        ComponentProvider.getApplicationComponent().inject(this);

        this.publisherId = publisherId;
        this.adSize = adSize;
    }

    public PublisherAdView createAdView(final ViewGroup container) {
        // Every view gets the single size passed to the constructor.
        final PublisherAdView adView = new PublisherAdView(container.getContext());
        Timber.d("createAdView %s", publisherId);
        adView.setAdSizes(adSize);
        adView.setAdUnitId(publisherId);
        return adView;
    }

    /**
     * Display the media view
     *
     * @param container     The container to add the view to
     * @param configuration The ad configuration, including the callback for success and failure
     * @param adTargeting   The targeting applied to the request
     */
    @Override
    public void displayAd(
            final ViewGroup container,
            final AdConfiguration configuration,
            final AdTargeting adTargeting) {

        // Each call makes a new view; the listener below adds it to the container on its first
        // load.
        adView = createAdView(container);
        final PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();

        applyTargeting(requestBuilder, adTargeting);

        // The extras for the AdMob adapter carry the personalized-ads status from the consent
        // provider.
        requestBuilder.addNetworkExtrasBundle(
                AdMobAdapter.class,
                googlePersonalizedAdsStatusProvider.getPersonalizedAdsBundle());

        // The listener receives the container so it can attach the view once loading succeeds.
        adView.setAdListener(new DoubleclickListener(this, adView, configuration, container));
        adView.loadAd(requestBuilder.build());
    }

    @Override
    public void hideAd(final AdConfiguration configuration) {
        // This instance is set as the exit animation's listener, so teardown runs from
        // onAnimationEnd when the animation finishes.
        if (adView != null && configuration.hasAnimationOut()) {
            configuration.getAnimationOut().setAnimationListener(this);
            adView.startAnimation(configuration.getAnimationOut());
        } else {
            // Passing null skips the listener cleanup and goes straight to teardown; when adView
            // is null, this does nothing.
            onAnimationEnd(null);
        }
    }

    /**
     * Destroy the ad view
     */
    @Override
    public void destroyAd() {
        // Only destroys the view; unlike the teardown in onAnimationEnd, it leaves the view in the
        // field and in its parent.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public int getAdHeight() {
        if (adView != null) {
            // The pixel height depends on the view's display density; the method returns 0 while
            // no view exists.
            return adView.getAdSize().getHeightInPixels(adView.getContext());
        }
        return 0;
    }

    /**
     * Uses the same mapping as the interstitial network's applyTargeting.
     */
    protected void applyTargeting(final PublisherAdRequest.Builder requestBuilder, final AdTargeting targeting) {
        addGender(requestBuilder, targeting);
        addBirtday(requestBuilder, targeting);
    }

    protected void addGender(final PublisherAdRequest.Builder requestBuilder, final AdTargeting targeting) {
        // Any gender other than MALE or FEMALE becomes GENDER_UNKNOWN; getGender must not return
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
        // The birthday is set only when it is non-null.
        if (targeting.getBirthday() != null) {
            requestBuilder.setBirthday(targeting.getBirthday());
        }
    }

    /**
     * Registers the devices that receive test ads
     *
     * @param requestBuilder The request builder
     */
    static void addTestDevices(final PublisherAdRequest.Builder requestBuilder) {
        // Devices with these ids receive test ads; the method is package-private so
        // DoubleclickInterstitialNetwork can call it too.
        requestBuilder.addTestDevice("7415C898D5FACE47C311A660EB967F7B");
        requestBuilder.addTestDevice("B5D6657EC2344F063CE1F86E9568C282");
        requestBuilder.addTestDevice("8D256025A143F5CF32355B7024EB848B");
        requestBuilder.addTestDevice("955937BB6EDDBAA7631A984BF5519C8E");
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        requestBuilder.addTestDevice("182E8F0F191EB8C5956AE973D12C08ED");
        requestBuilder.addTestDevice("D219A158DFD80A399062750EF4E8784C");
        requestBuilder.addTestDevice("F08C8CE8E1BDD181922D7F4D7447AD7E");
        requestBuilder.addTestDevice("AEADC266C74C221E43D94F3B36440E0B");
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // No-op
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Unhooking the listener stops later uses of the configuration's animation from calling
        // back into this instance.
        if (animation != null) {
            animation.setAnimationListener(null);
        }

        // Teardown removes the view from its parent when attached, then always destroys it and
        // clears the field.
        if (adView != null) {
            // Only an attached view is removed from its parent.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Clearing the ad listener stops DoubleclickListener callbacks from reaching the
            // configuration's callback after teardown.
            adView.setAdListener(null);
            adView.removeAllViews();
            adView.destroy();
            // Nulling the field sends later calls to hideAd, destroyAd and getAdHeight down their
            // no-view paths, so getAdHeight returns 0.
            adView = null;
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // No-op
    }
}
