package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.DownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.service.AndroidDownloadsMediaStoreUpdater;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Generated dependency injection component for the live application.
 * Holds, among others, the members that inject dependencies into fragments, services,
 * presenters, transfers and preference modules.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * The application context is handed to fragments, services, transfers and preference modules.
     * Only the application-wide context goes through this provider, never an activity.
     */
    private Provider<Context> provideApplicationContextProvider;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<UsageMonitoring> usageMonitoringProvider;

    private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

    private Provider<EventBusNotifications> provideEventBusNotificationsProvider;

    private Provider<SystemPermission> provideSystemPermissionProvider;

    private Provider<Tracker> provideTrackerHelperProvider;

    private Provider<NetworkUtils> provideNetworkUtilsProvider;

    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    private Provider<ResourceHelper> provideResourceHelperProvider;

    /**
     * This field is named "provider..." rather than "provide..." like its neighbours. It supplies
     * the TransferQueueHelper used by resource lists, upload and download items, and the bulk and
     * download services.
     */
    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    private Provider<AutoUploadManager> autoUploadManagerProvider;

    private Provider<AutoUploadUiState> autoUploadUiStateProvider;

    /**
     * The autoupload preference fragment receives this PresenterProvider object, not a presenter.
     * The presenter itself is filled separately by injectAutouploadPreferencesPresenter.
     */
    private Provider<PresenterProvider> providePresenterProvider;

    private Provider<HostApi> provideHostApiProvider;

    private Provider<NotificationManager> provideNotificationManagerProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<ExternalShareContextProvider> externalShareContextProvider;

    private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

    private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

    private Provider<FaqCommandProvider> faqCommandProvider;

    private Provider<DownloadServiceExecutor> downloadServiceExecutorProvider;

    private Provider<UploadServiceExecutor> uploadServiceExecutorProvider;

    private Provider<TransferNotificationManager> transferNotificationManagerProvider;

    /**
     * Fields are set directly on an already created fragment, because the framework creates the
     * fragment, not this component. Each provider is asked on every call, so whether two fragments
     * share an object depends on how that provider is bound, not on this method.
     */
    private TargetResourceListFragment injectTargetResourceListFragment(TargetResourceListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        BaseResourceListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, getPowerManagerHelper());
        BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
        BaseResourceListFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
        BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
        return instance;
    }

    /**
     * Only the tracker declared on MediaPreviewBaseFragment is set here. Any field the image
     * preview adds on top of its base class would stay unset.
     */
    private ImagePreviewFragment injectImagePreviewFragment(ImagePreviewFragment instance) {
        MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The fragment needs both the application context and the package information. The component
     * supplies them, and the fragment does not look them up itself.
     */
    private ForceUpdateFragment injectForceUpdateFragment(ForceUpdateFragment instance) {
        ForceUpdateFragment_MembersInjector.injectAppContext(instance, provideApplicationContextProvider.get());
        ForceUpdateFragment_MembersInjector.injectPackageInformation(instance, getPackageInformation());
        return instance;
    }

    /**
     * Boot receivers are created by the system, so the auto upload manager has to be set after
     * creation, before the receiver handles the broadcast.
     */
    private BootReceiver injectBootReceiver(BootReceiver instance) {
        BootReceiver_MembersInjector.injectManager(instance, autoUploadManagerProvider.get());
        return instance;
    }

    /**
     * UploadItem receives both the auto upload manager and the backup tracking helper. Both
     * uploads started by the user and auto uploads go through items filled by this method.
     */
    private UploadItem injectUploadItem(UploadItem instance) {
        UploadItem_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
        UploadItem_MembersInjector.injectQuotaHelper(instance, getQuotaHelper());
        UploadItem_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        UploadItem_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        UploadItem_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
        UploadItem_MembersInjector.injectFileImportHelper(instance, getFileImportHelper());
        UploadItem_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        UploadItem_MembersInjector.injectUploadRepository(instance, getUploadRepository());
        UploadItem_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        UploadItem_MembersInjector.injectBackupTrackingHelper(instance, getBackupTrackingHelper());
        return instance;
    }

    /**
     * The fragment gets the presenter provider, a snackbar helper and the account manager. Its
     * presenter is injected through a separate method.
     */
    private AutouploadPreferenceFragment injectAutouploadPreferenceFragment(
            AutouploadPreferenceFragment instance) {
        AutouploadPreferenceFragment_MembersInjector.injectPresenterProvider(instance, providePresenterProvider.get());
        AutouploadPreferenceFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
        AutouploadPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * The presenter is injected through its members, not its constructor. Its fields stay null
     * until this method has run for that instance.
     */
    private AutouploadPreferencesPresenter injectAutouploadPreferencesPresenter(
            AutouploadPreferencesPresenter instance) {
        AutouploadPreferencesPresenter_MembersInjector.injectManager(instance, autoUploadManagerProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectAutoUploadEnabler(instance, getAutoUploadEnabler());
        // The backup initializer slot takes the object returned by getBackupFolderHelperTools.
        // injectNotificationIntentHandlingService fills its backup folder helper from the same
        // method.
        AutouploadPreferencesPresenter_MembersInjector.injectBackupInitializer(instance, getBackupFolderHelperTools());
        AutouploadPreferencesPresenter_MembersInjector.injectLocalPclEnqueuer(instance, getLocalPclEnqueuer());
        return instance;
    }

    /**
     * Only network, account and file notification dependencies are set. The queue worker takes no
     * transfer executor from this component.
     */
    private QueueWorkerService injectQueueWorkerService(QueueWorkerService instance) {
        QueueWorkerService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        QueueWorkerService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        QueueWorkerService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
        return instance;
    }

    /**
     * This sets the five fields that every TransferService carries. The bulk upload and bulk
     * download methods repeat exactly this block before adding their own fields.
     */
    private TransferService injectTransferService(TransferService instance) {
        TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        // The channel manager is filled from the same provider that supplies
        // FileNotificationManager elsewhere. The channel role and the file notification role are
        // therefore served by one binding.
        TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
        return instance;
    }

    /**
     * BulkUploadService is passed to TransferService_MembersInjector, so it must stay assignable
     * to TransferService. The fields it shares with TransferService are set first, then its own
     * executor, queue helper, monitoring and notification manager. If a field is added to
     * injectTransferService, it has to be added here too, or bulk uploads will run with that field
     * unset.
     */
    private BulkUploadService injectBulkUploadService(BulkUploadService instance) {
        TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
        BulkUploadService_MembersInjector.injectExecutor(instance, uploadServiceExecutorProvider.get());
        BulkUploadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        BulkUploadService_MembersInjector.injectUsageMonitoring(instance, usageMonitoringProvider.get());
        BulkUploadService_MembersInjector.injectNotificationManager(instance, transferNotificationManagerProvider.get());
        return instance;
    }

    /**
     * This mirrors injectBulkUploadService. The five TransferService fields come first, then the
     * download executor, queue helper and notification manager. Unlike the upload variant, no
     * UsageMonitoring is injected here. Keep the shared block identical to injectTransferService.
     */
    private BulkDownloadService injectBulkDownloadService(BulkDownloadService instance) {
        TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
        BulkDownloadService_MembersInjector.injectExecutor(instance, downloadServiceExecutorProvider.get());
        BulkDownloadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        BulkDownloadService_MembersInjector.injectNotificationManager(instance, transferNotificationManagerProvider.get());
        return instance;
    }

    /**
     * The notification handling service receives both the advertising object and the backup folder
     * helper. Notification actions can therefore open folders and affect the auto backup state.
     */
    private NotificationIntentHandlingService injectNotificationIntentHandlingService(
            NotificationIntentHandlingService instance) {
        NotificationIntentHandlingService_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectFolderManagerOpener(instance, getFolderManagerOpener());
        NotificationIntentHandlingService_MembersInjector.injectBackupFolderHelperTools(instance, getBackupFolderHelperTools());
        return instance;
    }

    /**
     * DownloadItem and DownloadService both receive an external share network request object.
     * Downloads from external shares are served through the same request type.
     */
    private DownloadItem injectDownloadItem(DownloadItem instance) {
        DownloadItem_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        DownloadItem_MembersInjector.injectExternalShareNetworkRequest(instance, getExternalShareNetworkRequest());
        DownloadItem_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
        DownloadItem_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
        // A new AndroidDownloadsMediaStoreUpdater is constructed on every call, so no two
        // DownloadItem instances ever share one. Any state kept in the updater therefore lives
        // only as long as its item.
        DownloadItem_MembersInjector.injectAndroidMediaStoreUpdater(instance, new AndroidDownloadsMediaStoreUpdater());
        return instance;
    }

    /**
     * The builder only needs the context and the file notification manager, and it holds no
     * transfer state from this component.
     */
    private TransferNotificationBuilder injectTransferNotificationBuilder(
            TransferNotificationBuilder instance) {
        TransferNotificationBuilder_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        TransferNotificationBuilder_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
        return instance;
    }

    /**
     * Upload and download transfers are both given the OkHttpClient from the same provider. A
     * change to that binding affects both directions.
     */
    private CGateUploadTransfer injectCGateUploadTransfer(CGateUploadTransfer instance) {
        CGateUploadTransfer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        CGateUploadTransfer_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private CGateDownloadTransfer injectCGateDownloadTransfer(CGateDownloadTransfer instance) {
        CGateDownloadTransfer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        CGateDownloadTransfer_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * This debug settings module gets the widest set of dependencies here, including push handling
     * and several stores. Adding a new setting usually means adding one more line here.
     */
    private AppSettingsModule injectAppSettingsModule(AppSettingsModule instance) {
        AppSettingsModule_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        AppSettingsModule_MembersInjector.injectAutoBackupAdvertisingPreferences(instance, getAutoBackupAdvertisingPreferences());
        AppSettingsModule_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
        AppSettingsModule_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
        AppSettingsModule_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
        AppSettingsModule_MembersInjector.injectExperimentalFeaturesConfig(instance, getExperimentalFeaturesConfig());
        AppSettingsModule_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
        AppSettingsModule_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
        AppSettingsModule_MembersInjector.injectFaqCommandProvider(instance, faqCommandProvider.get());
        AppSettingsModule_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        AppSettingsModule_MembersInjector.injectPushMessageHandler(instance, getPushMessageHandler());
        AppSettingsModule_MembersInjector.injectAttentionMessageStore(instance, getAttentionMessageStore());
        AppSettingsModule_MembersInjector.injectOnboardingStore(instance, getOnboardingStore());
        AppSettingsModule_MembersInjector.injectTimelineSearchSpotlightStore(instance, getTimelineSearchSpotlightStore());
        return instance;
    }

    /**
     * DownloadService looks up the external share context through externalShareContextProvider.
     * The network request comes from getExternalShareNetworkRequest, as it does for DownloadItem.
     */
    private DownloadService injectDownloadService(DownloadService instance) {
        DownloadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        DownloadService_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
        DownloadService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        DownloadService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
        DownloadService_MembersInjector.injectExternalShareNetworkRequest(instance, getExternalShareNetworkRequest());
        DownloadService_MembersInjector.injectExternalShareContextLookup(instance, externalShareContextProvider.get());
        return instance;
    }

}
