/*
 * Supplies TimelineAlteredEventBus objects for injection: create() returns one shared factory, and
 * both get() and the static newInstance() call the no-argument constructor.
 */
package com.meltarix.portal.android.onlinestorage.search;

import dagger.internal.Factory;

/**
 * Dagger factory for TimelineAlteredEventBus (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class TimelineAlteredEventBus_Factory implements Factory<TimelineAlteredEventBus> {
  @Override
  public TimelineAlteredEventBus get() {
    return newInstance();
  }

  public static TimelineAlteredEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimelineAlteredEventBus newInstance() {
    return new TimelineAlteredEventBus();
  }

  /**
   * The holder class defers building INSTANCE until create() first runs, and JVM class
   * initialisation builds it once, thread-safely.
   */
  private static final class InstanceHolder {
    private static final TimelineAlteredEventBus_Factory INSTANCE = new TimelineAlteredEventBus_Factory();
  }
}
