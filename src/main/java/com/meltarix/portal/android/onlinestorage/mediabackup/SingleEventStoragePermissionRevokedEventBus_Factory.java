/*
 * Supplies SingleEventStoragePermissionRevokedEventBus objects for dependency injection; the type
 * needs no dependencies, so the factory itself holds no state.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import dagger.internal.Factory;

/**
 * Dagger factory for SingleEventStoragePermissionRevokedEventBus (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class SingleEventStoragePermissionRevokedEventBus_Factory implements Factory<SingleEventStoragePermissionRevokedEventBus> {
  @Override
  public SingleEventStoragePermissionRevokedEventBus get() {
    return newInstance();
  }

  /**
   * Returns one shared factory, which the JVM creates when InstanceHolder is first loaded on the
   * first create() call, without explicit locking.
   */
  public static SingleEventStoragePermissionRevokedEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SingleEventStoragePermissionRevokedEventBus newInstance() {
    return new SingleEventStoragePermissionRevokedEventBus();
  }

  private static final class InstanceHolder {
    private static final SingleEventStoragePermissionRevokedEventBus_Factory INSTANCE = new SingleEventStoragePermissionRevokedEventBus_Factory();
  }
}
