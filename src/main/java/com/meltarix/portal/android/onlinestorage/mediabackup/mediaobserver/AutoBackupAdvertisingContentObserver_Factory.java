/*
 * Dagger Factory that builds AutoBackupAdvertisingContentObserver from three providers. create
 * stores the providers, and get asks each one for a value on every call and passes the values
 * through newInstance to the constructor. newInstance also lets callers build the observer from
 * dependencies they already hold. No instance is cached here, so whether get reuses a dependency
 * depends only on what each provider returns.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupAdvertisingContentObserver_Factory implements Factory<AutoBackupAdvertisingContentObserver> {
  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public AutoBackupAdvertisingContentObserver_Factory(
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  @Override
  public AutoBackupAdvertisingContentObserver get() {
    // Providers are read in constructor argument order, and each get call yields a new observer
    // even when the providers hand back the same dependencies.
    return newInstance(
        autoBackupAdvertisingProvider.get(),
        systemPermissionProvider.get(),
        rxCommandExecutorProvider.get());
  }

  public static AutoBackupAdvertisingContentObserver_Factory create(
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new AutoBackupAdvertisingContentObserver_Factory(
        autoBackupAdvertisingProvider, systemPermissionProvider, rxCommandExecutorProvider);
  }

  /**
   * Skips the providers entirely, so it works where the three dependencies are already built.
   */
  public static AutoBackupAdvertisingContentObserver newInstance(
      AutoBackupAdvertising autoBackupAdvertising, SystemPermission systemPermission,
      RxCommandExecutor rxCommandExecutor) {
    return new AutoBackupAdvertisingContentObserver(autoBackupAdvertising, systemPermission, rxCommandExecutor);
  }
}
