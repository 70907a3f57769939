/*
 * Gives Dagger a Factory for TimelineMemoryDataSource built from four Providers: an inconsistency
 * detector, the search repository, a daily-aggregation converter and inconsistency monitoring.
 * Each get call resolves all four and constructs a new data source, so nothing here caches the
 * result. Whether callers share one instance depends on how the binding is scoped, not on this
 * class. newInstance builds the same object from values that are already resolved.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist;

import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineMemoryDataSource_Factory implements Factory<TimelineMemoryDataSource> {
  /**
   * Stored as Providers so that none of the four dependencies is created until get runs.
   */
  private final Provider<NetworkResponseInconsistencyDetector> networkResponseInconsistencyDetectorProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<DailyAggregationConverter> dailyAggregationConverterProvider;

  private final Provider<TimelineInconsistencyMonitoring> timelineInconsistencyMonitoringProvider;

  public TimelineMemoryDataSource_Factory(
      Provider<NetworkResponseInconsistencyDetector> networkResponseInconsistencyDetectorProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<DailyAggregationConverter> dailyAggregationConverterProvider,
      Provider<TimelineInconsistencyMonitoring> timelineInconsistencyMonitoringProvider) {
    this.networkResponseInconsistencyDetectorProvider = networkResponseInconsistencyDetectorProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.dailyAggregationConverterProvider = dailyAggregationConverterProvider;
    this.timelineInconsistencyMonitoringProvider = timelineInconsistencyMonitoringProvider;
  }

  @Override
  public TimelineMemoryDataSource get() {
    // Each call creates a new TimelineMemoryDataSource. Arguments are resolved left to right,
    // detector first, and must stay in the constructor's parameter order.
    return new TimelineMemoryDataSource(networkResponseInconsistencyDetectorProvider.get(), searchRepositoryProvider.get(), dailyAggregationConverterProvider.get(), timelineInconsistencyMonitoringProvider.get());
  }

  /**
   * Static form of the constructor. It only wraps the Providers, so a missing binding fails on the
   * first get, not here.
   */
  public static TimelineMemoryDataSource_Factory create(
      Provider<NetworkResponseInconsistencyDetector> networkResponseInconsistencyDetectorProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<DailyAggregationConverter> dailyAggregationConverterProvider,
      Provider<TimelineInconsistencyMonitoring> timelineInconsistencyMonitoringProvider) {
    return new TimelineMemoryDataSource_Factory(networkResponseInconsistencyDetectorProvider, searchRepositoryProvider, dailyAggregationConverterProvider, timelineInconsistencyMonitoringProvider);
  }

  /**
   * Direct construction path with the same argument order as get, for callers holding resolved
   * dependencies; it touches no Provider.
   */
  public static TimelineMemoryDataSource newInstance(
      NetworkResponseInconsistencyDetector networkResponseInconsistencyDetector,
      SearchRepository searchRepository, DailyAggregationConverter dailyAggregationConverter,
      TimelineInconsistencyMonitoring timelineInconsistencyMonitoring) {
    return new TimelineMemoryDataSource(networkResponseInconsistencyDetector, searchRepository, dailyAggregationConverter, timelineInconsistencyMonitoring);
  }
}
