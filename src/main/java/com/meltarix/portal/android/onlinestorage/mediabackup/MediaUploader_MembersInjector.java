/*
 * Assigns each of MediaUploader's seven @Inject fields from its own Provider. The constructor and
 * create both store the seven providers. injectMembers then calls get() on each provider once and
 * passes the result to a static setter that writes the matching package-visible field. Because
 * every setter is static, a caller can also set a single field without building an injector.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaUploader_MembersInjector implements MembersInjector<MediaUploader> {
  /**
   * One Provider for each injected field; they are only read in injectMembers.
   */
  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<CancellableExecutor> transferServiceExecutorProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<BackupTrackingHelper> backupTrackingHelperProvider;

  private final Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider;

  /**
   * The parameter order is fixed here, not by the field order in MediaUploader. Every parameter
   * has a different Provider type, so the compiler rejects swapped arguments.
   */
  public MediaUploader_MembersInjector(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CancellableExecutor> transferServiceExecutorProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<BackupTrackingHelper> backupTrackingHelperProvider,
      Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider) {
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.transferServiceExecutorProvider = transferServiceExecutorProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.backupTrackingHelperProvider = backupTrackingHelperProvider;
    this.singleEventStoragePermissionRevokedEventBusProvider = singleEventStoragePermissionRevokedEventBusProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor and only forwards them.
   */
  public static MembersInjector<MediaUploader> create(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CancellableExecutor> transferServiceExecutorProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<BackupTrackingHelper> backupTrackingHelperProvider,
      Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider) {
    return new MediaUploader_MembersInjector(syncDatabaseHelperProvider, transferServiceExecutorProvider, autoUploadManagerProvider, systemPermissionProvider, accountManagerProvider, backupTrackingHelperProvider, singleEventStoragePermissionRevokedEventBusProvider);
  }

  /**
   * Every call takes a new value from each provider. A provider that builds a new object on each
   * get() therefore gives each injected MediaUploader its own instance. No setter reads another
   * field, so the order of these calls does not matter.
   */
  @Override
  public void injectMembers(MediaUploader instance) {
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectTransferServiceExecutor(instance, transferServiceExecutorProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectBackupTrackingHelper(instance, backupTrackingHelperProvider.get());
    injectSingleEventStoragePermissionRevokedEventBus(instance, singleEventStoragePermissionRevokedEventBusProvider.get());
  }

  /**
   * Each of these setters writes one field directly. This works only because MediaUploader
   * declares the field package-visible in this same package.
   */
  public static void injectSyncDatabaseHelper(MediaUploader instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectTransferServiceExecutor(MediaUploader instance,
      CancellableExecutor transferServiceExecutor) {
    instance.transferServiceExecutor = transferServiceExecutor;
  }

  public static void injectAutoUploadManager(MediaUploader instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectSystemPermission(MediaUploader instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectAccountManager(MediaUploader instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectBackupTrackingHelper(MediaUploader instance,
      BackupTrackingHelper backupTrackingHelper) {
    instance.backupTrackingHelper = backupTrackingHelper;
  }

  /**
   * Sets the bus that MediaUploader posts to when read permission is missing.
   */
  public static void injectSingleEventStoragePermissionRevokedEventBus(
      MediaUploader instance,
      SingleEventStoragePermissionRevokedEventBus singleEventStoragePermissionRevokedEventBus) {
    instance.singleEventStoragePermissionRevokedEventBus = singleEventStoragePermissionRevokedEventBus;
  }
}
