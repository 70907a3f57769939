/*
 * Supplies MediaObserverExecutor objects for dependency injection through a no-argument
 * constructor, keeping no state of its own.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver;

import dagger.internal.Factory;

/**
 * Dagger factory for MediaObserverExecutor (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class MediaObserverExecutor_Factory implements Factory<MediaObserverExecutor> {
  @Override
  public MediaObserverExecutor get() {
    return newInstance();
  }

  /**
   * Hands out a single lazily built factory from the holder class, since a stateless factory can
   * serve every caller.
   */
  public static MediaObserverExecutor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MediaObserverExecutor newInstance() {
    return new MediaObserverExecutor();
  }

  private static final class InstanceHolder {
    private static final MediaObserverExecutor_Factory INSTANCE = new MediaObserverExecutor_Factory();
  }
}
