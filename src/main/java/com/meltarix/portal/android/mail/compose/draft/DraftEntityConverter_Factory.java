/*
 * Builds DraftEntityConverter, which needs no dependencies: create() returns one shared factory,
 * and get() and newInstance() each make a new converter.
 */
package com.meltarix.portal.android.mail.compose.draft;

import dagger.internal.Factory;

/**
 * Dagger factory for DraftEntityConverter (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class DraftEntityConverter_Factory implements Factory<DraftEntityConverter> {
  @Override
  public DraftEntityConverter get() {
    return newInstance();
  }

  public static DraftEntityConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DraftEntityConverter newInstance() {
    return new DraftEntityConverter();
  }

  /**
   * The JVM loads the holder class only on the first create() call, so the shared factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final DraftEntityConverter_Factory INSTANCE = new DraftEntityConverter_Factory();
  }
}
