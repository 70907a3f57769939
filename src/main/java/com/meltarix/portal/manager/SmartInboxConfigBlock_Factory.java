/*
 * Dagger factory for SmartInboxConfigBlock that passes its SharedPreferences as a Lazy, so they
 * are not resolved until the block first needs them.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxConfigBlock_Factory implements Factory<SmartInboxConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SmartInboxConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SmartInboxConfigBlock get() {
    // A new DoubleCheck wrapper per block calls the provider at most once and then returns the
    // cached instance.
    return new SmartInboxConfigBlock(DoubleCheck.lazy(preferencesProvider));
  }

  public static SmartInboxConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new SmartInboxConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Builds an instance directly from a Lazy the caller supplies.
   */
  public static SmartInboxConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new SmartInboxConfigBlock(preferences);
  }
}
