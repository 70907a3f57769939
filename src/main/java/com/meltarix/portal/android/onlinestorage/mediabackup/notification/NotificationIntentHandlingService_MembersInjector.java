/*
 * Dagger members injector that fills the eight @Inject fields of
 * NotificationIntentHandlingService. It holds one Provider per field. injectMembers asks each
 * provider for a value and hands it to the matching static inject method, which assigns the field
 * directly. Because these are plain field writes from this package, the service's injected fields
 * must stay non-private and this class must stay in the same package.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationIntentHandlingService_MembersInjector implements MembersInjector<NotificationIntentHandlingService> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<FolderManagerOpener> folderManagerOpenerProvider;

  private final Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider;

  /**
   * Providers are stored here, not resolved; values are fetched only when injectMembers runs, so a
   * binding is resolved only when a service instance is injected.
   */
  public NotificationIntentHandlingService_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<Tracker> trackerProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<FolderManagerOpener> folderManagerOpenerProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.trackerProvider = trackerProvider;
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.folderManagerOpenerProvider = folderManagerOpenerProvider;
    this.backupFolderHelperToolsProvider = backupFolderHelperToolsProvider;
  }

  /**
   * Static equivalent of the constructor, taking the parameters in the same order.
   */
  public static MembersInjector<NotificationIntentHandlingService> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<Tracker> trackerProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<FolderManagerOpener> folderManagerOpenerProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider) {
    return new NotificationIntentHandlingService_MembersInjector(notificationManagerProvider, onlineStorageAccountManagerProvider, transferQueueHelperProvider, trackerProvider, autoBackupAdvertisingProvider, autoUploadManagerProvider, folderManagerOpenerProvider, backupFolderHelperToolsProvider);
  }

  @Override
  public void injectMembers(NotificationIntentHandlingService instance) {
    // Assignments run in declaration order, and none reads another field, so the order carries no
    // dependency.
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectFolderManagerOpener(instance, folderManagerOpenerProvider.get());
    injectBackupFolderHelperTools(instance, backupFolderHelperToolsProvider.get());
  }

  /**
   * Each static inject method writes one field and can be called alone, for example to set a
   * single field without touching the others.
   */
  public static void injectNotificationManager(NotificationIntentHandlingService instance,
      NotificationManager notificationManager) {
    // This manager performs every notification cancel in the service, keyed by the id extra.
    instance.notificationManager = notificationManager;
  }

  public static void injectOnlineStorageAccountManager(
      NotificationIntentHandlingService instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectTransferQueueHelper(NotificationIntentHandlingService instance,
      TransferQueueHelper transferQueueHelper) {
    // Only the retry action uses this helper, to clear the queue and restart transfers.
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectTracker(NotificationIntentHandlingService instance,
      Tracker tracker) {
    // The two advertising handlers use this tracker to record accept and dismiss events.
    instance.tracker = tracker;
  }

  public static void injectAutoBackupAdvertising(NotificationIntentHandlingService instance,
      AutoBackupAdvertising autoBackupAdvertising) {
    // Used only when the user accepts the advertising, to switch it off.
    instance.autoBackupAdvertising = autoBackupAdvertising;
  }

  public static void injectAutoUploadManager(NotificationIntentHandlingService instance,
      AutoUploadManager autoUploadManager) {
    // This manager serves both the add-folder and the pause actions.
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectFolderManagerOpener(NotificationIntentHandlingService instance,
      FolderManagerOpener folderManagerOpener) {
    // Only the open-download-folder action uses this opener.
    instance.folderManagerOpener = folderManagerOpener;
  }

  public static void injectBackupFolderHelperTools(NotificationIntentHandlingService instance,
      BackupFolderHelperTools backupFolderHelperTools) {
    // Used only by the add-folder action, to enable the folder named by the bucket extra.
    instance.backupFolderHelperTools = backupFolderHelperTools;
  }
}
