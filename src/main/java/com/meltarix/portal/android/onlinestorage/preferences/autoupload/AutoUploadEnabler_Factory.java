/*
 * Supplies AutoUploadEnabler instances through Dagger's Factory interface, holding one Provider
 * per constructor dependency. get() asks each provider for a value and passes the results to the
 * enabler's constructor in a fixed order. create wraps a set of providers in a new factory, and
 * newInstance builds an enabler straight from values that already exist. The factory keeps no
 * instance of its own, so each get() call constructs a new AutoUploadEnabler.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoUploadEnabler_Factory implements Factory<AutoUploadEnabler> {
  /**
   * The provider fields follow the order of AutoUploadEnabler's constructor parameters, and both
   * get() and newInstance pass arguments by that position.
   */
  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<BackupFolderCache> backupFolderCacheProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider;

  /**
   * The providers are only stored here, so no dependency is created until get() is called.
   */
  public AutoUploadEnabler_Factory(Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<BackupFolderCache> backupFolderCacheProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider) {
    this.systemPermissionProvider = systemPermissionProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.backupFolderCacheProvider = backupFolderCacheProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.backupFolderHelperToolsProvider = backupFolderHelperToolsProvider;
  }

  @Override
  public AutoUploadEnabler get() {
    // All seven dependencies are resolved in parameter order on every call. If any provider
    // throws, no enabler is built and the exception reaches the caller.
    return new AutoUploadEnabler(systemPermissionProvider.get(), onlineStorageAccountManagerProvider.get(), transferQueueHelperProvider.get(), autoUploadManagerProvider.get(), backupFolderCacheProvider.get(), syncDatabaseHelperProvider.get(), backupFolderHelperToolsProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it returns a new factory each time, so two calls with
   * the same providers give separate factories.
   */
  public static AutoUploadEnabler_Factory create(
      Provider<SystemPermission> systemPermissionProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<BackupFolderCache> backupFolderCacheProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider) {
    return new AutoUploadEnabler_Factory(systemPermissionProvider, onlineStorageAccountManagerProvider, transferQueueHelperProvider, autoUploadManagerProvider, backupFolderCacheProvider, syncDatabaseHelperProvider, backupFolderHelperToolsProvider);
  }

  /**
   * Skips the providers entirely: the caller supplies each dependency already built, and they go
   * to the constructor in the same order that get() uses.
   */
  public static AutoUploadEnabler newInstance(SystemPermission systemPermission,
      OnlineStorageAccountManager onlineStorageAccountManager,
      TransferQueueHelper transferQueueHelper, AutoUploadManager autoUploadManager,
      BackupFolderCache backupFolderCache, SyncDatabaseHelper syncDatabaseHelper,
      BackupFolderHelperTools backupFolderHelperTools) {
    return new AutoUploadEnabler(systemPermission, onlineStorageAccountManager, transferQueueHelper, autoUploadManager, backupFolderCache, syncDatabaseHelper, backupFolderHelperTools);
  }
}
