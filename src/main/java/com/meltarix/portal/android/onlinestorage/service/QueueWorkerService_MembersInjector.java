/*
 * Assigns QueueWorkerService's three injectable fields using Dagger Providers. The constructor, or
 * create, stores one Provider per dependency. injectMembers then fetches each value with get() and
 * passes it to a static setter that writes the matching service field.
 */
package com.meltarix.portal.android.onlinestorage.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QueueWorkerService_MembersInjector implements MembersInjector<QueueWorkerService> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  /**
   * Providers are stored as given, with no null checks. A null Provider only fails once
   * injectMembers calls get() on it.
   */
  public QueueWorkerService_MembersInjector(Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
  }

  /**
   * Same as the constructor, returned as the MembersInjector interface. The parameter order is
   * positional and must match.
   */
  public static MembersInjector<QueueWorkerService> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider) {
    return new QueueWorkerService_MembersInjector(
        networkUtilsProvider, onlineStorageAccountManagerProvider, fileNotificationManagerProvider);
  }

  /**
   * Fields are filled in this order: network utils, account manager, notification manager. If a
   * Provider throws, the fields after it stay unassigned.
   */
  @Override
  public void injectMembers(QueueWorkerService instance) {
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
  }

  /**
   * Each setter writes a package-visible field of the service directly, so those fields cannot be
   * made private without changing these setters.
   */
  public static void injectNetworkUtils(QueueWorkerService instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectOnlineStorageAccountManager(QueueWorkerService instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectFileNotificationManager(QueueWorkerService instance,
      FileNotificationManager fileNotificationManager) {
    instance.fileNotificationManager = fileNotificationManager;
  }
}
