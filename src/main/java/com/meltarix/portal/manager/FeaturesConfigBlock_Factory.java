/*
 * Builds FeaturesConfigBlock instances for Dagger. get() resolves the ComposeToggle provider
 * immediately but hands SharedPreferences over as a Lazy, so the preferences are only fetched when
 * the block first reads them, and at most once per block.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import com.meltarix.portal.util.ComposeToggle;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturesConfigBlock_Factory implements Factory<FeaturesConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ComposeToggle> composeToggleProvider;

  public FeaturesConfigBlock_Factory(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ComposeToggle> composeToggleProvider) {
    this.preferencesProvider = preferencesProvider;
    this.composeToggleProvider = composeToggleProvider;
  }

  /**
   * Each call produces a new block with its own Lazy; DoubleCheck.lazy makes that Lazy call
   * preferencesProvider only once, even when accessed from several threads.
   */
  @Override
  public FeaturesConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider), composeToggleProvider.get());
  }

  public static FeaturesConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ComposeToggle> composeToggleProvider) {
    return new FeaturesConfigBlock_Factory(preferencesProvider, composeToggleProvider);
  }

  /**
   * Static path that bypasses the providers; the caller must supply the preferences already
   * wrapped in a Lazy.
   */
  public static FeaturesConfigBlock newInstance(
      Lazy<SharedPreferences> preferences, ComposeToggle composeToggle) {
    return new FeaturesConfigBlock(preferences, composeToggle);
  }
}
