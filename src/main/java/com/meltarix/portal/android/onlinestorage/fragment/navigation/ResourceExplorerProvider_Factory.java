/*
 * Builds ResourceExplorerProvider objects from a SharedPreferences instance obtained through a
 * Provider. Callers use get, or use newInstance when they already hold a preferences object.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceExplorerProvider_Factory implements Factory<ResourceExplorerProvider> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ResourceExplorerProvider_Factory(
      Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call fetches the preferences from the provider again and constructs a new
   * ResourceExplorerProvider; nothing is cached here.
   */
  @Override
  public ResourceExplorerProvider get() {
    return newInstance(preferencesProvider.get());
  }

  public static ResourceExplorerProvider_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new ResourceExplorerProvider_Factory(preferencesProvider);
  }

  public static ResourceExplorerProvider newInstance(SharedPreferences preferences) {
    return new ResourceExplorerProvider(preferences);
  }
}
