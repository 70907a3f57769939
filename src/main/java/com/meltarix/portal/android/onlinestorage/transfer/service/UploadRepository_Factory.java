/*
 * Builds UploadRepository objects through the repository's four-argument constructor. The factory
 * holds one provider per constructor argument. get() reads all four providers and passes the
 * values to newInstance, which calls the constructor with them in the same order. Each get() call
 * creates a new UploadRepository, so any sharing of one instance has to come from whatever wraps
 * this factory.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements the factory interface so the dependency graph can call get() whenever an
 * UploadRepository is needed.
 */
public final class UploadRepository_Factory implements Factory<UploadRepository> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

  private final Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

  private final Provider<BackupFolderManager> backupFolderManagerProvider;

  public UploadRepository_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<BackupFolderManager> backupFolderManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.externalShareAlteredEventBusProvider = externalShareAlteredEventBusProvider;
    this.externalShareNetworkRequestProvider = externalShareNetworkRequestProvider;
    this.backupFolderManagerProvider = backupFolderManagerProvider;
  }

  @Override
  public UploadRepository get() {
    // Providers are read in constructor order on every call, so each call may see fresh
    // dependencies if their bindings are unscoped.
    return newInstance(onlineStorageAccountManagerProvider.get(), externalShareAlteredEventBusProvider.get(), externalShareNetworkRequestProvider.get(), backupFolderManagerProvider.get());
  }

  public static UploadRepository_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<BackupFolderManager> backupFolderManagerProvider) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new UploadRepository_Factory(onlineStorageAccountManagerProvider, externalShareAlteredEventBusProvider, externalShareNetworkRequestProvider, backupFolderManagerProvider);
  }

  /**
   * Can be called directly with ready values to build a repository without providers. It does no
   * null checks of its own.
   */
  public static UploadRepository newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager,
      ExternalShareAlteredEventBus externalShareAlteredEventBus,
      ExternalShareNetworkRequest externalShareNetworkRequest,
      BackupFolderManager backupFolderManager) {
    // The argument order must match UploadRepository's constructor exactly. Two arguments of the
    // same type swapped would still compile.
    return new UploadRepository(onlineStorageAccountManager, externalShareAlteredEventBus, externalShareNetworkRequest, backupFolderManager);
  }
}
