/*
 * Creates CocosConfigHandler instances for Dagger from two providers, one for the set of config
 * blocks and one for SharedPreferences.
 */
package com.meltarix.portal.cocosconfig;

import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.network.ConfigDocument;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class CocosConfigHandler_Factory implements Factory<CocosConfigHandler> {
  private final Provider<Set<ConfigBlock<ConfigDocument>>> availableConfigBlocksProvider;

  /**
   * This is held as a plain Provider and wrapped into a Lazy only when a handler is built.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public CocosConfigHandler_Factory(
      Provider<Set<ConfigBlock<ConfigDocument>>> availableConfigBlocksProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.availableConfigBlocksProvider = availableConfigBlocksProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CocosConfigHandler get() {
    // DoubleCheck.lazy makes a new Lazy for each handler; that Lazy calls preferencesProvider at
    // most once, on its first get(). The block set, by contrast, is fetched right away for every
    // new handler.
    return newInstance(
        availableConfigBlocksProvider.get(), DoubleCheck.lazy(preferencesProvider));
  }

  public static CocosConfigHandler_Factory create(
      Provider<Set<ConfigBlock<ConfigDocument>>> availableConfigBlocksProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new CocosConfigHandler_Factory(availableConfigBlocksProvider, preferencesProvider);
  }

  public static CocosConfigHandler newInstance(
      Set<ConfigBlock<ConfigDocument>> availableConfigBlocks,
      Lazy<SharedPreferences> preferences) {
    return new CocosConfigHandler(availableConfigBlocks, preferences);
  }
}
