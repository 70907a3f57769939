/*
 * Dagger factory for GooglePersonalizedAdsStatusProvider, which needs a ConsentStatusProvider and
 * a GoogleConsentStorage. get() evaluates both providers and constructs a new object each time,
 * create wraps the providers, and newInstance takes ready values.
 */
package com.meltarix.portal.consents;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GooglePersonalizedAdsStatusProvider_Factory implements Factory<GooglePersonalizedAdsStatusProvider> {
  private final Provider<ConsentStatusProvider> consentStatusProvider;

  private final Provider<GoogleConsentStorage> googleConsentStorageProvider;

  public GooglePersonalizedAdsStatusProvider_Factory(
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<GoogleConsentStorage> googleConsentStorageProvider) {
    this.consentStatusProvider = consentStatusProvider;
    this.googleConsentStorageProvider = googleConsentStorageProvider;
  }

  @Override
  public GooglePersonalizedAdsStatusProvider get() {
    // Both providers are evaluated on every call, so whether instances are shared between results
    // depends only on how those providers behave.
    return new GooglePersonalizedAdsStatusProvider(consentStatusProvider.get(), googleConsentStorageProvider.get());
  }

  public static GooglePersonalizedAdsStatusProvider_Factory create(
      Provider<ConsentStatusProvider> consentStatusProvider,
      Provider<GoogleConsentStorage> googleConsentStorageProvider) {
    return new GooglePersonalizedAdsStatusProvider_Factory(consentStatusProvider, googleConsentStorageProvider);
  }

  public static GooglePersonalizedAdsStatusProvider newInstance(
      ConsentStatusProvider consentStatusProvider, GoogleConsentStorage googleConsentStorage) {
    return new GooglePersonalizedAdsStatusProvider(consentStatusProvider, googleConsentStorage);
  }
}
