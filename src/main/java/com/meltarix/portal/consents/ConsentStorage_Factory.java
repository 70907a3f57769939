/*
 * Dagger factory for ConsentStorage. get() constructs a fresh instance on every call from the
 * current Preferences and GoogleConsentStorage values, create wraps the two providers, and
 * newInstance bypasses the providers entirely by taking both values directly.
 */
package com.meltarix.portal.consents;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsentStorage_Factory implements Factory<ConsentStorage> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<GoogleConsentStorage> googleConsentStorageProvider;

  public ConsentStorage_Factory(
      Provider<Preferences> preferencesProvider,
      Provider<GoogleConsentStorage> googleConsentStorageProvider) {
    this.preferencesProvider = preferencesProvider;
    this.googleConsentStorageProvider = googleConsentStorageProvider;
  }

  @Override
  public ConsentStorage get() {
    // Preferences comes first, then the Google storage, matching the constructor's parameter
    // order.
    return new ConsentStorage(preferencesProvider.get(), googleConsentStorageProvider.get());
  }

  public static ConsentStorage_Factory create(Provider<Preferences> preferencesProvider,
      Provider<GoogleConsentStorage> googleConsentStorageProvider) {
    return new ConsentStorage_Factory(preferencesProvider, googleConsentStorageProvider);
  }

  public static ConsentStorage newInstance(Preferences preferences,
      GoogleConsentStorage googleConsentStorage) {
    return new ConsentStorage(preferences, googleConsentStorage);
  }
}
