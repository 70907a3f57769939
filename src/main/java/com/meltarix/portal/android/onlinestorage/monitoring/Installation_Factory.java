/*
 * Builds Installation objects for Dagger. get() asks the stored provider for an
 * AppSettingsPreferences and passes it to newInstance, which calls the constructor. create is the
 * static entry point that wraps a provider, and newInstance can also be called directly when the
 * dependency is already in hand.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Installation_Factory implements Factory<Installation> {
  private final Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

  public Installation_Factory(Provider<AppSettingsPreferences> appSettingsPreferencesProvider) {
    this.appSettingsPreferencesProvider = appSettingsPreferencesProvider;
  }

  @Override
  public Installation get() {
    return newInstance(appSettingsPreferencesProvider.get());
  }

  public static Installation_Factory create(Provider<AppSettingsPreferences> appSettingsPreferencesProvider) {
    return new Installation_Factory(appSettingsPreferencesProvider);
  }

  public static Installation newInstance(AppSettingsPreferences appSettingsPreferences) {
    return new Installation(appSettingsPreferences);
  }
}
