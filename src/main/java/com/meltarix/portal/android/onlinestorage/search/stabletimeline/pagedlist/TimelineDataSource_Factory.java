/*
 * Builds a new TimelineDataSource on every get() call by asking its three providers, in order, for
 * a SearchRepository, a DailyAggregationConverter and a TimelineInconsistencyMonitoring, then
 * passing them to newInstance. create() and the constructor only store the providers, so nothing
 * is resolved or null-checked until get() runs.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist;

import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineDataSource_Factory implements Factory<TimelineDataSource> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<DailyAggregationConverter> dailyAggregationConverterProvider;

  private final Provider<TimelineInconsistencyMonitoring> timelineInconsistencyMonitoringProvider;

  public TimelineDataSource_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<DailyAggregationConverter> dailyAggregationConverterProvider,
      Provider<TimelineInconsistencyMonitoring> timelineInconsistencyMonitoringProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.dailyAggregationConverterProvider = dailyAggregationConverterProvider;
    this.timelineInconsistencyMonitoringProvider = timelineInconsistencyMonitoringProvider;
  }

  @Override
  public TimelineDataSource get() {
    // No instance is kept between calls, so two get() calls give two TimelineDataSource objects.
    // The dependencies inside them may still be shared if their providers return the same objects.
    return newInstance(searchRepositoryProvider.get(), dailyAggregationConverterProvider.get(), timelineInconsistencyMonitoringProvider.get());
  }

  public static TimelineDataSource_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<DailyAggregationConverter> dailyAggregationConverterProvider,
      Provider<TimelineInconsistencyMonitoring> timelineInconsistencyMonitoringProvider) {
    return new TimelineDataSource_Factory(searchRepositoryProvider, dailyAggregationConverterProvider, timelineInconsistencyMonitoringProvider);
  }

  /**
   * Can be called with ready values to build a TimelineDataSource without any provider. The
   * arguments go to the constructor unchanged and in this order.
   */
  public static TimelineDataSource newInstance(SearchRepository searchRepository,
      DailyAggregationConverter dailyAggregationConverter,
      TimelineInconsistencyMonitoring timelineInconsistencyMonitoring) {
    return new TimelineDataSource(searchRepository, dailyAggregationConverter, timelineInconsistencyMonitoring);
  }
}
