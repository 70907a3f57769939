/*
 * Injects a TimelineSearchFilterFragment with its view model factory and a Tracker. Two providers
 * are stored, and injectMembers fetches from each and writes the result into the fragment through
 * the matching static setter, factory first, then tracker.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineSearchFilterFragment_MembersInjector implements MembersInjector<TimelineSearchFilterFragment> {
  /**
   * The provider, the setter and the fragment field all use the name
   * timelineSearchResultsViewModelFactory while holding a TimelineSearchFilterViewModelFactory.
   * Renaming the fragment field therefore means editing the setter and injectMembers as well.
   */
  private final Provider<TimelineSearchFilterViewModelFactory> timelineSearchResultsViewModelFactoryProvider;

  private final Provider<Tracker> trackerProvider;

  public TimelineSearchFilterFragment_MembersInjector(
      Provider<TimelineSearchFilterViewModelFactory> timelineSearchResultsViewModelFactoryProvider,
      Provider<Tracker> trackerProvider) {
    this.timelineSearchResultsViewModelFactoryProvider = timelineSearchResultsViewModelFactoryProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TimelineSearchFilterFragment> create(
      Provider<TimelineSearchFilterViewModelFactory> timelineSearchResultsViewModelFactoryProvider,
      Provider<Tracker> trackerProvider) {
    return new TimelineSearchFilterFragment_MembersInjector(
        timelineSearchResultsViewModelFactoryProvider, trackerProvider);
  }

  @Override
  public void injectMembers(TimelineSearchFilterFragment instance) {
    injectTimelineSearchResultsViewModelFactory(instance, timelineSearchResultsViewModelFactoryProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTimelineSearchResultsViewModelFactory(
      TimelineSearchFilterFragment instance,
      TimelineSearchFilterViewModelFactory timelineSearchResultsViewModelFactory) {
    instance.timelineSearchResultsViewModelFactory = timelineSearchResultsViewModelFactory;
  }

  public static void injectTracker(TimelineSearchFilterFragment instance,
      Tracker tracker) {
    instance.tracker = tracker;
  }
}
