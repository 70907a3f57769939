/*
 * Fills the @Inject consent-provider field of a DoubleclickNetwork. Each injectMembers call pulls
 * one instance from the Provider and writes it through the static injector method. A component can
 * also call that method directly with an instance it already has. create is a factory equivalent
 * to the constructor.
 */
package com.meltarix.portal.ads.network.doubleclick;

import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoubleclickNetwork_MembersInjector implements MembersInjector<DoubleclickNetwork> {

    private final Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider;

    public DoubleclickNetwork_MembersInjector(
            Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider) {
        this.googlePersonalizedAdsStatusProvider = googlePersonalizedAdsStatusProvider;
    }

    public static MembersInjector<DoubleclickNetwork> create(
            Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider) {
        return new DoubleclickNetwork_MembersInjector(googlePersonalizedAdsStatusProvider);
    }

    @Override
    public void injectMembers(DoubleclickNetwork instance) {
        // Provider.get runs once for each injected DoubleclickNetwork; whether instances are
        // shared depends on the provider's binding.
        injectGooglePersonalizedAdsStatusProvider(instance, googlePersonalizedAdsStatusProvider.get());
    }

    public static void injectGooglePersonalizedAdsStatusProvider(
            DoubleclickNetwork instance,
            GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider) {
        // Writes the package-private field directly, which requires this class to sit in the same
        // package.
        instance.googlePersonalizedAdsStatusProvider = googlePersonalizedAdsStatusProvider;
    }
}
