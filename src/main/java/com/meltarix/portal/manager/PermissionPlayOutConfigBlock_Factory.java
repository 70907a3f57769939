/*
 * Dagger factory for PermissionPlayOutConfigBlock. It passes the SharedPreferences lazily, wrapped
 * in DoubleCheck so they are resolved on first use, but resolves the Context at once, so each new
 * block gets a ready Context and preferences that are not yet loaded.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionPlayOutConfigBlock_Factory implements Factory<PermissionPlayOutConfigBlock> {
  /**
   * Wrapped in a new Lazy for each block built.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Called directly on every get().
   */
  private final Provider<Context> contextProvider;

  public PermissionPlayOutConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionPlayOutConfigBlock get() {
    // Only the preferences are deferred; contextProvider.get() runs during construction.
    return new PermissionPlayOutConfigBlock(DoubleCheck.lazy(preferencesProvider), contextProvider.get());
  }

  public static PermissionPlayOutConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    return new PermissionPlayOutConfigBlock_Factory(preferencesProvider, contextProvider);
  }

  /**
   * Builds an instance from a Lazy and a Context the caller supplies.
   */
  public static PermissionPlayOutConfigBlock newInstance(Lazy<SharedPreferences> preferences,
      Context context) {
    return new PermissionPlayOutConfigBlock(preferences, context);
  }
}
