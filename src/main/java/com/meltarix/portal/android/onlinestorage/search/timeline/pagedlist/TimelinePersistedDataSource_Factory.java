/*
 * Gives Dagger a Factory for TimelinePersistedDataSource, which needs the search repository, a
 * daily-aggregation converter, a store-item converter, a timeline store, a loading-time tracker
 * and an inconsistency detector. The constructor and create only keep the six Providers. get
 * resolves all six in constructor order and builds a new data source on every call. newInstance
 * offers the same construction from plain values. Changing the data source's constructor signature
 * means updating get, create and newInstance together, because all three spell out the same
 * argument list.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist;

import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimeLineLoadingTimeTracker;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelinePersistedDataSource_Factory implements Factory<TimelinePersistedDataSource> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<DailyAggregationConverter> dailyAggregationConverterProvider;

  /**
   * Named for its role rather than its type: it supplies the
   * TimelineStoreItemToTimelineItemConverter passed third to the data source.
   */
  private final Provider<TimelineStoreItemToTimelineItemConverter> storeItemsConverterProvider;

  /**
   * Here a javax Provider wraps a type that is itself called TimelineStoreProvider, so get returns
   * the store provider object and not the store.
   */
  private final Provider<TimelineStoreProvider> timelineStoreProvider;

  private final Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider;

  private final Provider<NetworkResponseInconsistencyDetector> networkResponseInconsistencyDetectorProvider;

  public TimelinePersistedDataSource_Factory(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<DailyAggregationConverter> dailyAggregationConverterProvider,
      Provider<TimelineStoreItemToTimelineItemConverter> storeItemsConverterProvider,
      Provider<TimelineStoreProvider> timelineStoreProvider,
      Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider,
      Provider<NetworkResponseInconsistencyDetector> networkResponseInconsistencyDetectorProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.dailyAggregationConverterProvider = dailyAggregationConverterProvider;
    this.storeItemsConverterProvider = storeItemsConverterProvider;
    this.timelineStoreProvider = timelineStoreProvider;
    this.timeLineLoadingTimeTrackerProvider = timeLineLoadingTimeTrackerProvider;
    this.networkResponseInconsistencyDetectorProvider = networkResponseInconsistencyDetectorProvider;
  }

  @Override
  public TimelinePersistedDataSource get() {
    // Resolution runs left to right, from the search repository through to the inconsistency
    // detector. If one Provider throws, the later ones are not asked and no data source is built.
    return new TimelinePersistedDataSource(searchRepositoryProvider.get(), dailyAggregationConverterProvider.get(), storeItemsConverterProvider.get(), timelineStoreProvider.get(), timeLineLoadingTimeTrackerProvider.get(), networkResponseInconsistencyDetectorProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the six Providers in the order get consumes them.
   */
  public static TimelinePersistedDataSource_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<DailyAggregationConverter> dailyAggregationConverterProvider,
      Provider<TimelineStoreItemToTimelineItemConverter> storeItemsConverterProvider,
      Provider<TimelineStoreProvider> timelineStoreProvider,
      Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider,
      Provider<NetworkResponseInconsistencyDetector> networkResponseInconsistencyDetectorProvider) {
    return new TimelinePersistedDataSource_Factory(searchRepositoryProvider, dailyAggregationConverterProvider, storeItemsConverterProvider, timelineStoreProvider, timeLineLoadingTimeTrackerProvider, networkResponseInconsistencyDetectorProvider);
  }

  /**
   * Constructs the data source straight from resolved values in the same order as get; the
   * timelineStoreProvider parameter here is the store provider object itself.
   */
  public static TimelinePersistedDataSource newInstance(SearchRepository searchRepository,
      DailyAggregationConverter dailyAggregationConverter,
      TimelineStoreItemToTimelineItemConverter storeItemsConverter,
      TimelineStoreProvider timelineStoreProvider,
      TimeLineLoadingTimeTracker timeLineLoadingTimeTracker,
      NetworkResponseInconsistencyDetector networkResponseInconsistencyDetector) {
    return new TimelinePersistedDataSource(searchRepository, dailyAggregationConverter, storeItemsConverter, timelineStoreProvider, timeLineLoadingTimeTracker, networkResponseInconsistencyDetector);
  }
}
