/*
 * Supplies MonitoringContextProvider instances to Dagger by combining a PackageInformation and an
 * Installation. get() pulls one value from each provider on every call and passes them to the
 * constructor in that order. create() builds the factory from the two providers, and newInstance()
 * constructs directly from values already in hand.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context;

import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonitoringContextProvider_Factory implements Factory<MonitoringContextProvider> {
  private final Provider<PackageInformation> packageInformationProvider;

  private final Provider<Installation> installationProvider;

  public MonitoringContextProvider_Factory(
      Provider<PackageInformation> packageInformationProvider,
      Provider<Installation> installationProvider) {
    this.packageInformationProvider = packageInformationProvider;
    this.installationProvider = installationProvider;
  }

  @Override
  public MonitoringContextProvider get() {
    // Each call builds a new MonitoringContextProvider; whether the two dependencies are shared
    // between calls depends on the providers.
    return new MonitoringContextProvider(
        packageInformationProvider.get(),
        installationProvider.get());
  }

  public static MonitoringContextProvider_Factory create(
      Provider<PackageInformation> packageInformationProvider,
      Provider<Installation> installationProvider) {
    return new MonitoringContextProvider_Factory(packageInformationProvider, installationProvider);
  }

  public static MonitoringContextProvider newInstance(PackageInformation packageInformation, Installation installation) {
    return new MonitoringContextProvider(packageInformation, installation);
  }
}
