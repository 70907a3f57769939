/*
 * Creates TimelineSearchFilterViewModelFactory instances for Dagger from four providers: the
 * account manager, TimelineSearchEventBus, TimelineItemDatabaseProvider and Tracker. get() pulls
 * one value from each provider and passes them to the constructor in that fixed order, producing a
 * new factory object on every call. newInstance accepts the four values already resolved, and
 * create is the static way to build this factory from the providers.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineSearchFilterViewModelFactory_Factory implements Factory<TimelineSearchFilterViewModelFactory> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

  /**
   * This field lacks the Provider suffix the other fields use, yet it holds a Provider of
   * TimelineItemDatabaseProvider; get() calls it once per factory built.
   */
  private final Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

  private final Provider<Tracker> trackerProvider;

  public TimelineSearchFilterViewModelFactory_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TimelineSearchEventBus> timelineSearchEventBusProvider,
      Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider,
      Provider<Tracker> trackerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.timelineSearchEventBusProvider = timelineSearchEventBusProvider;
    this.timelineItemDatabaseProvider = timelineItemDatabaseProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public TimelineSearchFilterViewModelFactory get() {
    // Argument order is positional and must match the TimelineSearchFilterViewModelFactory
    // constructor. Since all four types differ, a mismatched order fails to compile rather than
    // passing the wrong value.
    return new TimelineSearchFilterViewModelFactory(
        onlineStorageAccountManagerProvider.get(),
        timelineSearchEventBusProvider.get(),
        timelineItemDatabaseProvider.get(),
        trackerProvider.get());
  }

  public static TimelineSearchFilterViewModelFactory_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TimelineSearchEventBus> timelineSearchEventBusProvider,
      Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider,
      Provider<Tracker> trackerProvider) {
    return new TimelineSearchFilterViewModelFactory_Factory(
        onlineStorageAccountManagerProvider,
        timelineSearchEventBusProvider,
        timelineItemDatabaseProvider,
        trackerProvider);
  }

  public static TimelineSearchFilterViewModelFactory newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager,
      TimelineSearchEventBus timelineSearchEventBus,
      TimelineItemDatabaseProvider timelineItemDatabaseProvider,
      Tracker tracker) {
    return new TimelineSearchFilterViewModelFactory(
        onlineStorageAccountManager,
        timelineSearchEventBus,
        timelineItemDatabaseProvider,
        tracker);
  }
}
