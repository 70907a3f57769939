/*
 * Assigns the advertisementConfigBlock field of an AdvertisementModule using a value taken from a
 * provider, either through injectMembers or through the static setter.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.manager.AdvertisementConfigBlock;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvertisementModule_MembersInjector implements MembersInjector<AdvertisementModule> {
  private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  public AdvertisementModule_MembersInjector(
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
  }

  public static MembersInjector<AdvertisementModule> create(
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    return new AdvertisementModule_MembersInjector(advertisementConfigBlockProvider);
  }

  @Override
  public void injectMembers(AdvertisementModule instance) {
    // The provider is asked again on each call, so whether instances are shared depends on the
    // provider alone.
    injectAdvertisementConfigBlock(instance, advertisementConfigBlockProvider.get());
  }

  public static void injectAdvertisementConfigBlock(AdvertisementModule instance,
      AdvertisementConfigBlock advertisementConfigBlock) {
    // Assigns the field directly, which works because the field is protected and this class is in
    // the same package.
    instance.advertisementConfigBlock = advertisementConfigBlock;
  }
}
