/*
 * Supplies OrderEntityConverter instances to Dagger through one shared factory that holds no
 * state; get and newInstance both build a fresh converter on every call.
 */
package com.meltarix.portal.android.mail.trackandtrace;

import dagger.internal.Factory;

public final class OrderEntityConverter_Factory implements Factory<OrderEntityConverter> {
  private static final OrderEntityConverter_Factory INSTANCE = new OrderEntityConverter_Factory();

  @Override
  public OrderEntityConverter get() {
    return new OrderEntityConverter();
  }

  public static OrderEntityConverter_Factory create() {
    return INSTANCE;
  }

  public static OrderEntityConverter newInstance() {
    return new OrderEntityConverter();
  }
}
