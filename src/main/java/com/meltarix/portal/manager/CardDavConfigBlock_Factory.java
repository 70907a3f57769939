/*
 * Builds CardDavConfigBlock instances for Dagger from one SharedPreferences provider. get() passes
 * it on wrapped in a Lazy, so the preferences are only fetched when the block first reads them.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardDavConfigBlock_Factory implements Factory<CardDavConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public CardDavConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call creates a new block; DoubleCheck.lazy makes its Lazy resolve preferencesProvider
   * once and then reuse the value.
   */
  @Override
  public CardDavConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static CardDavConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new CardDavConfigBlock_Factory(preferencesProvider);
  }

  public static CardDavConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new CardDavConfigBlock(preferences);
  }
}
