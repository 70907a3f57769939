/*
 * Hands Dagger TimelineItemDatabaseProvider objects made with the no-argument injectable
 * constructor. The factory itself is one shared instance, created when InstanceHolder is first
 * used, through JVM class initialization.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency;

import dagger.internal.Factory;

/**
 * Dagger factory for TimelineItemDatabaseProvider (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class TimelineItemDatabaseProvider_Factory implements Factory<TimelineItemDatabaseProvider> {
  @Override
  public TimelineItemDatabaseProvider get() {
    return newInstance();
  }

  public static TimelineItemDatabaseProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimelineItemDatabaseProvider newInstance() {
    return new TimelineItemDatabaseProvider();
  }

  private static final class InstanceHolder {
    private static final TimelineItemDatabaseProvider_Factory INSTANCE = new TimelineItemDatabaseProvider_Factory();
  }
}
