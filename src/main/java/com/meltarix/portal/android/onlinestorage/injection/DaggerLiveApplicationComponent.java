package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer_Factory;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideCloudCoreDataCleanerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupTrackingHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SingleEventStoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObserverExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListFinishedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;
import com.meltarix.portal.android.onlinestorage.network.SessionController;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoDbAccessor;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimeLineLoadingTimeTracker;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider;
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.link.ResourceListSorter;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.QuotaHelper;
import com.meltarix.portal.android.onlinestorage.transfer.service.QuotaHelper_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper_Factory;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.TimeTracker;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Object graph for the live application. Each field holds a javax.inject.Provider that hands out
 * one dependency on demand; the private get methods below build a fresh object on every call and
 * pull their collaborators from those providers.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    private Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

    private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

    private Provider<AttentionMessageStore> attentionMessageStoreProvider;

    private Provider<AttentionMessagesManager> attentionMessagesManagerProvider;

    private Provider<AutoBackupAdvertisingMediaStore> autoBackupAdvertisingMediaStoreProvider;

    private Provider<AutoBackupAdvertisingNotification> autoBackupAdvertisingNotificationProvider;

    private Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider;

    private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

    private Provider<AutoUploadManager> autoUploadManagerProvider;

    private Provider<AutoUploadStore> autoUploadStoreProvider;

    private Provider<AutoUploadUiState> autoUploadUiStateProvider;

    private Provider<AutobackupConfig> autobackupConfigProvider;

    private Provider<BackupFolderListFinishedEventBus> backupFolderListFinishedEventBusProvider;

    private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

    private Provider<ContainerEvents> containerEventsProvider;

    private Provider<CrashTrackingConfig> crashTrackingConfigProvider;

    private Provider<DownloadServiceExecutor> downloadServiceExecutorProvider;

    private Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

    private Provider<AutoUploadResumingWorker.Enqueuer> enqueuerProvider;

    private Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider;

    private Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

    private Provider<ExternalShareContextProvider> externalShareContextProvider;

    private Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

    private Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider;

    private Provider<FaqCommandProvider> faqCommandProvider;

    private Provider<FaqConfig> faqConfigProvider;

    private Provider<Installation> installationProvider;

    private Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

    private Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider;

    private Provider<MonitoringConfig> monitoringConfigProvider;

    private Provider<MonitoringContextProvider> monitoringContextProvider;

    private Provider<MonitoringLogStore> monitoringLogStoreProvider;

    private Provider<OnlineStorageIntentResolver> onlineStorageIntentResolverProvider;

    private Provider<PackageInformation> packageInformationProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<CrashReporter> provideCrashReporterProvider;

    private Provider<Directories> provideDirectoriesProvider;

    private Provider<EventBusNotifications> provideEventBusNotificationsProvider;

    private Provider<FileModule> provideFileModuleProvider;

    private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

    private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;

    private Provider<HostApi> provideHostApiProvider;

    private Provider<Handler> provideMainThreadHandlerProvider;

    private Provider<NetworkUtils> provideNetworkUtilsProvider;

    private Provider<NotificationManager> provideNotificationManagerProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    private Provider<PCLProvider> providePCLProvider;

    private Provider<PresenterProvider> providePresenterProvider;

    private Provider<ResourceHelper> provideResourceHelperProvider;

    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

    private Provider<SystemPermission> provideSystemPermissionProvider;

    private Provider<Tracker> provideTrackerHelperProvider;

    private Provider<TrackerStore> provideTrackerStoreProvider;

    private Provider<TransferDatabaseHelper> provideTransferDatabaseHelperProvider;

    private Provider<CancellableExecutor> provideTransferServiceExecutorProvider;

    private Provider<UpsellingPerformer> provideUpsellingPerformerProvider;

    private Provider<UpsellingPreferences> provideUpsellingPreferencesProvider;

    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    private Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

    private Provider<QuotaRepository> quotaRepositoryProvider;

    private Provider<RegistrationConfig> registrationConfigProvider;

    private Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

    private Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider;

    private Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider;

    private Provider<TimeTracker> timeTrackerProvider;

    private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

    private Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

    private Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

    private Provider<TimelineStoreProvider> timelineStoreProvider;

    private Provider<TrafficControlConfig> trafficControlConfigProvider;

    private Provider<TransferHelper> transferHelperProvider;

    private Provider<TransferNotificationBuilder> transferNotificationBuilderProvider;

    private Provider<TransferNotificationManager> transferNotificationManagerProvider;

    private Provider<UploadServiceExecutor> uploadServiceExecutorProvider;

    private Provider<UpsellingConfig> upsellingConfigProvider;

    private Provider<UsageMonitoring> usageMonitoringProvider;

    private Provider<VideoCacheProvider> videoCacheProvider;

    /**
     * Kept as a field because getCloudCoreDataCleaner passes this module to its factory on every
     * call, long after construction.
     */
    private final SmartDriveModule smartDriveModule;

    private final ApplicationModule applicationModule;

    /**
     * Private, so instances come only through builder(). The three modules are passed in once, and
     * the graph depends on them for its whole life.
     */
    private DaggerLiveApplicationComponent(ApplicationModule applicationModuleParam, TrackerModule trackerModuleParam,
        SmartDriveModule smartDriveModuleParam) {
        // Both module fields are assigned before initialize runs, so any provider set up there
        // that calls back into these get methods already sees non-null modules. Moving these two
        // lines below initialize would break that.
        smartDriveModule = smartDriveModuleParam;
        applicationModule = applicationModuleParam;
        initialize(applicationModuleParam, trackerModuleParam, smartDriveModuleParam);
    }

    /**
     * Returns a new Builder for {@link LiveApplicationComponent}.
     *
     * @return the a new Builder for {@link LiveApplicationComponent}.
     */
    public static Builder builder() {
        // Each call returns an independent Builder; two builds give two separate graphs with
        // separate provider fields.
        return new Builder();
    }

    /**
     * Returns a new BackupFolderHelperTools per call, with its own new CameraFolderDetector. Only
     * the context, sync database, notification manager and permission come from the shared
     * providers.
     */
    private BackupFolderHelperTools getBackupFolderHelperTools() {
        return new BackupFolderHelperTools(provideApplicationContextProvider.get(), provideSyncDatabaseAccessorProvider.get(), provideNotificationManagerProvider.get(), provideSystemPermissionProvider.get(), new CameraFolderDetector());
    }

    /**
     * New SessionController per call, wrapping whatever account manager the provider yields at
     * that moment.
     */
    private SessionController getSessionController() {
        return new SessionController(provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * Delegates to the module's factory method with the module stored in the constructor and the
     * application context. A new cleaner is requested on every call.
     */
    private CloudCoreDataCleaner getCloudCoreDataCleaner() {
        return SmartDriveModule_ProvideCloudCoreDataCleanerFactory.provideCloudCoreDataCleaner(smartDriveModule, provideApplicationContextProvider.get());
    }

    /**
     * New helper per call; its account manager, tracker and tracker store come from the providers.
     */
    private BackupTrackingHelper getBackupTrackingHelper() {
        return new BackupTrackingHelper(provideOnlineStorageAccountManagerProvider.get(), provideTrackerHelperProvider.get(), provideTrackerStoreProvider.get());
    }

    /**
     * Called by getLoginHelper, so every LoginHelper gets its own NavigationStore.
     */
    private NavigationStore getNavigationStore() {
        return new NavigationStore(provideApplicationContextProvider.get());
    }

    /**
     * Built through the LoginHelper factory's newInstance rather than a constructor. Argument
     * order is host API, account manager, navigation store, and must match that factory's
     * signature.
     */
    private LoginHelper getLoginHelper() {
        return LoginHelper_Factory.newInstance(provideHostApiProvider.get(), provideOnlineStorageAccountManagerProvider.get(), getNavigationStore());
    }

    /**
     * Each resolver gets its own CurrentTime, separate from the one given to the FileImportHelper
     * that uses it.
     */
    private FileImportHelper.FilePropertiesResolver getFilePropertiesResolver() {
        return new FileImportHelper.FilePropertiesResolver(provideApplicationContextProvider.get(), new CurrentTime());
    }

    /**
     * Two CurrentTime objects end up in one call: one passed straight to FileImportHelper and one
     * inside its properties resolver.
     */
    private FileImportHelper getFileImportHelper() {
        return new FileImportHelper(new CurrentTime(), getFilePropertiesResolver());
    }

    /**
     * Plain wrapper over the application context; new instance per call.
     */
    private PowerManagerHelper getPowerManagerHelper() {
        return new PowerManagerHelper(provideApplicationContextProvider.get());
    }

    /**
     * Plain wrapper over the application context; new instance per call.
     */
    private DevicePerformanceIndicator getDevicePerformanceIndicator() {
        return new DevicePerformanceIndicator(provideApplicationContextProvider.get());
    }

    /**
     * New FileHandler per call, built from the tracker and account manager providers.
     */
    private FileHandler getFileHandler() {
        return new FileHandler(provideTrackerHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * Used only through getExceptionHelper here, so each ExceptionHelper holds its own
     * CloudSnackbar.
     */
    private CloudSnackbar getCloudSnackbar() {
        return new CloudSnackbar(provideApplicationContextProvider.get());
    }

    /**
     * Combines a fresh snackbar with the shared account manager and host API. The argument order
     * is snackbar, account manager, host API.
     */
    private ExceptionHelper getExceptionHelper() {
        return new ExceptionHelper(getCloudSnackbar(), provideOnlineStorageAccountManagerProvider.get(), provideHostApiProvider.get());
    }

    /**
     * Uses the factory's newInstance with a new CustomTabsLauncher each time; context and tracker
     * come from providers.
     */
    private OnlineStoragePclActionExecutor getOnlineStoragePclActionExecutor() {
        return OnlineStoragePclActionExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideTrackerHelperProvider.get(), new CustomTabsLauncher());
    }

    /**
     * The displayer is first created with no arguments, then passed through injectPclDisplayer
     * before it is returned, so callers receive it only after that injection step.
     */
    private PclDisplayer getPclDisplayer() {
        return injectPclDisplayer(PclDisplayer_Factory.newInstance());
    }

    /**
     * Each builder gets the OkHttpClient from its provider together with the application context.
     */
    private ExternalShareRestApiBuilder getExternalShareRestApiBuilder() {
        return new ExternalShareRestApiBuilder(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get());
    }

    /**
     * Builds a new request object on top of a new REST API builder on every call.
     */
    private ExternalShareNetworkRequest getExternalShareNetworkRequest() {
        return new ExternalShareNetworkRequest(getExternalShareRestApiBuilder());
    }

    /**
     * New accessor per call over the application context.
     */
    private UserInfoDbAccessor getUserInfoDbAccessor() {
        return new UserInfoDbAccessor(provideApplicationContextProvider.get());
    }

    /**
     * Depends on getUserInfoDbAccessor, so each repository has its own accessor instance.
     */
    private UserInfoRepository getUserInfoRepository() {
        return new UserInfoRepository(getUserInfoDbAccessor(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * Creates a fresh ShareExpirityDecider and a fresh UserInfoRepository chain per call. The
     * altered-share event bus comes from its provider, the same provider that
     * getExternalShareViewModelFactory reads.
     */
    private ConnectedSharesRepository getConnectedSharesRepository() {
        return new ConnectedSharesRepository(provideOnlineStorageAccountManagerProvider.get(), new ShareExpirityDecider(), externalShareAlteredEventBusProvider.get(), getUserInfoRepository());
    }

    /**
     * Calling this builds a full object tree: a network request with its API builder, a sorter,
     * and a connected-shares repository with its user-info chain. The transfer helper, share
     * context and the three event buses come from providers. The altered-share bus provider is
     * read twice, once here and once inside getConnectedSharesRepository.
     */
    private ExternalShareViewModelFactory getExternalShareViewModelFactory() {
        return new ExternalShareViewModelFactory(getExternalShareNetworkRequest(), transferHelperProvider.get(), externalShareContextProvider.get(), new ResourceListSorter(), externalShareAlteredEventBusProvider.get(), resourceNameDialogEventBusProvider.get(), confirmationDialogEventBusProvider.get(), getConnectedSharesRepository());
    }

    /**
     * Uses its own ShareExpirityDecider, separate from the one inside ConnectedSharesRepository.
     */
    private ShareLabelsProvider getShareLabelsProvider() {
        return new ShareLabelsProvider(provideApplicationContextProvider.get(), new ShareExpirityDecider());
    }

    /**
     * New PackageInformation per call over the application context, independent of
     * packageInformationProvider.
     */
    private PackageInformation getPackageInformation() {
        return new PackageInformation(provideApplicationContextProvider.get());
    }

    /**
     * New UpsellingConfig per call over the application context, separate from
     * upsellingConfigProvider.
     */
    private UpsellingConfig getUpsellingConfig() {
        return new UpsellingConfig(provideApplicationContextProvider.get());
    }

    /**
     * Built through the factory's newInstance with seven arguments in a fixed order. The upselling
     * config is created fresh through getUpsellingConfig, while the others come from providers.
     */
    private QuotaHelper getQuotaHelper() {
        return QuotaHelper_Factory.newInstance(provideApplicationContextProvider.get(), provideUpsellingPreferencesProvider.get(), getUpsellingConfig(), quotaNotificationBuilderProvider.get(), provideHostApiProvider.get(), provideTrackerHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }
}
