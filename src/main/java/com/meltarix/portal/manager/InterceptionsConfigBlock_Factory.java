/*
 * Builds InterceptionsConfigBlock instances for Dagger from one SharedPreferences provider. get()
 * wraps that provider in a Lazy rather than resolving it, so the preferences are fetched only when
 * the block first reads them.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterceptionsConfigBlock_Factory implements Factory<InterceptionsConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public InterceptionsConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call creates a new block; its Lazy calls preferencesProvider at most once and then reuses
   * the value.
   */
  @Override
  public InterceptionsConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static InterceptionsConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new InterceptionsConfigBlock_Factory(preferencesProvider);
  }

  public static InterceptionsConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new InterceptionsConfigBlock(preferences);
  }
}
