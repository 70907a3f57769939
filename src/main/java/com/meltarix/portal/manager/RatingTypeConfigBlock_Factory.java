/*
 * Dagger factory for RatingTypeConfigBlock that passes its SharedPreferences as a Lazy, so they
 * are not resolved until the block first needs them.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingTypeConfigBlock_Factory implements Factory<RatingTypeConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public RatingTypeConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RatingTypeConfigBlock get() {
    // A new DoubleCheck wrapper per block calls the provider at most once and then returns the
    // cached instance.
    return new RatingTypeConfigBlock(DoubleCheck.lazy(preferencesProvider));
  }

  public static RatingTypeConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new RatingTypeConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Builds an instance directly from a Lazy the caller supplies.
   */
  public static RatingTypeConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new RatingTypeConfigBlock(preferences);
  }
}
