/*
 * Builds UsageMonitoring objects for Dagger from four injected providers: an application Context,
 * a MonitoringContextProvider, a MonitoringConfig and a MonitoringLogStore. The factory holds only
 * the providers and asks each one for a value inside get(), so every call constructs a new
 * UsageMonitoring whose dependencies follow each provider's own scoping. The static create() wraps
 * a set of providers into a factory, while newInstance() skips providers entirely and constructs
 * from values the caller already holds.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.usage;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsageMonitoring_Factory implements Factory<UsageMonitoring> {
  /**
   * Providers are stored rather than their values, so nothing is resolved until get() runs.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<MonitoringContextProvider> monitoringContextProvider;

  private final Provider<MonitoringConfig> monitoringConfigProvider;

  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  public UsageMonitoring_Factory(
      Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.monitoringContextProvider = monitoringContextProvider;
    this.monitoringConfigProvider = monitoringConfigProvider;
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
  }

  @Override
  public UsageMonitoring get() {
    // Providers are read in the constructor's argument order; if the UsageMonitoring constructor
    // signature changes, these calls must be reordered to match.
    return new UsageMonitoring(
        applicationContextProvider.get(),
        monitoringContextProvider.get(),
        monitoringConfigProvider.get(),
        monitoringLogStoreProvider.get());
  }

  public static UsageMonitoring_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    return new UsageMonitoring_Factory(applicationContextProvider, monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider);
  }

  /**
   * Direct construction path with no provider lookup, for callers that already hold all four
   * dependencies.
   */
  public static UsageMonitoring newInstance(Context applicationContext, MonitoringContextProvider monitoringContextProvider, MonitoringConfig monitoringConfig, MonitoringLogStore monitoringLogStore) {
    return new UsageMonitoring(applicationContext, monitoringContextProvider, monitoringConfig, monitoringLogStore);
  }
}
