/*
 * Builds TimelineInconsistencyMonitoring for Dagger from four dependencies: the application
 * Context, a MonitoringContextProvider, monitoring config and the MonitoringLogStore. It holds one
 * provider per dependency, and get() resolves them in constructor order and forwards them through
 * newInstance. Unlike the timeline factory, it takes no converter and no loading-time tracker.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineInconsistencyMonitoring_Factory implements Factory<TimelineInconsistencyMonitoring> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<MonitoringContextProvider> monitoringContextProvider;

  private final Provider<MonitoringConfig> monitoringConfigProvider;

  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  public TimelineInconsistencyMonitoring_Factory(Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    // Only the providers are stored here and none is resolved until get(), so creating the factory
    // does not create a log store or read config.
    this.applicationContextProvider = applicationContextProvider;
    this.monitoringContextProvider = monitoringContextProvider;
    this.monitoringConfigProvider = monitoringConfigProvider;
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
  }

  @Override
  public TimelineInconsistencyMonitoring get() {
    // Every call constructs a new TimelineInconsistencyMonitoring. Whether it shares a log store
    // with other monitors depends on how the MonitoringLogStore provider is bound.
    return newInstance(applicationContextProvider.get(), monitoringContextProvider.get(), monitoringConfigProvider.get(), monitoringLogStoreProvider.get());
  }

  public static TimelineInconsistencyMonitoring_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    return new TimelineInconsistencyMonitoring_Factory(applicationContextProvider, monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider);
  }

  /**
   * Usable without providers when the four objects are already available; the arguments pass
   * through unchecked.
   */
  public static TimelineInconsistencyMonitoring newInstance(Context applicationContext,
      MonitoringContextProvider monitoringContextProvider, MonitoringConfig monitoringConfig,
      MonitoringLogStore monitoringLogStore) {
    return new TimelineInconsistencyMonitoring(applicationContext, monitoringContextProvider, monitoringConfig, monitoringLogStore);
  }
}
