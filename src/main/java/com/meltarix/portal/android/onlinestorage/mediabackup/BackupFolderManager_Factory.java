/*
 * Dagger factory for BackupFolderManager that keeps one provider for each constructor dependency
 * and builds a new manager on demand.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupFolderManager_Factory implements Factory<BackupFolderManager> {
  private final Provider<Context> contextProvider;

  private final Provider<BackupFolderCache> backupFolderCacheProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public BackupFolderManager_Factory(
      Provider<Context> contextProvider,
      Provider<BackupFolderCache> backupFolderCacheProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.contextProvider = contextProvider;
    this.backupFolderCacheProvider = backupFolderCacheProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  @Override
  public BackupFolderManager get() {
    // Each call reads the context, folder cache and account manager from their providers at that
    // moment, so any sharing of instances is decided by the providers, not by this factory.
    return newInstance(contextProvider.get(), backupFolderCacheProvider.get(), onlineStorageAccountManagerProvider.get());
  }

  public static BackupFolderManager_Factory create(
      Provider<Context> contextProvider,
      Provider<BackupFolderCache> backupFolderCacheProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new BackupFolderManager_Factory(contextProvider, backupFolderCacheProvider, onlineStorageAccountManagerProvider);
  }

  /**
   * Shared construction path for get() and for component code that already holds the three
   * dependencies.
   */
  public static BackupFolderManager newInstance(Context context, BackupFolderCache backupFolderCache, OnlineStorageAccountManager onlineStorageAccountManager) {
    return new BackupFolderManager(context, backupFolderCache, onlineStorageAccountManager);
  }
}
