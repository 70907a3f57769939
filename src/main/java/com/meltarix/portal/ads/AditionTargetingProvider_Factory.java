/*
 * Dagger factory for AditionTargetingProvider: each get() pulls one DeviceTargetingHelper and one
 * ApplicationHelper from their providers and passes them to the constructor in that order. create
 * only stores the two providers, while newInstance skips providers and builds straight from ready
 * instances.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AditionTargetingProvider_Factory implements Factory<AditionTargetingProvider> {
  private final Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;

  private final Provider<ApplicationHelper> applicationHelperProvider;

  public AditionTargetingProvider_Factory(
      Provider<DeviceTargetingHelper> deviceTargetingHelperProvider,
      Provider<ApplicationHelper> applicationHelperProvider) {
    this.deviceTargetingHelperProvider = deviceTargetingHelperProvider;
    this.applicationHelperProvider = applicationHelperProvider;
  }

  @Override
  public AditionTargetingProvider get() {
    // The providers are queried on every call, so whether instances are shared depends on how they
    // are bound.
    return new AditionTargetingProvider(deviceTargetingHelperProvider.get(), applicationHelperProvider.get());
  }

  public static AditionTargetingProvider_Factory create(
      Provider<DeviceTargetingHelper> deviceTargetingHelperProvider,
      Provider<ApplicationHelper> applicationHelperProvider) {
    return new AditionTargetingProvider_Factory(deviceTargetingHelperProvider, applicationHelperProvider);
  }

  public static AditionTargetingProvider newInstance(DeviceTargetingHelper deviceTargetingHelper,
      ApplicationHelper applicationHelper) {
    return new AditionTargetingProvider(deviceTargetingHelper, applicationHelper);
  }
}
