/*
 * Dagger factory for TimeTracker that takes its CurrentTime from a provider. get() pulls a
 * CurrentTime on every call and passes it to newInstance, so each call constructs a new
 * TimeTracker.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeTracker_Factory implements Factory<TimeTracker> {
  private final Provider<CurrentTime> timeProvider;

  public TimeTracker_Factory(Provider<CurrentTime> timeProvider) {
    this.timeProvider = timeProvider;
  }

  @Override
  public TimeTracker get() {
    return newInstance(timeProvider.get());
  }

  public static TimeTracker_Factory create(Provider<CurrentTime> timeProvider) {
    return new TimeTracker_Factory(timeProvider);
  }

  public static TimeTracker newInstance(CurrentTime time) {
    return new TimeTracker(time);
  }
}
