/*
 * Creates UpsellingConfigBlock objects for Dagger injection. It hands each block a
 * SharedPreferences that is resolved lazily and only once. The static create method builds the
 * factory from a provider, and newInstance builds a block from a Lazy that the caller already
 * holds.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpsellingConfigBlock_Factory implements Factory<UpsellingConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public UpsellingConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UpsellingConfigBlock get() {
    // Wrapping the provider in DoubleCheck.lazy defers the preferences lookup to first use and
    // caches the result afterwards.
    return new UpsellingConfigBlock(DoubleCheck.lazy(preferencesProvider));
  }

  public static UpsellingConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new UpsellingConfigBlock_Factory(preferencesProvider);
  }

  public static UpsellingConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new UpsellingConfigBlock(preferences);
  }
}
