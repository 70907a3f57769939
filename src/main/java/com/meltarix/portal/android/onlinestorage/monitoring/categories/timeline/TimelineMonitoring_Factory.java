/*
 * Assembles a TimelineMonitoring from six dependencies: the application Context, a
 * MonitoringContextProvider, monitoring config, the MonitoringLogStore, a
 * TimelineRawDataToInfoConverter and a timeline loading-time tracker. The factory keeps one
 * provider per dependency. get() resolves all six on every call and passes them to newInstance,
 * which calls the constructor with them in the same order. create and the constructor only store
 * providers, so no dependency is resolved until get() runs.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimeLineLoadingTimeTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineMonitoring_Factory implements Factory<TimelineMonitoring> {
  private final Provider<Context> applicationContextProvider;

  /**
   * This field holds a Provider of MonitoringContextProvider, not a MonitoringContextProvider
   * itself, and get() unwraps it once per call.
   */
  private final Provider<MonitoringContextProvider> monitoringContextProvider;

  private final Provider<MonitoringConfig> monitoringConfigProvider;

  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  private final Provider<TimelineRawDataToInfoConverter> timelineRawDataToInfoConverterProvider;

  private final Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider;

  public TimelineMonitoring_Factory(Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider,
      Provider<TimelineRawDataToInfoConverter> timelineRawDataToInfoConverterProvider,
      Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.monitoringContextProvider = monitoringContextProvider;
    this.monitoringConfigProvider = monitoringConfigProvider;
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
    this.timelineRawDataToInfoConverterProvider = timelineRawDataToInfoConverterProvider;
    this.timeLineLoadingTimeTrackerProvider = timeLineLoadingTimeTrackerProvider;
  }

  @Override
  public TimelineMonitoring get() {
    // Each call yields a new TimelineMonitoring. Whether the six dependencies are shared between
    // calls depends on how their providers are scoped.
    return newInstance(applicationContextProvider.get(), monitoringContextProvider.get(), monitoringConfigProvider.get(), monitoringLogStoreProvider.get(), timelineRawDataToInfoConverterProvider.get(), timeLineLoadingTimeTrackerProvider.get());
  }

  public static TimelineMonitoring_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<MonitoringContextProvider> monitoringContextProvider,
      Provider<MonitoringConfig> monitoringConfigProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider,
      Provider<TimelineRawDataToInfoConverter> timelineRawDataToInfoConverterProvider,
      Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider) {
    return new TimelineMonitoring_Factory(applicationContextProvider, monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider, timelineRawDataToInfoConverterProvider, timeLineLoadingTimeTrackerProvider);
  }

  /**
   * Lets callers that already hold the six objects build a TimelineMonitoring without providers.
   * It performs no checks and passes the arguments straight to the constructor.
   */
  public static TimelineMonitoring newInstance(Context applicationContext,
      MonitoringContextProvider monitoringContextProvider, MonitoringConfig monitoringConfig,
      MonitoringLogStore monitoringLogStore,
      TimelineRawDataToInfoConverter timelineRawDataToInfoConverter,
      TimeLineLoadingTimeTracker timeLineLoadingTimeTracker) {
    return new TimelineMonitoring(applicationContext, monitoringContextProvider, monitoringConfig, monitoringLogStore, timelineRawDataToInfoConverter, timeLineLoadingTimeTracker);
  }
}
