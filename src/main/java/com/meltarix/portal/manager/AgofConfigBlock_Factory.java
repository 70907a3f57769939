/*
 * Builds AgofConfigBlock instances for Dagger from a single SharedPreferences provider. get()
 * passes that provider on wrapped in a Lazy, so the preferences are only fetched when the block
 * first uses them.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgofConfigBlock_Factory implements Factory<AgofConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AgofConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call yields a new block with its own Lazy, which calls preferencesProvider at most once
   * and caches the result.
   */
  @Override
  public AgofConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static AgofConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new AgofConfigBlock_Factory(preferencesProvider);
  }

  public static AgofConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new AgofConfigBlock(preferences);
  }
}
