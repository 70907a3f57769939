/*
 * Supplies CurrentTime objects for dependency injection through a no-argument constructor.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import dagger.internal.Factory;

/**
 * Dagger factory for CurrentTime (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class CurrentTime_Factory implements Factory<CurrentTime> {
  @Override
  public CurrentTime get() {
    return newInstance();
  }

  /**
   * One stateless factory, created on first use through the holder class, serves every caller.
   */
  public static CurrentTime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CurrentTime newInstance() {
    return new CurrentTime();
  }

  private static final class InstanceHolder {
    private static final CurrentTime_Factory INSTANCE = new CurrentTime_Factory();
  }
}
