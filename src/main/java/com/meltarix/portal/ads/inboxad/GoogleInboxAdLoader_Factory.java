/*
 * Creates GoogleInboxAdLoader objects from five providers: loader helper, preferences, feature
 * manager, time source and personalized-ads status. create() only stores the providers. Each get()
 * resolves all five once, in constructor order, and hands the values to newInstance, which invokes
 * the constructor, so every get() yields a new loader.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.util.TimeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleInboxAdLoader_Factory implements Factory<GoogleInboxAdLoader> {
  private final Provider<GoogleInboxAdLoaderHelper> adLoaderHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * Supplies the loader's TimeProvider argument, resolved anew on each get() like the other
   * providers.
   */
  private final Provider<TimeProvider> timeProvider;

  private final Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider;

  public GoogleInboxAdLoader_Factory(Provider<GoogleInboxAdLoaderHelper> adLoaderHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<TimeProvider> timeProvider,
      Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider) {
    this.adLoaderHelperProvider = adLoaderHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.timeProvider = timeProvider;
    this.googlePersonalizedAdsStatusProvider = googlePersonalizedAdsStatusProvider;
  }

  @Override
  public GoogleInboxAdLoader get() {
    // The five arguments follow newInstance's parameter order; since all five types differ, a
    // swapped pair would not compile.
    return newInstance(adLoaderHelperProvider.get(), preferencesProvider.get(), featureManagerProvider.get(), timeProvider.get(), googlePersonalizedAdsStatusProvider.get());
  }

  public static GoogleInboxAdLoader_Factory create(
      Provider<GoogleInboxAdLoaderHelper> adLoaderHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<TimeProvider> timeProvider,
      Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider) {
    return new GoogleInboxAdLoader_Factory(adLoaderHelperProvider , preferencesProvider , featureManagerProvider , timeProvider, googlePersonalizedAdsStatusProvider);
  }

  public static GoogleInboxAdLoader newInstance(GoogleInboxAdLoaderHelper adLoaderHelper,
      Preferences preferences, FeatureManager featureManager, TimeProvider timeProvider, GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider) {
    // Any change to the loader's constructor signature has to be mirrored here, in get() and in
    // create().
    return new GoogleInboxAdLoader(adLoaderHelper, preferences, featureManager, timeProvider, googlePersonalizedAdsStatusProvider);
  }
}
