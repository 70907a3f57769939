/*
 * Dagger factory for AdNetworkFactory: get() builds one around the AditionTargetingProvider its
 * provider returns, create wraps a provider, and newInstance builds from a ready instance.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdNetworkFactory_Factory implements Factory<AdNetworkFactory> {
  private final Provider<AditionTargetingProvider> aditionTargetingProvider;

  public AdNetworkFactory_Factory(
      Provider<AditionTargetingProvider> aditionTargetingProvider) {
    this.aditionTargetingProvider = aditionTargetingProvider;
  }

  @Override
  public AdNetworkFactory get() {
    // Each call constructs a new AdNetworkFactory and queries the provider again.
    return new AdNetworkFactory(aditionTargetingProvider.get());
  }

  public static AdNetworkFactory_Factory create(
      Provider<AditionTargetingProvider> aditionTargetingProvider) {
    return new AdNetworkFactory_Factory(aditionTargetingProvider);
  }

  public static AdNetworkFactory newInstance(AditionTargetingProvider aditionTargetingProvider) {
    return new AdNetworkFactory(aditionTargetingProvider);
  }
}
