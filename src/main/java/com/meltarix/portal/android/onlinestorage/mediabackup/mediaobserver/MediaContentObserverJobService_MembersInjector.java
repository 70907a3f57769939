/*
 * Dagger MembersInjector that fills the four @Inject fields of MediaContentObserverJobService. The
 * service asks the application component to inject it from its own constructor. create wraps the
 * four providers, and injectMembers asks each provider for a value at injection time. Each value
 * goes to the matching static inject method, which writes the field directly, so those service
 * fields cannot be private.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaContentObserverJobService_MembersInjector implements MembersInjector<MediaContentObserverJobService> {
  /**
   * There is one provider per injected field. They are read only inside injectMembers, so values
   * are resolved per service instance, not when the injector is built.
   */
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider;

  public MediaContentObserverJobService_MembersInjector(
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider) {
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.backupFolderHelperToolsProvider = backupFolderHelperToolsProvider;
  }

  public static MembersInjector<MediaContentObserverJobService> create(
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider) {
    return new MediaContentObserverJobService_MembersInjector(
        rxCommandExecutorProvider,
        autoBackupAdvertisingProvider,
        systemPermissionProvider,
        backupFolderHelperToolsProvider);
  }

  @Override
  public void injectMembers(MediaContentObserverJobService instance) {
    // Fields are set in declaration order; the service reads none of them before onStartJob, so
    // the order carries no dependency.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectBackupFolderHelperTools(instance, backupFolderHelperToolsProvider.get());
  }

  /**
   * Each static inject method overwrites its field unconditionally, so calling one again after
   * injection replaces that dependency on the instance.
   */
  public static void injectRxCommandExecutor(MediaContentObserverJobService instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectAutoBackupAdvertising(MediaContentObserverJobService instance,
      AutoBackupAdvertising autoBackupAdvertising) {
    instance.autoBackupAdvertising = autoBackupAdvertising;
  }

  public static void injectSystemPermission(MediaContentObserverJobService instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectBackupFolderHelperTools(MediaContentObserverJobService instance,
      BackupFolderHelperTools backupFolderHelperTools) {
    instance.backupFolderHelperTools = backupFolderHelperTools;
  }
}
