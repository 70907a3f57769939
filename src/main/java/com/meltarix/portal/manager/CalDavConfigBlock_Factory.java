/*
 * Builds CalDavConfigBlock instances for Dagger from one SharedPreferences provider. get() wraps
 * it in a Lazy, so the preferences are fetched only on the block's first access.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalDavConfigBlock_Factory implements Factory<CalDavConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public CalDavConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call creates a new block; its Lazy calls preferencesProvider at most once and then caches
   * the value.
   */
  @Override
  public CalDavConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static CalDavConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new CalDavConfigBlock_Factory(preferencesProvider);
  }

  public static CalDavConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new CalDavConfigBlock(preferences);
  }
}
