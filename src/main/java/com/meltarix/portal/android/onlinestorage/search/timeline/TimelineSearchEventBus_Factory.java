/*
 * Supplies TimelineSearchEventBus objects to Dagger through the no-argument constructor. create()
 * always returns the one factory held by InstanceHolder, while get() and newInstance() build a
 * fresh bus each time.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import dagger.internal.Factory;

/**
 * Dagger factory for TimelineSearchEventBus (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class TimelineSearchEventBus_Factory implements Factory<TimelineSearchEventBus> {
  @Override
  public TimelineSearchEventBus get() {
    return newInstance();
  }

  public static TimelineSearchEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimelineSearchEventBus newInstance() {
    return new TimelineSearchEventBus();
  }

  private static final class InstanceHolder {
    private static final TimelineSearchEventBus_Factory INSTANCE = new TimelineSearchEventBus_Factory();
  }
}
