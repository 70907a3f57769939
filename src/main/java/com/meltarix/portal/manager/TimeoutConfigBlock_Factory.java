/*
 * Creates TimeoutConfigBlock objects for Dagger injection, each holding a lazily resolved
 * SharedPreferences. get passes the provider through DoubleCheck.lazy, so the preferences are not
 * fetched while the block is being built. newInstance skips the provider and takes a Lazy
 * directly.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeoutConfigBlock_Factory implements Factory<TimeoutConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public TimeoutConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TimeoutConfigBlock get() {
    // No preferences are read here; the first call on the wrapped Lazy reads them, and later calls
    // get the cached value.
    return new TimeoutConfigBlock(DoubleCheck.lazy(preferencesProvider));
  }

  public static TimeoutConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new TimeoutConfigBlock_Factory(preferencesProvider);
  }

  public static TimeoutConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new TimeoutConfigBlock(preferences);
  }
}
