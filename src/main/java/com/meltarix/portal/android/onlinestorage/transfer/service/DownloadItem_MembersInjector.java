/*
 * Fills the injected fields of DownloadItem for Dagger, which DownloadItem triggers from its
 * constructor through the application component. The constructor or create stores one Provider per
 * dependency, and injectMembers asks each provider for a value and hands it to a static setter.
 * The setters assign the package-private fields directly, which is why this class sits in the same
 * package as DownloadItem.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadItem_MembersInjector implements MembersInjector<DownloadItem> {
    /**
     * One provider per injected field of DownloadItem; each is queried anew on every injectMembers
     * call.
     */
    private final Provider<TransferQueueHelper> transferQueueHelperProvider;

    private final Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

    private final Provider<EventBusNotifications> eventBusNotificationsProvider;

    private final Provider<ResourceHelper> resourceHelperProvider;

    private final Provider<AndroidDownloadsMediaStoreUpdater> androidMediaStoreUpdaterProvider;

    public DownloadItem_MembersInjector(Provider<TransferQueueHelper> transferQueueHelperProvider,
                                        Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
                                        Provider<EventBusNotifications> eventBusNotificationsProvider,
                                        Provider<ResourceHelper> resourceHelperProvider,
                                        Provider<AndroidDownloadsMediaStoreUpdater> androidMediaStoreUpdaterProvider) {
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.externalShareNetworkRequestProvider = externalShareNetworkRequestProvider;
        this.eventBusNotificationsProvider = eventBusNotificationsProvider;
        this.resourceHelperProvider = resourceHelperProvider;
        this.androidMediaStoreUpdaterProvider = androidMediaStoreUpdaterProvider;
    }

    /**
     * Only wraps the constructor; the argument order must match, as all five parameters are
     * providers and differ only by type.
     */
    public static MembersInjector<DownloadItem> create(Provider<TransferQueueHelper> transferQueueHelperProvider,
                                                       Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
                                                       Provider<EventBusNotifications> eventBusNotificationsProvider,
                                                       Provider<ResourceHelper> resourceHelperProvider,
                                                       Provider<AndroidDownloadsMediaStoreUpdater> androidMediaStoreUpdaterProvider) {
        return new DownloadItem_MembersInjector(transferQueueHelperProvider,
                externalShareNetworkRequestProvider,
                eventBusNotificationsProvider,
                resourceHelperProvider, androidMediaStoreUpdaterProvider);
    }

    @Override
    public void injectMembers(DownloadItem instance) {
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
        injectExternalShareNetworkRequest(instance, externalShareNetworkRequestProvider.get());
        injectEventBusNotifications(instance, eventBusNotificationsProvider.get());
        injectResourceHelper(instance, resourceHelperProvider.get());
        injectAndroidMediaStoreUpdater(instance, androidMediaStoreUpdaterProvider.get());
    }

    /**
     * Static setters let the value be set on an instance without a provider.
     */
    public static void injectTransferQueueHelper(DownloadItem instance, TransferQueueHelper transferQueueHelper) {
        instance.transferQueueHelper = transferQueueHelper;
    }

    public static void injectExternalShareNetworkRequest(DownloadItem instance, ExternalShareNetworkRequest externalShareNetworkRequest) {
        instance.externalShareNetworkRequest = externalShareNetworkRequest;
    }

    public static void injectEventBusNotifications(DownloadItem instance, EventBusNotifications eventBusNotifications) {
        instance.eventBusNotifications = eventBusNotifications;
    }

    public static void injectResourceHelper(DownloadItem instance, ResourceHelper resourceHelper) {
        // The resource helper is assigned like the others even though DownloadItem's shown methods
        // do not read it.
        instance.resourceHelper = resourceHelper;
    }

    public static void injectAndroidMediaStoreUpdater(DownloadItem instance, AndroidDownloadsMediaStoreUpdater androidMediaStoreUpdater) {
        // Sets the helper that doDownloadToExternalStorage calls after a finished file transfer.
        instance.androidMediaStoreUpdater = androidMediaStoreUpdater;
    }
}
