/*
 * Supplies OrderHideRequestEventDispatcher instances to Dagger; get and newInstance each construct
 * a new dispatcher per call.
 */
package com.meltarix.portal.android.mail.trackandtrace;

import dagger.internal.Factory;

public final class OrderHideRequestEventDispatcher_Factory implements Factory<OrderHideRequestEventDispatcher> {
  private static final OrderHideRequestEventDispatcher_Factory INSTANCE = new OrderHideRequestEventDispatcher_Factory();

  @Override
  public OrderHideRequestEventDispatcher get() {
    return new OrderHideRequestEventDispatcher();
  }

  public static OrderHideRequestEventDispatcher_Factory create() {
    // Returns the shared constant instead of a new factory; the factory has no fields besides this
    // constant, so one copy serves every caller.
    return INSTANCE;
  }

  public static OrderHideRequestEventDispatcher newInstance() {
    return new OrderHideRequestEventDispatcher();
  }
}
