/*
 * Builds AnalyticsConfigBlock instances for Dagger from one SharedPreferences provider. get()
 * wraps the provider in a Lazy rather than resolving it, so the preferences are fetched only on
 * the block's first access.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsConfigBlock_Factory implements Factory<AnalyticsConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AnalyticsConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * A new block per call; DoubleCheck.lazy makes its Lazy resolve preferencesProvider once and
   * then reuse the value.
   */
  @Override
  public AnalyticsConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static AnalyticsConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new AnalyticsConfigBlock_Factory(preferencesProvider);
  }

  public static AnalyticsConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new AnalyticsConfigBlock(preferences);
  }
}
