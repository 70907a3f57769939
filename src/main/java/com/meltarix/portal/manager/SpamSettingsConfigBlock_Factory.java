/*
 * Creates SpamSettingsConfigBlock objects for Dagger injection. Each block gets its
 * SharedPreferences through a DoubleCheck lazy wrapper, so the preferences are fetched once on
 * first use rather than when the block is built. create wraps a provider in this factory, and
 * newInstance builds a block directly from a Lazy that already exists.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpamSettingsConfigBlock_Factory implements Factory<SpamSettingsConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SpamSettingsConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SpamSettingsConfigBlock get() {
    // DoubleCheck.lazy defers the call to preferencesProvider.get() until the block first asks for
    // its preferences, and then reuses that same value on every later call.
    return new SpamSettingsConfigBlock(DoubleCheck.lazy(preferencesProvider));
  }

  public static SpamSettingsConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new SpamSettingsConfigBlock_Factory(preferencesProvider);
  }

  public static SpamSettingsConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new SpamSettingsConfigBlock(preferences);
  }
}
