/*
 * Supplies TimeLineLoadingTimeTracker objects to Dagger by wrapping the TimeTracker provider:
 * every get() call fetches a TimeTracker from it and constructs a new tracker around it.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.utils.TimeTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeLineLoadingTimeTracker_Factory implements Factory<TimeLineLoadingTimeTracker> {
  private final Provider<TimeTracker> timeTrackerProvider;

  public TimeLineLoadingTimeTracker_Factory(Provider<TimeTracker> timeTrackerProvider) {
    this.timeTrackerProvider = timeTrackerProvider;
  }

  @Override
  public TimeLineLoadingTimeTracker get() {
    return new TimeLineLoadingTimeTracker(timeTrackerProvider.get());
  }

  public static TimeLineLoadingTimeTracker_Factory create(
      Provider<TimeTracker> timeTrackerProvider) {
    return new TimeLineLoadingTimeTracker_Factory(timeTrackerProvider);
  }

  /**
   * Bypasses the provider entirely, so the caller chooses which TimeTracker the new tracker
   * receives.
   */
  public static TimeLineLoadingTimeTracker newInstance(TimeTracker timeTracker) {
    return new TimeLineLoadingTimeTracker(timeTracker);
  }
}
