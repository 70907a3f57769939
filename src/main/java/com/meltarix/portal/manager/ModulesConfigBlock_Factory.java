/*
 * Dagger factory that builds ModulesConfigBlock and hands it its SharedPreferences as a Lazy, so
 * the preferences are not resolved when the block is constructed.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModulesConfigBlock_Factory implements Factory<ModulesConfigBlock> {
  /**
   * Provider that is wrapped, not called, when an instance is built.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public ModulesConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ModulesConfigBlock get() {
    // DoubleCheck.lazy resolves the provider on the first Lazy.get() and returns that same
    // instance on every later call.
    return new ModulesConfigBlock(DoubleCheck.lazy(preferencesProvider));
  }

  public static ModulesConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new ModulesConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Builds an instance directly from a Lazy the caller supplies, without this factory's provider.
   */
  public static ModulesConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new ModulesConfigBlock(preferences);
  }
}
