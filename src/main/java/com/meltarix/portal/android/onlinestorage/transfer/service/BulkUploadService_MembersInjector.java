/*
 * Fills the @Inject fields of a BulkUploadService from nine providers. injectMembers calls get on
 * each provider once per injection. It sets the five fields inherited from TransferService through
 * TransferService_MembersInjector's static helpers. It then sets the upload executor, queue
 * helper, usage monitor and notification manager through the static methods below, which assign
 * the package-private fields directly. Providers are held but not asked for values until
 * injectMembers runs.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BulkUploadService_MembersInjector implements MembersInjector<BulkUploadService> {
    private final Provider<NetworkUtils> networkUtilsProvider;
    private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
    private final Provider<FileNotificationManager> channelManagerProvider;
    private final Provider<AutoUploadManager> autoUploadManagerProvider;
    private final Provider<AutoUploadUiState> autoUploadUiStateProvider;
    /**
     * Supplies the executor to which BulkUploadService.execute hands each runnable before
     * recording usage.
     */
    private final Provider<UploadServiceExecutor> executorProvider;
    /**
     * Supplies the helper used to peek the next upload and, through its pending cellular-items
     * check, to choose between -1 and 1 in requiredConnectionTypeForRescheduling.
     */
    private final Provider<TransferQueueHelper> transferQueueHelperProvider;
    /**
     * Supplies the monitor on which execute calls trackUsage with the BACKUP location after each
     * submitted runnable.
     */
    private final Provider<UsageMonitoring> usageMonitoringProvider;
    /**
     * Supplies the manager for the upload-queue observer and for marking notification 1341
     * (automatic transfers) or 1337 (manual ones) paused or resumed.
     */
    private final Provider<TransferNotificationManager> notificationManagerProvider;

    /**
     * Only keeps references; no provider is called while the injector is built.
     */
    public BulkUploadService_MembersInjector(Provider<NetworkUtils> networkUtilsProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<FileNotificationManager> channelManagerProvider,
            Provider<AutoUploadManager> autoUploadManagerProvider,
            Provider<AutoUploadUiState> autoUploadUiStateProvider,
            Provider<UploadServiceExecutor> executorProvider,
            Provider<TransferQueueHelper> transferQueueHelperProvider,
            Provider<UsageMonitoring> usageMonitoringProvider,
            Provider<TransferNotificationManager> notificationManagerProvider) {
        this.networkUtilsProvider = networkUtilsProvider;
        this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
        this.channelManagerProvider = channelManagerProvider;
        this.autoUploadManagerProvider = autoUploadManagerProvider;
        this.autoUploadUiStateProvider = autoUploadUiStateProvider;
        this.executorProvider = executorProvider;
        this.transferQueueHelperProvider = transferQueueHelperProvider;
        this.usageMonitoringProvider = usageMonitoringProvider;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    /**
     * Forwards to the constructor with the arguments in the same order.
     */
    public static MembersInjector<BulkUploadService> create(Provider<NetworkUtils> networkUtilsProvider,
            Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
            Provider<FileNotificationManager> channelManagerProvider,
            Provider<AutoUploadManager> autoUploadManagerProvider,
            Provider<AutoUploadUiState> autoUploadUiStateProvider,
            Provider<UploadServiceExecutor> executorProvider,
            Provider<TransferQueueHelper> transferQueueHelperProvider,
            Provider<UsageMonitoring> usageMonitoringProvider,
            Provider<TransferNotificationManager> notificationManagerProvider) {
        return new BulkUploadService_MembersInjector(networkUtilsProvider,
                onlineStorageAccountManagerProvider, channelManagerProvider, autoUploadManagerProvider,
                autoUploadUiStateProvider, executorProvider, transferQueueHelperProvider, usageMonitoringProvider,
                notificationManagerProvider);
    }

    /**
     * Each call asks every provider again, so whether two injected services share objects depends
     * on each provider's scope.
     */
    @Override
    public void injectMembers(BulkUploadService instance) {
        // Inherited TransferService fields go through that class's injector helpers, since this
        // class does not assign them itself.
        TransferService_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance,
                onlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, channelManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
        // The four BulkUploadService fields are set last; execute, collectNextItem and onCreate
        // need all of them in place.
        injectExecutor(instance, executorProvider.get());
        injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
        injectUsageMonitoring(instance, usageMonitoringProvider.get());
        injectNotificationManager(instance, notificationManagerProvider.get());
    }

    /**
     * Direct assignment with no null check; a null executor is stored as is and only fails once
     * execute runs.
     */
    public static void injectExecutor(BulkUploadService instance, UploadServiceExecutor executor) {
        instance.executor = executor;
    }

    public static void injectTransferQueueHelper(BulkUploadService instance,
            TransferQueueHelper transferQueueHelper) {
        instance.transferQueueHelper = transferQueueHelper;
    }

    /**
     * If this field were null, execute would submit the runnable first and then throw when it
     * calls trackUsage.
     */
    public static void injectUsageMonitoring(BulkUploadService instance, UsageMonitoring usageMonitoring) {
        instance.usageMonitoring = usageMonitoring;
    }

    /**
     * Same direct assignment; onCreate and onDestroy use this manager to register and unregister
     * the upload-queue observer.
     */
    public static void injectNotificationManager(BulkUploadService instance,
            TransferNotificationManager notificationManager) {
        instance.notificationManager = notificationManager;
    }
}
