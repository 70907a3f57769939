/*
 * Builds AppMonConfigBlock instances for Dagger from one SharedPreferences provider. get() passes
 * it on as a Lazy, so the preferences are only fetched when the block first reads them.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppMonConfigBlock_Factory implements Factory<AppMonConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AppMonConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call yields a new block whose Lazy calls preferencesProvider at most once and then reuses
   * that value.
   */
  @Override
  public AppMonConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static AppMonConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new AppMonConfigBlock_Factory(preferencesProvider);
  }

  public static AppMonConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new AppMonConfigBlock(preferences);
  }
}
