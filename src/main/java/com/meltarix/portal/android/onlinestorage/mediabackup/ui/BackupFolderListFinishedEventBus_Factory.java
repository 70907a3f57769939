/*
 * Supplies BackupFolderListFinishedEventBus objects for dependency injection; creating one needs
 * no inputs.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import dagger.internal.Factory;

/**
 * Dagger factory for BackupFolderListFinishedEventBus (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class BackupFolderListFinishedEventBus_Factory implements Factory<BackupFolderListFinishedEventBus> {
  @Override
  public BackupFolderListFinishedEventBus get() {
    return newInstance();
  }

  /**
   * Returns the same factory every time, built lazily by the holder class on the first call;
   * newInstance can be called directly to skip the factory.
   */
  public static BackupFolderListFinishedEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackupFolderListFinishedEventBus newInstance() {
    return new BackupFolderListFinishedEventBus();
  }

  private static final class InstanceHolder {
    private static final BackupFolderListFinishedEventBus_Factory INSTANCE = new BackupFolderListFinishedEventBus_Factory();
  }
}
