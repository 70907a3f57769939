/*
 * Builds Navigation objects from a ResourceExplorerProvider, a NavigationStore and an
 * ExperimentalFeaturesConfig, each obtained through its own Provider. get resolves all three and
 * passes them to newInstance, which calls the Navigation constructor with the arguments in that
 * same order.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Navigation_Factory implements Factory<Navigation> {
  /**
   * Holds a Provider that yields ResourceExplorerProvider objects, not a ResourceExplorerProvider
   * itself.
   */
  private final Provider<ResourceExplorerProvider> resourceExplorerProvider;

  private final Provider<NavigationStore> storeProvider;

  private final Provider<ExperimentalFeaturesConfig> experimentalFeaturesProvider;

  public Navigation_Factory(Provider<ResourceExplorerProvider> resourceExplorerProvider,
      Provider<NavigationStore> storeProvider,
      Provider<ExperimentalFeaturesConfig> experimentalFeaturesProvider) {
    this.resourceExplorerProvider = resourceExplorerProvider;
    this.storeProvider = storeProvider;
    this.experimentalFeaturesProvider = experimentalFeaturesProvider;
  }

  /**
   * Returns a new Navigation on every call and resolves all three providers again each time; no
   * result is kept here.
   */
  @Override
  public Navigation get() {
    return newInstance(resourceExplorerProvider.get(), storeProvider.get(), experimentalFeaturesProvider.get());
  }

  public static Navigation_Factory create(
      Provider<ResourceExplorerProvider> resourceExplorerProvider,
      Provider<NavigationStore> storeProvider,
      Provider<ExperimentalFeaturesConfig> experimentalFeaturesProvider) {
    return new Navigation_Factory(resourceExplorerProvider, storeProvider, experimentalFeaturesProvider);
  }

  public static Navigation newInstance(ResourceExplorerProvider resourceExplorerProvider,
      NavigationStore store, ExperimentalFeaturesConfig experimentalFeaturesConfig) {
    return new Navigation(resourceExplorerProvider, store, experimentalFeaturesConfig);
  }
}
