/*
 * Creates RemoteLoggerConfig for Dagger from two dependencies, package information and a header
 * provider. Both are fetched from their providers each time get() runs and passed through
 * newInstance to the constructor. create only wraps the providers, and nothing is built until
 * get() is called.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteLoggerConfig_Factory implements Factory<RemoteLoggerConfig> {
  private final Provider<PackageInformation> packageInformationProvider;

  private final Provider<HeaderProvider> headerProvider;

  public RemoteLoggerConfig_Factory(Provider<PackageInformation> packageInformationProvider,
      Provider<HeaderProvider> headerProvider) {
    this.packageInformationProvider = packageInformationProvider;
    this.headerProvider = headerProvider;
  }

  @Override
  public RemoteLoggerConfig get() {
    // Both providers are queried on every call, in argument order, so this factory caches no
    // RemoteLoggerConfig.
    return newInstance(packageInformationProvider.get(), headerProvider.get());
  }

  public static RemoteLoggerConfig_Factory create(
      Provider<PackageInformation> packageInformationProvider,
      Provider<HeaderProvider> headerProvider) {
    return new RemoteLoggerConfig_Factory(packageInformationProvider, headerProvider);
  }

  public static RemoteLoggerConfig newInstance(PackageInformation packageInformation,
      HeaderProvider headerProvider) {
    return new RemoteLoggerConfig(packageInformation, headerProvider);
  }
}
