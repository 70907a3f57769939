/*
 * Supplies EventBusToRxJavaConverter objects for injection: create() returns one shared factory,
 * and both get() and the static newInstance() call the no-argument constructor.
 */
package com.meltarix.portal.android.onlinestorage.search;

import dagger.internal.Factory;

/**
 * Dagger factory for EventBusToRxJavaConverter (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class EventBusToRxJavaConverter_Factory implements Factory<EventBusToRxJavaConverter> {
  @Override
  public EventBusToRxJavaConverter get() {
    return newInstance();
  }

  public static EventBusToRxJavaConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EventBusToRxJavaConverter newInstance() {
    return new EventBusToRxJavaConverter();
  }

  /**
   * The holder class defers building INSTANCE until create() first runs, and JVM class
   * initialisation builds it once, thread-safely.
   */
  private static final class InstanceHolder {
    private static final EventBusToRxJavaConverter_Factory INSTANCE = new EventBusToRxJavaConverter_Factory();
  }
}
