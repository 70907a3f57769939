/*
 * Assigns the two injected fields of DoubleClickInterstitialManager from providers. injectMembers
 * reads each provider on every call and writes the values straight into the instance, so those
 * fields must stay non-private and in this package. The static helpers set a single field from a
 * plain value and are what injectMembers delegates to.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;

import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoubleClickInterstitialManager_MembersInjector implements MembersInjector<DoubleClickInterstitialManager> {
    /**
     * Supplies the Context; get() is called on every injectMembers call rather than once at
     * construction.
     */
    private final Provider<Context> contextProvider;

    private final Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider;

    public DoubleClickInterstitialManager_MembersInjector(Provider<Context> contextProvider, Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider) {
        this.contextProvider = contextProvider;
        this.googlePersonalizedAdsStatusProvider = googlePersonalizedAdsStatusProvider;
    }

    /**
     * Equivalent to the constructor, but returns the injector typed as the MembersInjector
     * interface.
     */
    public static MembersInjector<DoubleClickInterstitialManager> create(Provider<Context> contextProvider, Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider) {
        return new DoubleClickInterstitialManager_MembersInjector(contextProvider, googlePersonalizedAdsStatusProvider);
    }

    @Override
    public void injectMembers(DoubleClickInterstitialManager instance) {
        // Context is assigned first, then the consent-status provider.
        injectContext(instance, contextProvider.get());
        injectGooglePersonalizedAdsStatusProvider(instance, googlePersonalizedAdsStatusProvider.get());
    }

    public static void injectContext(DoubleClickInterstitialManager instance, Context context) {
        instance.context = context;
    }

    public static void injectGooglePersonalizedAdsStatusProvider(DoubleClickInterstitialManager instance, GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider) {
        instance.googlePersonalizedAdsStatusProvider = googlePersonalizedAdsStatusProvider;
    }
}
