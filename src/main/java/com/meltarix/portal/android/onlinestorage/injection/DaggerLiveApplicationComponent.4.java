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
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository_Factory;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter_Factory;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideApplicationContextFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideBackupFolderCacheFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideCommandExecutorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideCrashReporterFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideDirectoriesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideEventBusNotificationsFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideFileModuleFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideFileNotificationManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideHeaderInterceptorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideHostApiFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideMainThreadHandlerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideNetworkUtilsFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideNotificationManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideOkHttpClientFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideOnlineStorageAccountManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvidePresenterProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideResourceHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideSharedPreferencesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideSystemPermissionFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideTransferServiceExecutorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideUpsellingPerformerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideUpsellingPreferencesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProviderTransferQueueHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvidePCLProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideSyncDatabaseAccessorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideTransferDatabaseHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerStoreFactory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.SingleEventStoragePermissionRevokedEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObserverExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObserverExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObservingServiceController_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker_Enqueuer_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListFinishedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListFinishedEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime_Factory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository_Factory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider_Factory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider_Factory;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig_Factory;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents_Factory;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter_Factory;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimeLineLoadingTimeTracker_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.TimeTracker_Factory;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger component that builds the application-wide object graph. Every binding is held as a
 * Provider field. Fields wrapped in DoubleCheck or SingleCheck hand out one shared instance for
 * the life of this component. Unwrapped factories build a new object on every get() call.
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

    /**
     * Fills every provider field once. The order of the statements is a hard rule. Each
     * Factory.create(...) captures the current value of the provider fields it is given, not the
     * field itself. A dependency must therefore be assigned above every line that passes it on. If
     * a line is moved above one of its dependencies, that factory keeps a null provider and fails
     * only later, when get() is first called. Nothing here builds the actual objects. Objects are
     * created lazily on the first get(), so the cost of this method is just allocating factories.
     */
    private void initialize(ApplicationModule applicationModule, TrackerModule trackerModule, SmartDriveModule smartDriveModule) {
        // DoubleCheck memoizes the result behind double-checked locking. The module method runs at
        // most once, even if several threads call get() at the same time for the first time. The
        // tracker helper is needed early because the advertising notification, quota notification
        // and transfer notification bindings below all take it.
        this.provideTrackerHelperProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerHelperFactory.create(trackerModule));
        // The application context provider is passed into most bindings below. It must be one of
        // the first fields assigned, or those factories would capture a null provider.
        this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModule));
        // Must be set before the next line, because the tracker store is built from these shared
        // preferences.
        this.provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModule));
        // Depends on provideSharedPreferencesProvider, assigned just above. The tracker store is
        // later passed to AutoUploadManager and TransferNotificationManager, so it has to stay
        // above both.
        this.provideTrackerStoreProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerStoreFactory.create(trackerModule, provideSharedPreferencesProvider));
        this.provideOnlineStorageAccountManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideOnlineStorageAccountManagerFactory.create(applicationModule));
        // The transfer database helper is scoped, so there is a single helper per component. Both
        // the sync database accessor (next line) and the transfer queue helper are built on top of
        // this same instance.
        this.provideTransferDatabaseHelperProvider = DoubleCheck.provider(SmartDriveModule_ProvideTransferDatabaseHelperFactory.create(smartDriveModule, provideApplicationContextProvider));
        // Wraps the same scoped transfer database helper. It must follow the previous line so it
        // does not capture a null provider.
        this.provideSyncDatabaseAccessorProvider = DoubleCheck.provider(SmartDriveModule_ProvideSyncDatabaseAccessorFactory.create(smartDriveModule, provideTransferDatabaseHelperProvider));
        // Unscoped: a new preferences object on every get(). It is read by AutoUploadManager and
        // AutoBackupAdvertising, which therefore hold different instances.
        this.autoBackupAdvertisingPreferencesProvider = AutoBackupAdvertisingPreferences_Factory.create(provideApplicationContextProvider);
        this.provideCommandExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandExecutorFactory.create(applicationModule));
        // Unscoped binding: each get() builds a new AutoUploadStore from the application context.
        // At least three consumers below (queue helper, upload manager, UI state) each get a
        // separate object.
        this.autoUploadStoreProvider = AutoUploadStore_Factory.create(provideApplicationContextProvider);
        // One shared executor per component. It is passed into both the transfer queue helper and
        // TransferHelper, so they hand work to the same executor object.
        this.provideTransferServiceExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideTransferServiceExecutorFactory.create(applicationModule));
        // The queue helper is scoped, but autoUploadStoreProvider is not. The helper receives its
        // own AutoUploadStore instance, separate from the one AutoUploadManager or
        // AutoUploadUiState get. Only state that AutoUploadStore keeps outside the object, such as
        // in the Context it is given, is shared between them.
        this.providerTransferQueueHelperProvider = DoubleCheck.provider(ApplicationModule_ProviderTransferQueueHelperFactory.create(applicationModule, provideTransferDatabaseHelperProvider, provideApplicationContextProvider, autoUploadStoreProvider, provideTransferServiceExecutorProvider));
        this.mediaObservingServiceControllerProvider = MediaObservingServiceController_Factory.create(provideApplicationContextProvider);
        this.autobackupConfigProvider = AutobackupConfig_Factory.create(provideApplicationContextProvider);
        // Unscoped enqueuer: a new one is created each time AutoUploadManager's factory asks for
        // it. Since the manager itself is scoped, in practice this happens once.
        this.enqueuerProvider = AutoUploadResumingWorker_Enqueuer_Factory.create(provideApplicationContextProvider);
        // AutoUploadManager has twelve dependencies, and every provider passed here must already
        // be set above. This is why the tracker store, account manager, sync database accessor,
        // advertising preferences, command executor, queue helper, upload store, service
        // controller, config and enqueuer all come first. DoubleCheck makes it one shared
        // instance. The same manager object is therefore seen later by AutoBackupAdvertising and
        // AutoUploadUiState. CurrentTime and the other unwrapped inputs are created fresh for this
        // single construction.
        this.autoUploadManagerProvider = DoubleCheck.provider(AutoUploadManager_Factory.create(provideApplicationContextProvider, provideTrackerStoreProvider, provideOnlineStorageAccountManagerProvider, provideSyncDatabaseAccessorProvider, autoBackupAdvertisingPreferencesProvider, provideCommandExecutorProvider, providerTransferQueueHelperProvider, autoUploadStoreProvider, CurrentTime_Factory.create(), mediaObservingServiceControllerProvider, autobackupConfigProvider, enqueuerProvider));
        this.provideSystemPermissionProvider = DoubleCheck.provider(ApplicationModule_ProvideSystemPermissionFactory.create(applicationModule, provideApplicationContextProvider));
        this.provideBackupFolderCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideBackupFolderCacheFactory.create(applicationModule));
        this.provideNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationManagerFactory.create(applicationModule, provideApplicationContextProvider));
        // The header interceptor is scoped and built before the OkHttp client on the next line,
        // which takes it as its only extra input.
        this.provideHeaderInterceptorProvider = DoubleCheck.provider(ApplicationModule_ProvideHeaderInterceptorFactory.create(applicationModule, provideApplicationContextProvider));
        // One OkHttpClient per component, built with the header interceptor above. The external
        // share REST builder further down reuses this client, so connection pooling is shared.
        // That only holds as long as this binding stays scoped.
        this.provideOkHttpClientProvider = DoubleCheck.provider(ApplicationModule_ProvideOkHttpClientFactory.create(applicationModule, provideHeaderInterceptorProvider));
        this.provideMainThreadHandlerProvider = DoubleCheck.provider(ApplicationModule_ProvideMainThreadHandlerFactory.create(applicationModule));
        this.provideDirectoriesProvider = DoubleCheck.provider(ApplicationModule_ProvideDirectoriesFactory.create(applicationModule));
        this.provideHostApiProvider = DoubleCheck.provider(ApplicationModule_ProvideHostApiFactory.create(applicationModule));
        this.providePresenterProvider = DoubleCheck.provider(ApplicationModule_ProvidePresenterProviderFactory.create(applicationModule));
        this.provideCrashReporterProvider = DoubleCheck.provider(ApplicationModule_ProvideCrashReporterFactory.create(applicationModule));
        this.provideFileNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFileNotificationManagerFactory.create(applicationModule, provideApplicationContextProvider));
        this.packageInformationProvider = PackageInformation_Factory.create(provideApplicationContextProvider);
        this.crashTrackingConfigProvider = CrashTrackingConfig_Factory.create(provideApplicationContextProvider);
        // Network utils are scoped here because AutoBackupAdvertising, assigned a few lines down,
        // receives this provider. It has to come before that line.
        this.provideNetworkUtilsProvider = DoubleCheck.provider(ApplicationModule_ProvideNetworkUtilsFactory.create(applicationModule, provideApplicationContextProvider));
        this.autoBackupAdvertisingNotificationProvider = AutoBackupAdvertisingNotification_Factory.create(provideApplicationContextProvider, provideTrackerHelperProvider);
        this.autoBackupAdvertisingMediaStoreProvider = AutoBackupAdvertisingMediaStore_Factory.create(provideApplicationContextProvider);
        // Five inputs, all assigned above: advertising preferences, network utils, advertising
        // notification, the scoped upload manager, and the media store. Scoping makes one
        // AutoBackupAdvertising object, which ApplyAppSettingsCommandProvider then receives.
        this.autoBackupAdvertisingProvider = DoubleCheck.provider(AutoBackupAdvertising_Factory.create(autoBackupAdvertisingPreferencesProvider, provideNetworkUtilsProvider, autoBackupAdvertisingNotificationProvider, autoUploadManagerProvider, autoBackupAdvertisingMediaStoreProvider));
        this.monitoringLogStoreProvider = MonitoringLogStore_Factory.create(provideApplicationContextProvider);
        // Takes the monitoring log store, assigned on the previous line. Both are unscoped, so
        // each config instance gets its own log store object.
        this.monitoringConfigProvider = MonitoringConfig_Factory.create(provideApplicationContextProvider, monitoringLogStoreProvider);
        this.registrationConfigProvider = RegistrationConfig_Factory.create(provideApplicationContextProvider);
        this.upsellingConfigProvider = UpsellingConfig_Factory.create(provideApplicationContextProvider);
        this.trafficControlConfigProvider = TrafficControlConfig_Factory.create(provideApplicationContextProvider);
        this.experimentalFeaturesConfigProvider = ExperimentalFeaturesConfig_Factory.create(provideApplicationContextProvider);
        this.attentionMessageStoreProvider = AttentionMessageStore_Factory.create(provideApplicationContextProvider);
        this.quotaRepositoryProvider = QuotaRepository_Factory.create(provideApplicationContextProvider);
        // AttentionMessagesManager is unscoped. Every get() builds a new manager with a new
        // CurrentTime, while the host API and the account manager stay shared singletons. The
        // store and quota repository it uses are also unscoped and are created fresh each time.
        this.attentionMessagesManagerProvider = AttentionMessagesManager_Factory.create(attentionMessageStoreProvider, provideHostApiProvider, CurrentTime_Factory.create(), quotaRepositoryProvider, provideOnlineStorageAccountManagerProvider);
        // This binding takes twelve providers. All of them, including the config providers on the
        // lines just above and attentionMessagesManagerProvider, must be assigned before this
        // statement. Moving any of those lines below it would pass a null provider.
        this.applyAppSettingsCommandProvider = DoubleCheck.provider(ApplyAppSettingsCommandProvider_Factory.create(provideApplicationContextProvider, provideOnlineStorageAccountManagerProvider, packageInformationProvider, crashTrackingConfigProvider, autoBackupAdvertisingProvider, monitoringConfigProvider, registrationConfigProvider, autobackupConfigProvider, upsellingConfigProvider, trafficControlConfigProvider, experimentalFeaturesConfigProvider, attentionMessagesManagerProvider));
        this.provideResourceHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideResourceHelperFactory.create(applicationModule, provideApplicationContextProvider));
        // Scoped with no inputs: a single timeline item database provider, shared with the
        // timeline store on the next line.
        this.timelineItemDatabaseProvider = DoubleCheck.provider(TimelineItemDatabaseProvider_Factory.create());
        // Needs timelineItemDatabaseProvider from the previous line, so the two lines must keep
        // this order.
        this.timelineStoreProvider = DoubleCheck.provider(TimelineStoreProvider_Factory.create(provideApplicationContextProvider, provideOnlineStorageAccountManagerProvider, timelineItemDatabaseProvider));
        this.videoCacheProvider = DoubleCheck.provider(VideoCacheProvider_Factory.create(provideApplicationContextProvider));
        this.backupFolderListFinishedEventBusProvider = DoubleCheck.provider(BackupFolderListFinishedEventBus_Factory.create());
        this.singleEventStoragePermissionRevokedEventBusProvider = DoubleCheck.provider(SingleEventStoragePermissionRevokedEventBus_Factory.create());
        // SingleCheck also memoizes, but without a lock. If two threads call get() for the first
        // time at once, the factory may run more than once, and later calls settle on one stored
        // instance. This is acceptable only if creating a TransferHelper twice has no side effects
        // that matter.
        this.transferHelperProvider = SingleCheck.provider(TransferHelper_Factory.create(provideApplicationContextProvider, provideTransferServiceExecutorProvider, provideOnlineStorageAccountManagerProvider));
        this.providePCLProvider = DoubleCheck.provider(SmartDriveModule_ProvidePCLProviderFactory.create(smartDriveModule, provideApplicationContextProvider));
        this.externalShareContextProvider = DoubleCheck.provider(ExternalShareContextProvider_Factory.create());
        this.externalShareAlteredEventBusProvider = DoubleCheck.provider(ExternalShareAlteredEventBus_Factory.create());
        // The resource name dialog bus must be created before ContainerEvents, which takes it a
        // few lines below.
        this.resourceNameDialogEventBusProvider = DoubleCheck.provider(ResourceNameDialogEventBus_Factory.create());
        this.confirmationDialogEventBusProvider = DoubleCheck.provider(ConfirmationDialogEventBus_Factory.create());
        this.provideEventBusNotificationsProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusNotificationsFactory.create(applicationModule));
        this.provideUpsellingPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPreferencesFactory.create(applicationModule));
        // Lock-free memoization, as with TransferHelper. It reuses the scoped file notification
        // manager and tracker helper, so all quota notifications go through the same notification
        // manager instance.
        this.quotaNotificationBuilderProvider = SingleCheck.provider(QuotaNotificationBuilder_Factory.create(provideApplicationContextProvider, provideFileNotificationManagerProvider, provideTrackerHelperProvider));
        // Assigned before ContainerEvents on the next line, which subscribes through this bus.
        this.timelineAlteredEventBusProvider = DoubleCheck.provider(TimelineAlteredEventBus_Factory.create());
        // ContainerEvents is unscoped. Each get() builds a new instance that wraps the shared
        // resource-name and timeline-altered buses. EventBusToRxJavaConverter is created fresh for
        // each one.
        this.containerEventsProvider = ContainerEvents_Factory.create(provideApplicationContextProvider, resourceNameDialogEventBusProvider, EventBusToRxJavaConverter_Factory.create(), timelineAlteredEventBusProvider);
        // AutoUploadUiState is scoped, so it calls containerEventsProvider.get() once and keeps
        // that one ContainerEvents. This line must stay below the ContainerEvents assignment and
        // the scoped upload manager.
        this.autoUploadUiStateProvider = DoubleCheck.provider(AutoUploadUiState_Factory.create(autoUploadStoreProvider, autoUploadManagerProvider, providerTransferQueueHelperProvider, provideOnlineStorageAccountManagerProvider, containerEventsProvider));
        this.uploadServiceExecutorProvider = DoubleCheck.provider(UploadServiceExecutor_Factory.create());
        // Unscoped preferences wrapper with a freshly created Rx converter. Installation and the
        // monitoring context below each build their own copy through this chain.
        this.appSettingsPreferencesProvider = AppSettingsPreferences_Factory.create(provideApplicationContextProvider, PreferencesToRxJavaConverter_Factory.create());
        this.installationProvider = Installation_Factory.create(appSettingsPreferencesProvider);
        // Built from package information and installation, both unscoped. Each usage monitoring
        // construction triggers a fresh pair.
        this.monitoringContextProvider = MonitoringContextProvider_Factory.create(packageInformationProvider, installationProvider);
        // Lock-free single instance. It reads monitoringConfigProvider and
        // monitoringLogStoreProvider, which were assigned much earlier, so this line must stay
        // below them.
        this.usageMonitoringProvider = SingleCheck.provider(UsageMonitoring_Factory.create(provideApplicationContextProvider, monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider));
        this.transferNotificationBuilderProvider = TransferNotificationBuilder_Factory.create(provideApplicationContextProvider, provideFileNotificationManagerProvider);
        // Needs the unscoped notification builder from the previous line, as well as the queue
        // helper and tracker providers set earlier. SingleCheck keeps one manager once the first
        // get() has finished.
        this.transferNotificationManagerProvider = SingleCheck.provider(TransferNotificationManager_Factory.create(provideApplicationContextProvider, providerTransferQueueHelperProvider, provideTrackerStoreProvider, provideTrackerHelperProvider, transferNotificationBuilderProvider));
        this.downloadServiceExecutorProvider = DoubleCheck.provider(DownloadServiceExecutor_Factory.create());
        this.faqConfigProvider = FaqConfig_Factory.create(provideApplicationContextProvider);
        // The FAQ command provider is scoped, so the unscoped FaqConfig it takes is built only
        // once, on its first get().
        this.faqCommandProvider = DoubleCheck.provider(FaqCommandProvider_Factory.create(provideApplicationContextProvider, provideOnlineStorageAccountManagerProvider, packageInformationProvider, faqConfigProvider));
        this.provideFileModuleProvider = DoubleCheck.provider(ApplicationModule_ProvideFileModuleFactory.create(applicationModule));
        this.provideUpsellingPerformerProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPerformerFactory.create(applicationModule));
        this.onlineStorageIntentResolverProvider = SingleCheck.provider(OnlineStorageIntentResolver_Factory.create());
        // The REST API builder is unscoped, but it reuses the single OkHttpClient assigned
        // earlier. Only the builder object is recreated.
        this.externalShareRestApiBuilderProvider = ExternalShareRestApiBuilder_Factory.create(provideApplicationContextProvider, provideOkHttpClientProvider);
        // Each network request object gets its own REST API builder, because the provider passed
        // in is unscoped.
        this.externalShareNetworkRequestProvider = ExternalShareNetworkRequest_Factory.create(externalShareRestApiBuilderProvider);
        // DownloadUrlRepository is scoped, so it builds one network request chain at its first
        // get(). It shares the scoped ExternalShareContextProvider with every other consumer of
        // that binding.
        this.downloadUrlRepositoryProvider = DoubleCheck.provider(DownloadUrlRepository_Factory.create(provideOnlineStorageAccountManagerProvider, externalShareNetworkRequestProvider, externalShareContextProvider));
        this.mediaObserverExecutorProvider = DoubleCheck.provider(MediaObserverExecutor_Factory.create());
        this.timelineSearchEventBusProvider = DoubleCheck.provider(TimelineSearchEventBus_Factory.create());
        // TimeTracker is scoped and built around a CurrentTime instance created once, for its
        // single construction.
        this.timeTrackerProvider = DoubleCheck.provider(TimeTracker_Factory.create(CurrentTime_Factory.create()));
        // Must stay after the previous line. It captures timeTrackerProvider, so it shares the
        // same TimeTracker instance with any other consumer.
        this.timeLineLoadingTimeTrackerProvider = DoubleCheck.provider(TimeLineLoadingTimeTracker_Factory.create(timeTrackerProvider));
    }
}
