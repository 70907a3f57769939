/*
 * Dagger factory for AdPlacementProvider that reads an AdvertisementConfigBlock from its provider
 * each time get() runs; create stores the provider and newInstance builds from an existing block.
 */
package com.meltarix.portal.ads;

import com.meltarix.portal.manager.AdvertisementConfigBlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdPlacementProvider_Factory implements Factory<AdPlacementProvider> {
  private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  public AdPlacementProvider_Factory(
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
  }

  @Override
  public AdPlacementProvider get() {
    // A new AdPlacementProvider is constructed on every get(), around whatever block the provider
    // returns.
    return new AdPlacementProvider(advertisementConfigBlockProvider.get());
  }

  public static AdPlacementProvider_Factory create(
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    return new AdPlacementProvider_Factory(advertisementConfigBlockProvider);
  }

  public static AdPlacementProvider newInstance(
      AdvertisementConfigBlock advertisementConfigBlock) {
    return new AdPlacementProvider(advertisementConfigBlock);
  }
}
