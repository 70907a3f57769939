/*
 * Fills the six injectable fields of a DownloadService using Dagger Providers. The constructor, or
 * the static create factory, stores one Provider per dependency. injectMembers then calls get() on
 * each Provider in a fixed order and passes the result to a static setter, which assigns the
 * matching field of the service. The static setters can also be called on their own to assign a
 * single field without the Provider set. Nothing is cached here, so whether repeated injection
 * yields the same instances depends on each Provider's scope.
 */
package com.meltarix.portal.android.onlinestorage.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<EventBusNotifications> eventBusNotificationsProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<FileNotificationManager> fileNotificationManagerProvider;

  private final Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

  /**
   * The field name differs from its type: this Provider supplies an ExternalShareContextProvider,
   * which ends up in the service's externalShareContextLookup field.
   */
  private final Provider<ExternalShareContextProvider> externalShareContextLookupProvider;

  public DownloadService_MembersInjector(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<ExternalShareContextProvider> externalShareContextLookupProvider) {
    // Providers are stored exactly as given, with no null checks, so a null Provider only fails
    // later, when injectMembers calls get() on it.
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.eventBusNotificationsProvider = eventBusNotificationsProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.fileNotificationManagerProvider = fileNotificationManagerProvider;
    this.externalShareNetworkRequestProvider = externalShareNetworkRequestProvider;
    this.externalShareContextLookupProvider = externalShareContextLookupProvider;
  }

  /**
   * Returns the same object the constructor builds, typed as the MembersInjector interface. All
   * arguments are positional, so callers must keep the constructor's parameter order.
   */
  public static MembersInjector<DownloadService> create(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<EventBusNotifications> eventBusNotificationsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<FileNotificationManager> fileNotificationManagerProvider,
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<ExternalShareContextProvider> externalShareContextLookupProvider) {
    return new DownloadService_MembersInjector(
        transferQueueHelperProvider, eventBusNotificationsProvider, onlineStorageAccountManagerProvider, fileNotificationManagerProvider, externalShareNetworkRequestProvider, externalShareContextLookupProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // Each get() runs once per injectMembers call, in this order. If a Provider throws, the fields
    // assigned before it stay set and the later ones are left untouched.
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectFileNotificationManager(instance, fileNotificationManagerProvider.get());
    injectExternalShareNetworkRequest(instance, externalShareNetworkRequestProvider.get());
    injectExternalShareContextLookup(instance, externalShareContextLookupProvider.get());
  }

  public static void injectTransferQueueHelper(DownloadService instance,
      TransferQueueHelper transferQueueHelper) {
    // Writes straight to a DownloadService field, so that field must be visible to this package
    // rather than private.
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectEventBusNotifications(DownloadService instance,
      EventBusNotifications eventBusNotifications) {
    instance.eventBusNotifications = eventBusNotifications;
  }

  public static void injectOnlineStorageAccountManager(DownloadService instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectFileNotificationManager(DownloadService instance,
      FileNotificationManager fileNotificationManager) {
    instance.fileNotificationManager = fileNotificationManager;
  }

  public static void injectExternalShareNetworkRequest(DownloadService instance,
      ExternalShareNetworkRequest externalShareNetworkRequest) {
    instance.externalShareNetworkRequest = externalShareNetworkRequest;
  }

  /**
   * The setter is named after the service field (externalShareContextLookup), not after the
   * ExternalShareContextProvider type it receives.
   */
  public static void injectExternalShareContextLookup(DownloadService instance,
      ExternalShareContextProvider externalShareContextLookup) {
    instance.externalShareContextLookup = externalShareContextLookup;
  }
}
