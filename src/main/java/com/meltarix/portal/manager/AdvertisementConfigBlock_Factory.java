/*
 * Builds AdvertisementConfigBlock instances for Dagger from a SharedPreferences provider and a
 * Context provider. get() resolves the context at once but hands the preferences over as a Lazy,
 * so they are only fetched when the block first reads them.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertisementConfigBlock_Factory implements Factory<AdvertisementConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public AdvertisementConfigBlock_Factory(
      Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call yields a new block; its Lazy resolves preferencesProvider at most once and then
   * caches the result.
   */
  @Override
  public AdvertisementConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider), contextProvider.get());
  }

  public static AdvertisementConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    return new AdvertisementConfigBlock_Factory(preferencesProvider, contextProvider);
  }

  /**
   * Bypasses the providers; the caller must supply the preferences already wrapped in a Lazy.
   */
  public static AdvertisementConfigBlock newInstance(
      Lazy<SharedPreferences> preferences, Context context) {
    return new AdvertisementConfigBlock(preferences, context);
  }
}
