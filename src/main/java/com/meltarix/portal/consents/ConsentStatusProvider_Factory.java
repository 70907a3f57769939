/*
 * Dagger factory for ConsentStatusProvider. get() builds a new object on each call from the values
 * its two providers return at that moment, create wraps the providers in a factory, and
 * newInstance calls the constructor directly with values already in hand.
 */
package com.meltarix.portal.consents;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsentStatusProvider_Factory implements Factory<ConsentStatusProvider> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ConsentStorage> consentStorageProvider;

  public ConsentStatusProvider_Factory(
      Provider<Preferences> preferencesProvider,
      Provider<ConsentStorage> consentStorageProvider) {
    this.preferencesProvider = preferencesProvider;
    this.consentStorageProvider = consentStorageProvider;
  }

  @Override
  public ConsentStatusProvider get() {
    // Arguments follow the constructor's order: preferences first, then consent storage.
    return new ConsentStatusProvider(preferencesProvider.get(), consentStorageProvider.get());
  }

  public static ConsentStatusProvider_Factory create(Provider<Preferences> preferencesProvider,
      Provider<ConsentStorage> consentStorageProvider) {
    return new ConsentStatusProvider_Factory(preferencesProvider, consentStorageProvider);
  }

  public static ConsentStatusProvider newInstance(Preferences preferences,
      ConsentStorage consentStorage) {
    return new ConsentStatusProvider(preferences, consentStorage);
  }
}
