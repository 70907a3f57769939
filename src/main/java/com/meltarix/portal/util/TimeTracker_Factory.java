/*
 * Dagger factory that builds a TimeTracker from a TimeProvider: get() pulls a provider instance on
 * each call, so every call returns a new TimeTracker, while newInstance takes the TimeProvider
 * directly.
 */
package com.meltarix.portal.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeTracker_Factory implements Factory<TimeTracker> {
  private final Provider<TimeProvider> timeProvider;

  public TimeTracker_Factory(Provider<TimeProvider> timeProvider) {
    this.timeProvider = timeProvider;
  }

  @Override
  public TimeTracker get() {
    return new TimeTracker(timeProvider.get());
  }

  public static TimeTracker_Factory create(Provider<TimeProvider> timeProvider) {
    return new TimeTracker_Factory(timeProvider);
  }

  public static TimeTracker newInstance(TimeProvider timeProvider) {
    return new TimeTracker(timeProvider);
  }
}
