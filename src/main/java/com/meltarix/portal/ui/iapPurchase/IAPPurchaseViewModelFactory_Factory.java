/*
 * Produces IAPPurchaseViewModelFactory objects from one stored AdFreeIAPConfigBlock provider.
 * get() fetches a config block and passes it to the constructor on each call. create() wraps this
 * class's constructor. newInstance() builds the factory from a config block the caller already
 * holds.
 */
package com.meltarix.portal.ui.iapPurchase;

import com.meltarix.portal.manager.AdFreeIAPConfigBlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IAPPurchaseViewModelFactory_Factory
    implements Factory<IAPPurchaseViewModelFactory> {
  private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

  public IAPPurchaseViewModelFactory_Factory(
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider) {
    this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
  }

  @Override
  public IAPPurchaseViewModelFactory get() {
    // A new factory is built on every call, and the provider is asked again each time.
    return new IAPPurchaseViewModelFactory(adFreeIAPConfigBlockProvider.get());
  }

  public static IAPPurchaseViewModelFactory_Factory create(
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider) {
    return new IAPPurchaseViewModelFactory_Factory(adFreeIAPConfigBlockProvider);
  }

  public static IAPPurchaseViewModelFactory newInstance(
      AdFreeIAPConfigBlock adFreeIAPConfigBlock) {
    return new IAPPurchaseViewModelFactory(adFreeIAPConfigBlock);
  }
}
