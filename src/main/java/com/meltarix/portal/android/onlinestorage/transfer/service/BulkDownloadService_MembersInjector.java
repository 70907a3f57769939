/*
 * Fills the @Inject fields of a BulkDownloadService from eight providers. injectMembers calls get
 * on each provider once per injection. It first sets the five fields inherited from
 * TransferService through TransferService_MembersInjector's static helpers. Then it sets the
 * service's own executor, queue helper and notification manager through the static methods below,
 * which assign the package-private fields directly. Nothing is resolved while the injector is
 * built; providers are only asked for values inside injectMembers.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BulkDownloadService_MembersInjector implements MembersInjector<BulkDownloadService> {
    /**
     * The first five providers feed fields declared on TransferService; the last three feed fields
     * declared on BulkDownloadService itself.
     */
    private final Provider<NetworkUtils> networkUtilsProvider;
    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
    private final Provider<FileNotificationManager> channelManagerProvider;
    private final Provider<AutoUploadManager> autoUploadManagerProvider;
    private final Provider<AutoUploadUiState> autoUploadUiStateProvider;
    /**
     * Supplies the executor that BulkDownloadService.execute hands each runnable to.
     */
    private final Provider<DownloadServiceExecutor> executorProvider;
    /**
     * Supplies the helper from which collectNextItem peeks the next queued download.
     */
    private final Provider<TransferQueueHelper> transferQueueHelperProvider;
    /**
     * Supplies the manager that onCreate registers the download-queue observer with, and that
     * pause and resume use to mark notification 1339.
     */
    private final Provider<TransferNotificationManager> notificationManagerProvider;

    /**
     * Only keeps references; no provider is called here, so building the injector creates no
     * dependencies.
     */
    public BulkDownloadService_MembersInjector(Provider<NetworkUtils> networkUtilsProvider,
                                               Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
                                               Provider<FileNotificationManager> channelManagerProvider,
                                               Provider<AutoUploadManager> autoUploadManagerProvider,
                                               Provider<AutoUploadUiState> autoUploadUiStateProvider,
                                               Provider<DownloadServiceExecutor> executorProvider,
                                               Provider<TransferQueueHelper> transferQueueHelperProvider,
                                               Provider<TransferNotificationManager> notificationManagerProvider) {
        this.networkUtilsProvider = networkUtilsProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.channelManagerProvider = channelManagerProvider;
        this.autoUploadManagerProvider = autoUploadManagerProvider;
        this.autoUploadUiStateProvider = autoUploadUiStateProvider;
        this.executorProvider = executorProvider;
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    /**
     * Static entry point that forwards to the constructor with the arguments in the same order.
     */
    public static MembersInjector<BulkDownloadService> create(Provider<NetworkUtils> networkUtilsProvider,
                                                              Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
                                                              Provider<FileNotificationManager> channelManagerProvider,
                                                              Provider<AutoUploadManager> autoUploadManagerProvider,
                                                              Provider<AutoUploadUiState> autoUploadUiStateProvider,
                                                              Provider<DownloadServiceExecutor> executorProvider,
                                                              Provider<TransferQueueHelper> transferQueueHelperProvider,
                                                              Provider<TransferNotificationManager> notificationManagerProvider) {
        return new BulkDownloadService_MembersInjector(networkUtilsProvider,
                onlineStorageAccountManagerProvider, channelManagerProvider, autoUploadManagerProvider,
                autoUploadUiStateProvider, executorProvider, transferQueueHelperProvider, notificationManagerProvider);
    }

    /**
     * Each call asks every provider for a value again, so whether repeated injections receive the
     * same objects depends on how each provider is scoped.
     */
    @Override
    public void injectMembers(BulkDownloadService instance) {
        // Fields inherited from TransferService are set through that class's injector helpers,
        // since this class does not assign them itself.
        TransferService_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance,
                onlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, channelManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
        // Next come the three fields declared on BulkDownloadService; until they are set, execute,
        // collectNextItem and onCreate would find them null.
        injectExecutor(instance, executorProvider.get());
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
        injectNotificationManager(instance, notificationManagerProvider.get());
    }

    /**
     * Assigns the field directly with no null check, so a null argument is stored as is and only
     * surfaces when the service later uses the executor.
     */
    public static void injectExecutor(BulkDownloadService instance,
                                      DownloadServiceExecutor executor) {
        instance.executor = executor;
    }

    /**
     * Same direct assignment, here for the queue helper that collectNextItem reads.
     */
    public static void injectTransferQueueHelper(BulkDownloadService instance,
                                                 TransferQueueHelper transferQueueHelper) {
        instance.transferQueueHelper = transferQueueHelper;
    }

    /**
     * Same direct assignment, here for the notification manager on which onCreate and onDestroy
     * make paired register and unregister calls.
     */
    public static void injectNotificationManager(BulkDownloadService instance,
                                                 TransferNotificationManager notificationManager) {
        instance.notificationManager = notificationManager;
    }
}
