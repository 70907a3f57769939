/*
 * Dagger factory for RegistrationConfigBlock that passes its SharedPreferences as a Lazy, so they
 * are not resolved until the block first needs them.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationConfigBlock_Factory implements Factory<RegistrationConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public RegistrationConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RegistrationConfigBlock get() {
    // A new DoubleCheck wrapper per block calls the provider at most once and then returns the
    // cached instance.
    return new RegistrationConfigBlock(DoubleCheck.lazy(preferencesProvider));
  }

  public static RegistrationConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new RegistrationConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Builds an instance directly from a Lazy the caller supplies.
   */
  public static RegistrationConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new RegistrationConfigBlock(preferences);
  }
}
