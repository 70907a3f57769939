/*
 * Builds and hands out the object graph for the online-storage Android code using the Dagger
 * runtime. A Builder collects three modules, and the private constructor keeps two of them and
 * calls initialize. initialize wraps factories into Provider fields in dependency order without
 * building any provided object yet. Providers wrapped in DoubleCheck or SingleCheck cache their
 * first result, so each component holds one shared account manager, HTTP client, tracker and so
 * on. The private get methods and unwrapped factories build a fresh object on every call. Public
 * getters expose single objects, and each inject method passes its argument to a private helper
 * that sets the argument's fields through the matching MembersInjector calls and returns it.
 */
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
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingStore;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Navigation;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.ResourceExplorerProvider;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_PclConfigurationFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideHeaderProviderFactory;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.AutoBackupAdvertisingContentObserver;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.FolderManagerOpener;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.monitoring.RemoteLoggerConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineRawDataToInfoConverter;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import com.meltarix.portal.android.onlinestorage.push.CloudPushRequestHandler;
import com.meltarix.portal.android.onlinestorage.push.CloudPushUrnProvider;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;
import com.meltarix.portal.android.onlinestorage.push.WritableSharePushDataHandler;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.DailyAggregationResponseConverter;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.search.search.SearchViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineViewModelFactoryWrapper;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.DailyAggregationConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineMemoryDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePersistedDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineStoreItemToTimelineItemConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightStore;
import com.meltarix.portal.android.onlinestorage.shares.RepositoryHelper;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.picker.CompatibleApps;
import com.meltarix.portal.android.onlinestorage.shares.picker.ExportedActivitiesRetriever;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerStore;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerViewModelFactory;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadRepository;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingViewModelFactory;
import com.meltarix.portal.android.onlinestorage.explorer.ContentObserverToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerRepository;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerViewModelProvider;
import com.meltarix.portal.android.onlinestorage.explorer.FolderContentStateMachine;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.TimelineViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.SuggestionsExtension;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFilterViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchSuggestionsViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsHistoryProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsListCleaner;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsMerger;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsNameUniquifier;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository_Factory;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter_Factory;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus_Factory;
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
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvidePCLProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideSyncDatabaseAccessorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideTransferDatabaseHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerStoreFactory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.SingleEventStoragePermissionRevokedEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObserverExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObservingServiceController_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker_Enqueuer_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListFinishedEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime_Factory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository_Factory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider_Factory;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider_Factory;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig_Factory;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents_Factory;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter_Factory;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimeLineLoadingTimeTracker_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.utils.TimeTracker_Factory;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutoUploadEnabler;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchResultsActivity;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;
import com.meltarix.portal.android.onlinestorage.workers.AppSettingsCocosWorker;
import com.meltarix.portal.android.onlinestorage.workers.DownloadPclConfigWorker;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.loginwizard.AutoUploadLoginWizardStep;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingFragment;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosWorker;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.BackupDialog;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFilterFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchSuggestionsFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightOverlay;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog;
import com.meltarix.portal.android.onlinestorage.workers.UploadQueueRetryingWorker;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.service.DownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.AndroidDownloadsMediaStoreUpdater;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.modules.FileModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchResultsActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaContentObserverJobService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerAdapter;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.workers.AppSettingsCocosWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.workers.DownloadPclConfigWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.workers.UploadQueueRetryingWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.advertising.loginwizard.AutoUploadLoginWizardStep_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.NavigationManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.ExoPlayerWrapper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.BackupDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFilterFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchSuggestionsFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightOverlay_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.workers.DownloadServiceStartingWorker;
import com.meltarix.portal.android.onlinestorage.workers.UploadServiceStartingWorker;
import dagger.internal.Preconditions;

/**
 * Only Builder.build can create an instance, because the constructor is private. Each instance
 * holds its own DoubleCheck and SingleCheck caches. A module method behind a cached provider
 * therefore runs once per component, not once per process.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * Unscoped: every get builds a new AppSettingsPreferences from the context and a fresh
     * PreferencesToRxJavaConverter. Only installationProvider reads this field.
     * getAppSettingsPreferences and the private helpers that call it construct their own instance
     * directly instead.
     */
    private Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

    /**
     * Cached with DoubleCheck, so AppSettingsModule, AppSettingsCocosWorker and
     * getApplyAppSettingsCommandProvider all receive one shared instance. Its factory takes twelve
     * providers, several of them unscoped config providers that yield a new config object on each
     * get.
     */
    private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

    /**
     * Unscoped factory over the context, and attentionMessagesManagerProvider is its only reader.
     * getAttentionMessageStore builds stores directly for AppSettingsModule, getOnboarding and
     * getAttentionMessagesManager without going through this field.
     */
    private Provider<AttentionMessageStore> attentionMessageStoreProvider;

    /**
     * Unscoped, and it feeds only applyAppSettingsCommandProvider. FileModule injection uses
     * getAttentionMessagesManager instead, so the two paths receive separate manager objects.
     */
    private Provider<AttentionMessagesManager> attentionMessagesManagerProvider;

    /**
     * Unscoped factory over the context. It is read only when autoBackupAdvertisingProvider builds
     * its single AutoBackupAdvertising.
     */
    private Provider<AutoBackupAdvertisingMediaStore> autoBackupAdvertisingMediaStoreProvider;

    /**
     * Unscoped, built from the context and the cached Tracker. It is read only by the
     * AutoBackupAdvertising factory.
     */
    private Provider<AutoBackupAdvertisingNotification> autoBackupAdvertisingNotificationProvider;

    /**
     * Unscoped factory over the context. Both the AutoUploadManager and AutoBackupAdvertising
     * factories take this provider, so each can receive its own preferences object.
     * getAutoBackupAdvertisingPreferences builds yet another one for AppSettingsModule.
     */
    private Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider;

    /**
     * DoubleCheck-cached, so the notification intent service, the media content observer job,
     * AppSettingsModule, the content observer built by getAutoBackupAdvertisingContentObserver and
     * the app-settings command provider all see the same AutoBackupAdvertising. It must be
     * assigned after autoUploadManagerProvider, which its factory takes.
     */
    private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

    /**
     * DoubleCheck-cached and handed to services, workers, presenters, fragments and other
     * providers. It is assigned in initialize before every provider that takes it, such as
     * autoBackupAdvertisingProvider and autoUploadUiStateProvider.
     */
    private Provider<AutoUploadManager> autoUploadManagerProvider;

    /**
     * Unscoped factory over the context. The transfer queue helper, AutoUploadManager and
     * AutoUploadUiState factories each take this provider, so a separate AutoUploadStore can back
     * each of them.
     */
    private Provider<AutoUploadStore> autoUploadStoreProvider;

    /**
     * DoubleCheck-cached, built from the upload store, upload manager, queue helper, account
     * manager and the unscoped ContainerEvents provider. Transfer services, both timeline
     * fragments, BackupDialog and timeline section view holders all receive this one instance.
     */
    private Provider<AutoUploadUiState> autoUploadUiStateProvider;

    /**
     * Unscoped factory over the context, passed to AutoUploadManager and to the app-settings
     * command provider. getAutobackupConfig builds a separate one for SettingsFragment.
     */
    private Provider<AutobackupConfig> autobackupConfigProvider;

    /**
     * DoubleCheck-cached event bus. BackupFolderListPresenter and AutoUploadLoginWizardStep both
     * receive this same bus object.
     */
    private Provider<BackupFolderListFinishedEventBus> backupFolderListFinishedEventBusProvider;

    /**
     * DoubleCheck-cached. The same confirmation-dialog bus goes to ConfirmationDialogFragment,
     * TrashListFragment, GeneralPreferenceFragment and the share view-model factories.
     */
    private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

    /**
     * Unscoped, and only AutoUploadUiState's factory reads it. Other consumers get ContainerEvents
     * from getContainerEvents, which builds a fresh instance with its own
     * EventBusToRxJavaConverter while sharing the cached dialog and timeline buses.
     */
    private Provider<ContainerEvents> containerEventsProvider;

    /**
     * Unscoped factory over the context, read only by the app-settings command provider.
     */
    private Provider<CrashTrackingConfig> crashTrackingConfigProvider;

    /**
     * DoubleCheck-cached executor with no inputs, handed to BulkDownloadService.
     */
    private Provider<DownloadServiceExecutor> downloadServiceExecutorProvider;

    /**
     * DoubleCheck-cached, built from the account manager, the unscoped external-share request
     * provider and the cached share context. VideoPreviewFragment and MediaBrowserActivity share
     * this one repository.
     */
    private Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

    /**
     * Unscoped factory over the context for AutoUploadResumingWorker.Enqueuer, read only by
     * AutoUploadManager's factory.
     */
    private Provider<AutoUploadResumingWorker.Enqueuer> enqueuerProvider;

    /**
     * Unscoped and read by the app-settings command provider. SmartDriveFragment,
     * AppSettingsModule and getNavigation use getExperimentalFeaturesConfig instead, and each of
     * those calls makes a new object.
     */
    private Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider;

    /**
     * DoubleCheck-cached bus shared by the external-share view-model factories,
     * ConnectedSharesRepository and UploadRepository.
     */
    private Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

    /**
     * DoubleCheck-cached. The external-share view-model factory, DownloadService and
     * DownloadUrlRepository all hold this one object.
     */
    private Provider<ExternalShareContextProvider> externalShareContextProvider;

    /**
     * Unscoped; it wraps externalShareRestApiBuilderProvider and is read only by
     * DownloadUrlRepository's factory. Every other consumer calls getExternalShareNetworkRequest
     * instead.
     */
    private Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

    /**
     * Unscoped factory over the context and the cached OkHttpClient, read only by
     * externalShareNetworkRequestProvider.
     */
    private Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider;

    /**
     * DoubleCheck-cached, built from the context, account manager, package information and an
     * unscoped FaqConfig provider. AppSettingsModule and FaqCocosWorker share it.
     */
    private Provider<FaqCommandProvider> faqCommandProvider;

    /**
     * Unscoped factory over the context, read only by faqCommandProvider. HelpAndFeedbackFragment
     * gets its own FaqConfig from getFaqConfig.
     */
    private Provider<FaqConfig> faqConfigProvider;

    /**
     * Unscoped, built from appSettingsPreferencesProvider and read only by
     * monitoringContextProvider.
     */
    private Provider<Installation> installationProvider;

    /**
     * DoubleCheck-cached executor with no inputs, injected into MediaBackupService.
     */
    private Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

    /**
     * Unscoped factory over the context, read only by AutoUploadManager's factory.
     */
    private Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider;

    /**
     * Unscoped, built from the context and the unscoped log-store provider, so each get can pair a
     * new config with a new MonitoringLogStore. It is read by the app-settings command provider
     * and by UsageMonitoring.
     */
    private Provider<MonitoringConfig> monitoringConfigProvider;

    /**
     * Unscoped; it combines package information and installation data and is read only by
     * usageMonitoringProvider. Timeline monitoring uses getMonitoringContextProvider instead.
     */
    private Provider<MonitoringContextProvider> monitoringContextProvider;

    /**
     * Unscoped factory over the context, read by monitoringConfigProvider and
     * usageMonitoringProvider.
     */
    private Provider<MonitoringLogStore> monitoringLogStoreProvider;

    /**
     * SingleCheck-cached resolver with no inputs, injected into SmartDriveFragment.
     */
    private Provider<OnlineStorageIntentResolver> onlineStorageIntentResolverProvider;

    /**
     * Unscoped factory over the context, read by the app-settings and FAQ command providers and by
     * monitoringContextProvider. The private getters build theirs with getPackageInformation.
     */
    private Provider<PackageInformation> packageInformationProvider;

    /**
     * DoubleCheck-cached Context from ApplicationModule. Most other providers and getters read it,
     * so it is assigned second in initialize, ahead of every provider that takes it.
     */
    private Provider<Context> provideApplicationContextProvider;

    /**
     * DoubleCheck-cached. AutoUploadEnabler and every BackupFolderManager that
     * getBackupFolderManager builds hold this same cache.
     */
    private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

    /**
     * DoubleCheck-cached RxCommandExecutor from ApplicationModule, shared by AutoUploadManager,
     * presenters, fragments and the media observer paths.
     */
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    /**
     * DoubleCheck-cached; only getCrashReporter reads it.
     */
    private Provider<CrashReporter> provideCrashReporterProvider;

    /**
     * DoubleCheck-cached; it is read by getDirectories and by FullRestFSClientImpl injection.
     */
    private Provider<Directories> provideDirectoriesProvider;

    /**
     * DoubleCheck-cached, shared by UploadItem, DownloadItem and DownloadService.
     */
    private Provider<EventBusNotifications> provideEventBusNotificationsProvider;

    /**
     * DoubleCheck-cached FileModule from ApplicationModule, handed only to
     * NavigationDrawerFragment.
     */
    private Provider<FileModule> provideFileModuleProvider;

    /**
     * DoubleCheck-cached and built from the context. Transfer notifications, the quota
     * notification builder, ModuleNotificationManager and the transfer services all share it.
     */
    private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

    /**
     * DoubleCheck-cached interceptor built from the context. Its only reader is
     * provideOkHttpClientProvider.
     */
    private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;

    /**
     * DoubleCheck-cached HostApi from ApplicationModule, shared across login, PCL, push, quota and
     * most UI injection.
     */
    private Provider<HostApi> provideHostApiProvider;

    /**
     * DoubleCheck-cached Handler from ApplicationModule; only getMainThreadHandler reads it.
     */
    private Provider<Handler> provideMainThreadHandlerProvider;

    /**
     * DoubleCheck-cached and built from the context. It is shared by the transfer services,
     * UiManager, FileActionsManager, media detail, AutoBackupAdvertising and the timeline raw-data
     * converter.
     */
    private Provider<NetworkUtils> provideNetworkUtilsProvider;

    /**
     * DoubleCheck-cached mediabackup NotificationManager built from ApplicationModule and the
     * context; it is not android.app.NotificationManager. BackupFolderHelperTools,
     * AppSettingsModule and the notification intent service share it.
     */
    private Provider<NotificationManager> provideNotificationManagerProvider;

    /**
     * DoubleCheck-cached client whose factory takes the header interceptor provider, so this field
     * must be assigned after that one in initialize. Transfers, push, quota, the external-share
     * API builders and the video player share it.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * DoubleCheck-cached account manager, the most widely read singleton here. It is assigned
     * early in initialize because many later factories take it.
     */
    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    /**
     * DoubleCheck-cached PCLProvider built by SmartDriveModule from the context. PclDisplayer,
     * ResourceListFragment and both timeline view-model factories share it.
     */
    private Provider<PCLProvider> providePCLProvider;

    /**
     * DoubleCheck-cached. It is read by getPresenterProvider and by the backup-folder and
     * auto-upload preference screens.
     */
    private Provider<PresenterProvider> providePresenterProvider;

    /**
     * DoubleCheck-cached and built from the context. Repositories, upload and download items and
     * several fragments share it.
     */
    private Provider<ResourceHelper> provideResourceHelperProvider;

    /**
     * DoubleCheck-cached SharedPreferences from ApplicationModule. TrackerStore's factory takes
     * it, so it is assigned before provideTrackerStoreProvider.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * DoubleCheck-cached SyncDatabaseHelper that SmartDriveModule builds from the cached transfer
     * database helper, so both rest on one TransferDatabaseHelper.
     */
    private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

    /**
     * DoubleCheck-cached and built from the context. It is shared by the auto-upload and
     * media-observer paths and by several fragments.
     */
    private Provider<SystemPermission> provideSystemPermissionProvider;

    /**
     * DoubleCheck-cached Tracker from TrackerModule. It is the first field assigned in initialize,
     * since its factory takes no other provider.
     */
    private Provider<Tracker> provideTrackerHelperProvider;

    /**
     * DoubleCheck-cached store that TrackerModule builds from the shared preferences provider.
     * AutoUploadManager, BackupTrackingHelper and the transfer notification manager share it.
     */
    private Provider<TrackerStore> provideTrackerStoreProvider;

    /**
     * DoubleCheck-cached database helper from SmartDriveModule. Both the sync database accessor
     * and the transfer queue helper are built on top of it, and ModuleDataCleaner receives it as
     * well.
     */
    private Provider<TransferDatabaseHelper> provideTransferDatabaseHelperProvider;

    /**
     * DoubleCheck-cached CancellableExecutor, shared by the transfer queue helper, TransferHelper
     * and MediaUploader.
     */
    private Provider<CancellableExecutor> provideTransferServiceExecutorProvider;

    /**
     * DoubleCheck-cached, shared by AccountInfoActivity and UploadQueueFragment.
     */
    private Provider<UpsellingPerformer> provideUpsellingPerformerProvider;

    /**
     * DoubleCheck-cached, read by getQuotaHelper.
     */
    private Provider<UpsellingPreferences> provideUpsellingPreferencesProvider;

    /**
     * DoubleCheck-cached queue helper built from the transfer database helper, the context, the
     * unscoped upload-store provider and the transfer executor. It is handed to services, workers,
     * fragments and AutoUploadManager.
     */
    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    /**
     * SingleCheck-cached builder over the context, the file notification manager and the tracker.
     * It is read by getQuotaHelper and by AccountInfoActivity.
     */
    private Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

    /**
     * Unscoped factory over the context, read only by attentionMessagesManagerProvider.
     * getQuotaRepository builds its own repository for the other path.
     */
    private Provider<QuotaRepository> quotaRepositoryProvider;

    /**
     * Unscoped factory over the context, read only by the app-settings command provider.
     * getRegistrationConfig builds one directly.
     */
    private Provider<RegistrationConfig> registrationConfigProvider;

    /**
     * DoubleCheck-cached bus shared by ResourceNameDialogFragment, every ContainerEvents instance
     * and the media-detail and external-share view-model factories.
     */
    private Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

    /**
     * DoubleCheck-cached bus. MediaUploader and SmartDriveFragment receive this same object.
     */
    private Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider;

    /**
     * DoubleCheck-cached and built on the cached TimeTracker. TimelinePersistedDataSource and
     * TimelineMonitoring share it.
     */
    private Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider;

    /**
     * DoubleCheck-cached and read only by timeLineLoadingTimeTrackerProvider, so it must be
     * assigned before that field.
     */
    private Provider<TimeTracker> timeTrackerProvider;

    /**
     * DoubleCheck-cached bus shared by ContainerEvents, MediaBrowserActivity and the media-detail
     * view-model factory.
     */
    private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

    /**
     * DoubleCheck-cached provider with no inputs. The timeline store, the search-filter view-model
     * factory and ModuleDataCleaner all receive the same one.
     */
    private Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

    /**
     * DoubleCheck-cached bus shared by the timeline view-model wrapper and the search-filter
     * view-model factory.
     */
    private Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

    /**
     * DoubleCheck-cached and built from the context, the account manager and the timeline item
     * database provider, so it is assigned after that field.
     */
    private Provider<TimelineStoreProvider> timelineStoreProvider;

    /**
     * Unscoped and read only by the app-settings command provider. getTrafficControlConfig builds
     * one directly.
     */
    private Provider<TrafficControlConfig> trafficControlConfigProvider;

    /**
     * SingleCheck-cached and built from the context, the transfer executor and the account
     * manager. It is shared by upload preparation, file actions and several view-model factories.
     */
    private Provider<TransferHelper> transferHelperProvider;

    /**
     * Unscoped, built from the context and the file notification manager. It is read only by the
     * transfer notification manager factory.
     */
    private Provider<TransferNotificationBuilder> transferNotificationBuilderProvider;

    /**
     * SingleCheck-cached, built from the context, the queue helper, the tracker store, the tracker
     * and the unscoped notification builder provider. Both bulk transfer services share it.
     */
    private Provider<TransferNotificationManager> transferNotificationManagerProvider;

    /**
     * DoubleCheck-cached executor with no inputs, handed to BulkUploadService.
     */
    private Provider<UploadServiceExecutor> uploadServiceExecutorProvider;

    /**
     * Unscoped and read only by the app-settings command provider. getUpsellingConfig builds one
     * directly for the quota and upselling paths.
     */
    private Provider<UpsellingConfig> upsellingConfigProvider;

    /**
     * SingleCheck-cached, built from the context and the unscoped monitoring context, config and
     * log store providers. BulkUploadService and SmartDriveFragment share it.
     */
    private Provider<UsageMonitoring> usageMonitoringProvider;

    /**
     * DoubleCheck-cached and built from the context. VideoPlayerFragment and ModuleDataCleaner
     * share it.
     */
    private Provider<VideoCacheProvider> videoCacheProvider;

    /**
     * Kept after construction because getCloudCoreDataCleaner and getHeaderProvider call
     * SmartDriveModule methods each time they run. TrackerModule needs no field, since only
     * initialize uses it.
     */
    private final SmartDriveModule smartDriveModule;

    /**
     * Kept after construction for getCocosPCLConfiguration, which calls the module's
     * pclConfiguration on every use.
     */
    private final ApplicationModule applicationModule;

    /**
     * Stores the two modules that later getters need, then calls initialize. The wrapping is lazy:
     * DoubleCheck and SingleCheck call the wrapped factory only on the first get, so building the
     * component runs no module provide method.
     */
    private DaggerLiveApplicationComponent(ApplicationModule applicationModuleParam, TrackerModule trackerModuleParam,
        SmartDriveModule smartDriveModuleParam) {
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
        // The returned Builder starts with all three modules unset. build then requires only the
        // ApplicationModule.
        return new Builder();
    }

    /**
     * Builds a new helper on each call with a new CameraFolderDetector, while the context, sync
     * database, notification manager and system permission are this component's cached singletons.
     * AutoUploadEnabler, the auto-upload presenter and the notification and media services each
     * get their own helper.
     */
    private BackupFolderHelperTools getBackupFolderHelperTools() {
        return new BackupFolderHelperTools(provideApplicationContextProvider.get(), provideSyncDatabaseAccessorProvider.get(), provideNotificationManagerProvider.get(), provideSystemPermissionProvider.get(), new CameraFolderDetector());
    }

    /**
     * Returns a new controller per call around the cached account manager. ShareUrlConstructor,
     * PushNetworkExecutor and QuotaNetworkExecutor each receive a separate one.
     */
    private SessionController getSessionController() {
        return new SessionController(provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * Delegates to SmartDriveModule through the kept module field, and each call runs the module
     * method again with the cached context. Only getModuleDataCleaner uses it.
     */
    private CloudCoreDataCleaner getCloudCoreDataCleaner() {
        return SmartDriveModule_ProvideCloudCoreDataCleanerFactory.provideCloudCoreDataCleaner(smartDriveModule, provideApplicationContextProvider.get());
    }

    /**
     * Combines the cached account manager, tracker and tracker store into a new helper per call,
     * for MediaUploader and UploadItem.
     */
    private BackupTrackingHelper getBackupTrackingHelper() {
        return new BackupTrackingHelper(provideOnlineStorageAccountManagerProvider.get(), provideTrackerHelperProvider.get(), provideTrackerStoreProvider.get());
    }

    /**
     * New per call. getLoginHelper and getNavigation each build their own NavigationStore over the
     * same cached context.
     */
    private NavigationStore getNavigationStore() {
        return new NavigationStore(provideApplicationContextProvider.get());
    }

    /**
     * Built through the factory's newInstance, which takes plain objects rather than providers.
     * The HostApi and account manager are therefore resolved here, at call time.
     */
    private LoginHelper getLoginHelper() {
        return LoginHelper_Factory.newInstance(provideHostApiProvider.get(), provideOnlineStorageAccountManagerProvider.get(), getNavigationStore());
    }

    /**
     * Gets its own CurrentTime, distinct from the one getFileImportHelper passes beside it.
     */
    private FileImportHelper.FilePropertiesResolver getFilePropertiesResolver() {
        return new FileImportHelper.FilePropertiesResolver(provideApplicationContextProvider.get(), new CurrentTime());
    }

    /**
     * Each call creates two CurrentTime objects: one passed directly and one inside the properties
     * resolver. Callers such as UploadItem and PrepareFilesToUploadFragment get separate helpers.
     */
    private FileImportHelper getFileImportHelper() {
        return new FileImportHelper(new CurrentTime(), getFilePropertiesResolver());
    }

    /**
     * New per call, built on the cached context. Each resource-list fragment injection makes its
     * own.
     */
    private PowerManagerHelper getPowerManagerHelper() {
        return new PowerManagerHelper(provideApplicationContextProvider.get());
    }

    /**
     * New per call over the cached context. Resource lists, share, timeline, search and explorer
     * views each get their own instance.
     */
    private DevicePerformanceIndicator getDevicePerformanceIndicator() {
        return new DevicePerformanceIndicator(provideApplicationContextProvider.get());
    }

    /**
     * New per call over the cached tracker and account manager.
     */
    private FileHandler getFileHandler() {
        return new FileHandler(provideTrackerHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * New per call over the cached context. A target that receives both this and
     * getExceptionHelper, such as UiManager, ends up holding two CloudSnackbar objects, because
     * ExceptionHelper builds one of its own.
     */
    private CloudSnackbar getCloudSnackbar() {
        return new CloudSnackbar(provideApplicationContextProvider.get());
    }

    /**
     * Creates its own CloudSnackbar on every call and adds references to the cached account
     * manager and HostApi.
     */
    private ExceptionHelper getExceptionHelper() {
        return new ExceptionHelper(getCloudSnackbar(), provideOnlineStorageAccountManagerProvider.get(), provideHostApiProvider.get());
    }

    /**
     * Built with the factory's newInstance and a new CustomTabsLauncher. Resource list and
     * timeline fragments each receive a separate executor.
     */
    private OnlineStoragePclActionExecutor getOnlineStoragePclActionExecutor() {
        return OnlineStoragePclActionExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideTrackerHelperProvider.get(), new CustomTabsLauncher());
    }

    /**
     * Creates the displayer and then runs injectPclDisplayer on it, so the PCL provider and
     * HostApi fields are set before a fragment receives it. Without that step both fields would
     * stay unset, since newInstance takes no arguments.
     */
    private PclDisplayer getPclDisplayer() {
        return injectPclDisplayer(PclDisplayer_Factory.newInstance());
    }

    /**
     * New per call, pairing the cached context with the one shared OkHttpClient.
     */
    private ExternalShareRestApiBuilder getExternalShareRestApiBuilder() {
        return new ExternalShareRestApiBuilder(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get());
    }

    /**
     * Each call builds a fresh request over a fresh REST API builder, so the chain shares only the
     * context and the HTTP client.
     */
    private ExternalShareNetworkRequest getExternalShareNetworkRequest() {
        return new ExternalShareNetworkRequest(getExternalShareRestApiBuilder());
    }

    /**
     * New database accessor per call over the cached context.
     */
    private UserInfoDbAccessor getUserInfoDbAccessor() {
        return new UserInfoDbAccessor(provideApplicationContextProvider.get());
    }

    /**
     * Each call builds a new repository over a new accessor. The external-share, timeline,
     * search-suggestion and share-list paths all call this separately.
     */
    private UserInfoRepository getUserInfoRepository() {
        return new UserInfoRepository(getUserInfoDbAccessor(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * New per call. It receives the cached external-share altered bus, the same object
     * ExternalShareViewModelFactory receives beside it.
     */
    private ConnectedSharesRepository getConnectedSharesRepository() {
        return new ConnectedSharesRepository(provideOnlineStorageAccountManagerProvider.get(), new ShareExpirityDecider(), externalShareAlteredEventBusProvider.get(), getUserInfoRepository());
    }

    /**
     * Assembles a view-model factory from eight inputs. A fresh network request chain, a fresh
     * ConnectedSharesRepository and a new ResourceListSorter are built for it. The SingleCheck
     * TransferHelper, three cached buses and the cached share context are shared. Each
     * ExternalShareFragment injection builds a new factory.
     */
    private ExternalShareViewModelFactory getExternalShareViewModelFactory() {
        return new ExternalShareViewModelFactory(getExternalShareNetworkRequest(), transferHelperProvider.get(), externalShareContextProvider.get(), new ResourceListSorter(), externalShareAlteredEventBusProvider.get(), resourceNameDialogEventBusProvider.get(), confirmationDialogEventBusProvider.get(), getConnectedSharesRepository());
    }

    /**
     * New per call with its own ShareExpirityDecider. Share fragments, media detail and list view
     * holders each get one.
     */
    private ShareLabelsProvider getShareLabelsProvider() {
        return new ShareLabelsProvider(provideApplicationContextProvider.get(), new ShareExpirityDecider());
    }

    /**
     * Same construction as packageInformationProvider but called directly. Each caller, including
     * getCocosPCLConfiguration, getMonitoringContextProvider and getRemoteLoggerConfig, gets its
     * own instance.
     */
    private PackageInformation getPackageInformation() {
        return new PackageInformation(provideApplicationContextProvider.get());
    }

    /**
     * New per call; getQuotaHelper and injectUpsellingPreferences each build one.
     */
    private UpsellingConfig getUpsellingConfig() {
        return new UpsellingConfig(provideApplicationContextProvider.get());
    }

    /**
     * Takes seven objects: five cached singletons, the SingleCheck quota notification builder and
     * a fresh UpsellingConfig. Each UploadItem injection builds its own helper.
     */
    private QuotaHelper getQuotaHelper() {
        return QuotaHelper_Factory.newInstance(provideApplicationContextProvider.get(), provideUpsellingPreferencesProvider.get(), getUpsellingConfig(), quotaNotificationBuilderProvider.get(), provideHostApiProvider.get(), provideTrackerHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }


  /**
   * New per call, but the BackupFolderCache it holds is the component's cached one, so every
   * manager holds the same cache object.
   */
  private BackupFolderManager getBackupFolderManager() {
    return new BackupFolderManager(provideApplicationContextProvider.get(), provideBackupFolderCacheProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }


  /**
   * Each call builds a fresh network request chain and a fresh BackupFolderManager. Only the
   * account manager and the external-share bus are shared.
   */
  private UploadRepository getUploadRepository() {
    return new UploadRepository(provideOnlineStorageAccountManagerProvider.get(),
        externalShareAlteredEventBusProvider.get(),
        getExternalShareNetworkRequest(),
        getBackupFolderManager());
  }


  /**
   * New per call over the context. The auto-upload preferences presenter and the onboarding
   * view-model factory use it.
   */
  private LocalPclEnqueuer getLocalPclEnqueuer() {
    return new LocalPclEnqueuer(provideApplicationContextProvider.get());
  }


  /**
   * New per call. NotificationIntentHandlingService and NavigationDrawerFragment get separate
   * openers.
   */
  private FolderManagerOpener getFolderManagerOpener() {
    return new FolderManagerOpener(provideApplicationContextProvider.get());
  }


  /**
   * Creates preferences through the factory's newInstance for AppSettingsModule. These are
   * distinct from the ones autoBackupAdvertisingPreferencesProvider supplies.
   */
  private AutoBackupAdvertisingPreferences getAutoBackupAdvertisingPreferences() {
    return AutoBackupAdvertisingPreferences_Factory.newInstance(provideApplicationContextProvider.get());
  }


  /**
   * New per call over the context, for AppSettingsModule, SettingsFragment and
   * AboutPreferenceFragment.
   */
  private DevelopmentConfig getDevelopmentConfig() {
    return new DevelopmentConfig(provideApplicationContextProvider.get());
  }


  /**
   * New per call. Compare experimentalFeaturesConfigProvider, which the app-settings command
   * provider reads.
   */
  private ExperimentalFeaturesConfig getExperimentalFeaturesConfig() {
    return new ExperimentalFeaturesConfig(provideApplicationContextProvider.get());
  }


  /**
   * Calls the ApplicationModule method through the kept module field with the cached context and
   * account manager and a new PackageInformation. AppSettingsModule and DownloadPclConfigWorker
   * each trigger a fresh call.
   */
  private CocosPCLConfiguration getCocosPCLConfiguration() {
    return ApplicationModule_PclConfigurationFactory.pclConfiguration(applicationModule, provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get(), getPackageInformation());
  }


  /**
   * New per call over the context and tracker. ModuleNotificationManager,
   * WritableSharePushDataHandler and ResourceBrowserFragment each get separate managers.
   */
  private ShareNotificationsManager getShareNotificationsManager() {
    return new ShareNotificationsManager(provideApplicationContextProvider.get(), provideTrackerHelperProvider.get());
  }


  /**
   * New per call over the cached account manager, context and resource helper.
   */
  private ResourceRepository getResourceRepository() {
    return new ResourceRepository(provideOnlineStorageAccountManagerProvider.get(), provideApplicationContextProvider.get(), provideResourceHelperProvider.get());
  }


  /**
   * Builds its own share notifications manager and resource repository on each call.
   */
  private WritableSharePushDataHandler getWritableSharePushDataHandler() {
    return new WritableSharePushDataHandler(getShareNotificationsManager(), provideOnlineStorageAccountManagerProvider.get(), getResourceRepository());
  }


  /**
   * Each call builds the whole chain anew: push handler, writable-share handler, share
   * notifications manager and resource repository. AppSettingsModule and FileModule therefore hold
   * different handlers.
   */
  private PushMessageHandler getPushMessageHandler() {
    return new PushMessageHandler(getWritableSharePushDataHandler());
  }


  /**
   * New store per call over the context. AppSettingsModule, getOnboarding and
   * getAttentionMessagesManager each make one.
   */
  private AttentionMessageStore getAttentionMessageStore() {
    return new AttentionMessageStore(provideApplicationContextProvider.get());
  }


  /**
   * New per call. AppSettingsModule and getOnboarding use separate stores.
   */
  private OnboardingStore getOnboardingStore() {
    return new OnboardingStore(provideApplicationContextProvider.get());
  }


  /**
   * New per call. AppSettingsModule and getTimelineSearchSpotlight each get their own store.
   */
  private TimelineSearchSpotlightStore getTimelineSearchSpotlightStore() {
    return new TimelineSearchSpotlightStore(provideApplicationContextProvider.get());
  }


  /**
   * New per call, but every instance holds the same cached SharedPreferences object.
   */
  private ResourceExplorerProvider getResourceExplorerProvider() {
    return new ResourceExplorerProvider(provideSharedPreferencesProvider.get());
  }


  /**
   * New per call over the context and account manager, used only by
   * getMediaDetailViewModelFactory.
   */
  private ExifDataManager getExifDataManager() {
    return new ExifDataManager(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }


  /**
   * Each call builds a new resource repository and EXIF manager and adds the cached name-dialog
   * and timeline-altered buses.
   */
  private MediaDetailViewModelFactory getMediaDetailViewModelFactory() {
    return new MediaDetailViewModelFactory(getResourceRepository(), getExifDataManager(), resourceNameDialogEventBusProvider.get(), timelineAlteredEventBusProvider.get());
  }


  /**
   * Each call builds a new SessionController for the constructor. The share detail and sharing
   * picker factories, ExternalShareActivity and OpenShareInBrowserFragment each get their own.
   */
  private ShareUrlConstructor getShareUrlConstructor() {
    return new ShareUrlConstructor(getSessionController(), provideOnlineStorageAccountManagerProvider.get());
  }


  /**
   * New per call over the context and account manager; only getSharesRepository uses it.
   */
  private RepositoryHelper getRepositoryHelper() {
    return new RepositoryHelper(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }


  /**
   * New per call, with a new RepositoryHelper plus the cached resource helper, account manager and
   * context.
   */
  private SharesRepository getSharesRepository() {
    return new SharesRepository(provideResourceHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get(), provideApplicationContextProvider.get(), getRepositoryHelper());
  }


  /**
   * Combines the cached tracker and confirmation bus with a new URL constructor, shares
   * repository, expiry decider and AppSettingsPreferences. The last of these is built directly by
   * getAppSettingsPreferences.
   */
  private ShareDetailViewModelFactory getShareDetailViewModelFactory() {
    return new ShareDetailViewModelFactory(provideTrackerHelperProvider.get(), getShareUrlConstructor(), getSharesRepository(), new ShareExpirityDecider(), confirmationDialogEventBusProvider.get(), getAppSettingsPreferences());
  }


  /**
   * Pairs the cached file notification manager with a new share notifications manager. FileModule
   * and DeleteAccountCommand each get their own.
   */
  private ModuleNotificationManager getModuleNotificationManager() {
    return new ModuleNotificationManager(provideFileNotificationManagerProvider.get(), getShareNotificationsManager());
  }


  /**
   * Built through the factory's newInstance with the cached context and OkHttpClient and a new
   * SessionController.
   */
  private PushNetworkExecutor getPushNetworkExecutor() {
    return PushNetworkExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
  }


  /**
   * New per call, with its own push network executor and a new CloudPushUrnProvider.
   */
  private CloudPushRequestHandler getCloudPushRequestHandler() {
    return new CloudPushRequestHandler(provideHostApiProvider.get(), getPushNetworkExecutor(), new CloudPushUrnProvider());
  }


  /**
   * Each call builds a full CloudPush: the request handler, network executor, session controller,
   * AppSettingsPreferences and CurrentTime are all new, and only the account manager and HostApi
   * are shared. FileModule and NotificationPreferencesFragment therefore hold different CloudPush
   * objects.
   */
  private CloudPush getCloudPush() {
    return new CloudPush(provideOnlineStorageAccountManagerProvider.get(), getCloudPushRequestHandler(), getAppSettingsPreferences(), new CurrentTime(), provideHostApiProvider.get());
  }


  /**
   * New per call over the context; only getAttentionMessagesManager uses it.
   */
  private QuotaRepository getQuotaRepository() {
    return new QuotaRepository(provideApplicationContextProvider.get());
  }


  /**
   * New per call with its own store, quota repository and CurrentTime. FileModule injection uses
   * this path rather than attentionMessagesManagerProvider.
   */
  private AttentionMessagesManager getAttentionMessagesManager() {
    return new AttentionMessagesManager(getAttentionMessageStore(), provideHostApiProvider.get(), new CurrentTime(), getQuotaRepository(), provideOnlineStorageAccountManagerProvider.get());
  }


  /**
   * New per call, used only by SettingsFragment injection.
   */
  private AutobackupConfig getAutobackupConfig() {
    return new AutobackupConfig(provideApplicationContextProvider.get());
  }


  /**
   * New per call, built from a new explorer provider, a new navigation store and a new
   * experimental features config.
   */
  private Navigation getNavigation() {
    return new Navigation(getResourceExplorerProvider(), getNavigationStore(), getExperimentalFeaturesConfig());
  }


  /**
   * New per call, wrapping an AppSettingsPreferences built by getAppSettingsPreferences.
   * SmartDriveFragment, OnModuleAppUpdateReceiver and PushAnnouncementDialog each get their own.
   */
  private PushAnnouncement getPushAnnouncement() {
    return new PushAnnouncement(getAppSettingsPreferences());
  }


  /**
   * Builds a new onboarding store and a new attention message store on each call.
   */
  private Onboarding getOnboarding() {
    return new Onboarding(getOnboardingStore(), getAttentionMessageStore());
  }


  /**
   * Combines the cached AutoBackupAdvertising, system permission and command executor. A new
   * observer is made for each MediaBackupService injection.
   */
  private AutoBackupAdvertisingContentObserver getAutoBackupAdvertisingContentObserver() {
    return new AutoBackupAdvertisingContentObserver(autoBackupAdvertisingProvider.get(), provideSystemPermissionProvider.get(), provideCommandExecutorProvider.get());
  }


  /**
   * New per call over the context, the account manager and the confirmation bus.
   */
  private InternalSharesViewModelFactory getInternalSharesViewModelFactory() {
    return new InternalSharesViewModelFactory(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get(), confirmationDialogEventBusProvider.get());
  }


  /**
   * Builds ContainerEvents from the same inputs containerEventsProvider uses, but directly and
   * with a new EventBusToRxJavaConverter. The timeline, search and explorer paths each get their
   * own, while the two buses inside are shared.
   */
  private ContainerEvents getContainerEvents() {
    return new ContainerEvents(provideApplicationContextProvider.get(), resourceNameDialogEventBusProvider.get(), new EventBusToRxJavaConverter(), timelineAlteredEventBusProvider.get());
  }


  /**
   * New per call with its own DailyAggregationResponseConverter over the cached account manager.
   */
  private SearchRepository getSearchRepository() {
    return new SearchRepository(provideOnlineStorageAccountManagerProvider.get(), new DailyAggregationResponseConverter());
  }


  /**
   * New per call, on an AppSettingsPreferences from getAppSettingsPreferences.
   */
  private Installation getInstallation() {
    return new Installation(getAppSettingsPreferences());
  }


  /**
   * New per call, building new package and installation information beneath it.
   */
  private MonitoringContextProvider getMonitoringContextProvider() {
    return new MonitoringContextProvider(getPackageInformation(), getInstallation());
  }


  /**
   * New per call over the context. getMonitoringConfig, both monitoring builders and
   * MonitoringLogWorker each make their own.
   */
  private MonitoringLogStore getMonitoringLogStore() {
    return new MonitoringLogStore(provideApplicationContextProvider.get());
  }


  /**
   * Each config gets its own new log store. getTimelineInconsistencyMonitoring passes
   * getMonitoringConfig and getMonitoringLogStore together, so that monitoring ends up with two
   * distinct MonitoringLogStore objects.
   */
  private MonitoringConfig getMonitoringConfig() {
    return new MonitoringConfig(provideApplicationContextProvider.get(), getMonitoringLogStore());
  }


  /**
   * New per call. Each call constructs a monitoring context, a config and two log stores, one of
   * them inside the config.
   */
  private TimelineInconsistencyMonitoring getTimelineInconsistencyMonitoring() {
    return new TimelineInconsistencyMonitoring(provideApplicationContextProvider.get(), getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore());
  }


  /**
   * Wraps a new inconsistency monitoring on each call.
   */
  private NetworkResponseInconsistencyDetector getNetworkResponseInconsistencyDetector() {
    return new NetworkResponseInconsistencyDetector(getTimelineInconsistencyMonitoring());
  }


  /**
   * Mixes new objects (search repository, converters, inconsistency detector) with the cached
   * timeline store and loading-time tracker. Only those last two are shared across calls.
   */
  private TimelinePersistedDataSource getTimelinePersistedDataSource() {
    return new TimelinePersistedDataSource(getSearchRepository(), new DailyAggregationConverter(), new TimelineStoreItemToTimelineItemConverter(), timelineStoreProvider.get(), timeLineLoadingTimeTrackerProvider.get(), getNetworkResponseInconsistencyDetector());
  }


  /**
   * New per call. It receives two separate TimelineInconsistencyMonitoring instances: one inside
   * the detector and one passed directly.
   */
  private TimelineMemoryDataSource getTimelineMemoryDataSource() {
    return new TimelineMemoryDataSource(getNetworkResponseInconsistencyDetector(), getSearchRepository(), new DailyAggregationConverter(), getTimelineInconsistencyMonitoring());
  }


  /**
   * New per call with a new store, CurrentTime and user info repository; the cached account
   * manager is shared.
   */
  private TimelineSearchSpotlight getTimelineSearchSpotlight() {
    return new TimelineSearchSpotlight(getTimelineSearchSpotlightStore(), new CurrentTime(), provideOnlineStorageAccountManagerProvider.get(), getUserInfoRepository());
  }


  /**
   * Takes ten inputs. The resource repository, ContainerEvents, both data sources, the user info
   * repository and the spotlight are built new per call, while the PCL provider, TransferHelper,
   * search bus and account manager are shared. Each TimelineFragment injection therefore gets an
   * independent wrapper.
   */
  private TimelineViewModelFactoryWrapper getTimelineViewModelFactoryWrapper() {
    return new TimelineViewModelFactoryWrapper(getResourceRepository(), providePCLProvider.get(), getContainerEvents(), transferHelperProvider.get(), timelineSearchEventBusProvider.get(), getTimelinePersistedDataSource(), getTimelineMemoryDataSource(), provideOnlineStorageAccountManagerProvider.get(), getUserInfoRepository(), getTimelineSearchSpotlight());
  }


  /**
   * New per call over the cached NetworkUtils.
   */
  private TimelineRawDataToInfoConverter getTimelineRawDataToInfoConverter() {
    return new TimelineRawDataToInfoConverter(provideNetworkUtilsProvider.get());
  }


  /**
   * New per call, with a new monitoring context, config, log store and converter plus the cached
   * loading-time tracker.
   */
  private TimelineMonitoring getTimelineMonitoring() {
    return new TimelineMonitoring(provideApplicationContextProvider.get(), getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore(), getTimelineRawDataToInfoConverter(), timeLineLoadingTimeTrackerProvider.get());
  }


  /**
   * New per call. Only TransferHelper is shared; the repositories and ContainerEvents are fresh.
   */
  private SearchViewModelFactory getSearchViewModelFactory() {
    return new SearchViewModelFactory(getSearchRepository(), getResourceRepository(), transferHelperProvider.get(), getContainerEvents());
  }


  /**
   * Calls SmartDriveModule's header provider method through the kept module field each time, with
   * the cached context.
   */
  private HeaderProvider getHeaderProvider() {
    return SmartDriveModule_ProvideHeaderProviderFactory.provideHeaderProvider(smartDriveModule, provideApplicationContextProvider.get());
  }


  /**
   * New per call, with new package information and a header provider from getHeaderProvider.
   * MonitoringLogWorker uses it.
   */
  private RemoteLoggerConfig getRemoteLoggerConfig() {
    return new RemoteLoggerConfig(getPackageInformation(), getHeaderProvider());
  }


  private ExportedActivitiesRetriever getExportedActivitiesRetriever() {
    return new ExportedActivitiesRetriever(provideApplicationContextProvider.get());
  }


  private SharingPickerStore getSharingPickerStore() {
    return new SharingPickerStore(provideApplicationContextProvider.get());
  }


  /**
   * New per call, combining a new activities retriever and a new picker store.
   */
  private CompatibleApps getCompatibleApps() {
    return new CompatibleApps(getExportedActivitiesRetriever(), getSharingPickerStore());
  }


  /**
   * New per call. Only the tracker is shared; the compatible apps list, URL constructor, expiry
   * decider and shares repository are fresh.
   */
  private SharingPickerViewModelFactory getSharingPickerViewModelFactory() {
    return new SharingPickerViewModelFactory(getCompatibleApps(), getShareUrlConstructor(), new ShareExpirityDecider(), getSharesRepository(), provideTrackerHelperProvider.get());
  }


  /**
   * New per call, for HelpAndFeedbackFragment only.
   */
  private FaqConfig getFaqConfig() {
    return new FaqConfig(provideApplicationContextProvider.get());
  }


    /**
     * New per call. The context, HostApi, AutoUploadManager and account manager it receives are
     * all cached singletons.
     */
    private FeedbackMailComposer getFeedbackMailComposer() {
        return new FeedbackMailComposer(provideApplicationContextProvider.get(), provideHostApiProvider.get(), autoUploadManagerProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }


    /**
     * Uses the DailyAggregationConverter from the stabletimeline pagedlist package. It is named in
     * full because a class with the same simple name from the timeline pagedlist package is
     * imported.
     */
    private TimelineDataSource getTimelineDataSource() {
        return new TimelineDataSource(getSearchRepository(), new com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.DailyAggregationConverter(), getTimelineInconsistencyMonitoring());
    }


    /**
     * New per call for StableTimelineFragment, with fresh repositories and a fresh data source
     * plus the cached PCL provider, TransferHelper and account manager.
     */
    private TimelineViewModelFactory getTimelineViewModelFactory() {
        return new TimelineViewModelFactory(getResourceRepository(), providePCLProvider.get(), getContainerEvents(), transferHelperProvider.get(), getTimelineDataSource(), provideOnlineStorageAccountManagerProvider.get(), getUserInfoRepository());
    }


    /**
     * New per call over the context, used only by getExplorerRepository.
     */
    private ContentObserverToRxJavaConverter getContentObserverToRxJavaConverter() {
        return new ContentObserverToRxJavaConverter(provideApplicationContextProvider.get());
    }


    /**
     * New per call. The account manager and resource helper are cached; the content observer
     * converter is new.
     */
    private ExplorerRepository getExplorerRepository() {
        return new ExplorerRepository(provideOnlineStorageAccountManagerProvider.get(), provideResourceHelperProvider.get(), getContentObserverToRxJavaConverter());
    }


    /**
     * Builds the explorer provider from seven inputs. TransferHelper and SystemPermission are
     * shared, and the rest, including a new FolderContentStateMachine, are fresh on each call.
     */
    private ExplorerViewModelProvider getExplorerViewModelProvider() {
        return new ExplorerViewModelProvider(getExplorerRepository(), getContainerEvents(), getDevicePerformanceIndicator(), new FolderContentStateMachine(), getResourceRepository(), transferHelperProvider.get(), provideSystemPermissionProvider.get());
    }


    /**
     * New per call with its own expiry decider, converter and user info repository. The account
     * manager and both buses are shared.
     */
    private ExternalSharesViewModelFactory getExternalSharesViewModelFactory() {
        return new ExternalSharesViewModelFactory(new ShareExpirityDecider(), provideOnlineStorageAccountManagerProvider.get(), externalShareAlteredEventBusProvider.get(), new EventBusToRxJavaConverter(), getUserInfoRepository(), confirmationDialogEventBusProvider.get());
    }


    /**
     * New per call, but all four inputs are cached singletons, so every instance wraps the same
     * objects.
     */
    private TimelineSearchFilterViewModelFactory getTimelineSearchFilterViewModelFactory() {
        return new TimelineSearchFilterViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), timelineSearchEventBusProvider.get(), timelineItemDatabaseProvider.get(), provideTrackerHelperProvider.get());
    }


    /**
     * New per call over the context.
     */
    private SuggestionsExtension getSuggestionsExtension() {
        return new SuggestionsExtension(provideApplicationContextProvider.get());
    }


    /**
     * New per call over the context.
     */
    private SuggestionsHistoryProvider getSuggestionsHistoryProvider() {
        return new SuggestionsHistoryProvider(provideApplicationContextProvider.get());
    }


    /**
     * New per call with a new merger and a new name uniquifier.
     */
    private SuggestionsListCleaner getSuggestionsListCleaner() {
        return new SuggestionsListCleaner(new SuggestionsMerger(), new SuggestionsNameUniquifier());
    }


    /**
     * New per call. Each call builds a new spotlight, extension, history provider and list cleaner
     * around the shared account manager.
     */
    private TimelineSearchSuggestionsViewModelFactory getTimelineSearchSuggestionsViewModelFactory() {
        return new TimelineSearchSuggestionsViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), getSuggestionsExtension(), getSuggestionsHistoryProvider(), getTimelineSearchSpotlight(), getSuggestionsListCleaner());
    }


    /**
     * New per call with a new LocalPclEnqueuer.
     */
    private OnboardingViewModelFactory getOnboardingViewModelFactory() {
        return new OnboardingViewModelFactory(provideApplicationContextProvider.get(), provideHostApiProvider.get(), getLocalPclEnqueuer());
    }


    /**
     * Assigns every provider field so that each one is set before any factory that takes it. Java
     * passes the field's current value, so passing a field that is still unassigned would hand
     * that factory a null reference. The parameters shadow the module fields; smartDriveModule
     * here is the object the constructor just stored.
     */
    private void initialize(ApplicationModule applicationModule, TrackerModule trackerModule, SmartDriveModule smartDriveModule) {
        // Tracker and context come first because they take no other providers and many later lines
        // depend on them.
        this.provideTrackerHelperProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerHelperFactory.create(trackerModule));
        this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModule));
        // Assigned before the tracker store on the next line, whose factory takes it.
        this.provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModule));
        this.provideTrackerStoreProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerStoreFactory.create(trackerModule, provideSharedPreferencesProvider));
        // The account manager has no provider inputs. Setting it here lets every later factory
        // take it.
        this.provideOnlineStorageAccountManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideOnlineStorageAccountManagerFactory.create(applicationModule));
        // The sync database accessor on the next line takes this provider, so the order of these
        // two lines matters.
        this.provideTransferDatabaseHelperProvider = DoubleCheck.provider(SmartDriveModule_ProvideTransferDatabaseHelperFactory.create(smartDriveModule, provideApplicationContextProvider));
        this.provideSyncDatabaseAccessorProvider = DoubleCheck.provider(SmartDriveModule_ProvideSyncDatabaseAccessorFactory.create(smartDriveModule, provideTransferDatabaseHelperProvider));
        // Not wrapped in DoubleCheck, so every get on this field makes a new
        // AutoBackupAdvertisingPreferences.
        this.autoBackupAdvertisingPreferencesProvider = AutoBackupAdvertisingPreferences_Factory.create(provideApplicationContextProvider);
        this.provideCommandExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandExecutorFactory.create(applicationModule));
        // Unscoped upload store. The queue helper, AutoUploadManager and AutoUploadUiState
        // factories each take this provider.
        this.autoUploadStoreProvider = AutoUploadStore_Factory.create(provideApplicationContextProvider);
        this.provideTransferServiceExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideTransferServiceExecutorFactory.create(applicationModule));
        // Needs the database helper, context, upload store and transfer executor, all assigned
        // above.
        this.providerTransferQueueHelperProvider = DoubleCheck.provider(ApplicationModule_ProviderTransferQueueHelperFactory.create(applicationModule, provideTransferDatabaseHelperProvider, provideApplicationContextProvider, autoUploadStoreProvider, provideTransferServiceExecutorProvider));
        this.mediaObservingServiceControllerProvider = MediaObservingServiceController_Factory.create(provideApplicationContextProvider);
        this.autobackupConfigProvider = AutobackupConfig_Factory.create(provideApplicationContextProvider);
        this.enqueuerProvider = AutoUploadResumingWorker_Enqueuer_Factory.create(provideApplicationContextProvider);
        // AutoUploadManager's factory takes twelve inputs, including a new CurrentTime factory and
        // the unscoped media observer controller, config and enqueuer providers set just above.
        // Everything it takes must already be assigned, which is why it sits after the queue
        // helper.
        this.autoUploadManagerProvider = DoubleCheck.provider(AutoUploadManager_Factory.create(provideApplicationContextProvider, provideTrackerStoreProvider, provideOnlineStorageAccountManagerProvider, provideSyncDatabaseAccessorProvider, autoBackupAdvertisingPreferencesProvider, provideCommandExecutorProvider, providerTransferQueueHelperProvider, autoUploadStoreProvider, CurrentTime_Factory.create(), mediaObservingServiceControllerProvider, autobackupConfigProvider, enqueuerProvider));
        this.provideSystemPermissionProvider = DoubleCheck.provider(ApplicationModule_ProvideSystemPermissionFactory.create(applicationModule, provideApplicationContextProvider));
        // The backup folder cache comes from ApplicationModule with no provider inputs.
        this.provideBackupFolderCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideBackupFolderCacheFactory.create(applicationModule));
        this.provideNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationManagerFactory.create(applicationModule, provideApplicationContextProvider));
        // The header interceptor must precede the OkHttpClient, whose factory takes it.
        this.provideHeaderInterceptorProvider = DoubleCheck.provider(ApplicationModule_ProvideHeaderInterceptorFactory.create(applicationModule, provideApplicationContextProvider));
        // One client per component. All later consumers, such as the external-share API builder,
        // receive this cached client.
        this.provideOkHttpClientProvider = DoubleCheck.provider(ApplicationModule_ProvideOkHttpClientFactory.create(applicationModule, provideHeaderInterceptorProvider));
        this.provideMainThreadHandlerProvider = DoubleCheck.provider(ApplicationModule_ProvideMainThreadHandlerFactory.create(applicationModule));
        this.provideDirectoriesProvider = DoubleCheck.provider(ApplicationModule_ProvideDirectoriesFactory.create(applicationModule));
        this.provideHostApiProvider = DoubleCheck.provider(ApplicationModule_ProvideHostApiFactory.create(applicationModule));
        this.providePresenterProvider = DoubleCheck.provider(ApplicationModule_ProvidePresenterProviderFactory.create(applicationModule));
        this.provideCrashReporterProvider = DoubleCheck.provider(ApplicationModule_ProvideCrashReporterFactory.create(applicationModule));
        this.provideFileNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFileNotificationManagerFactory.create(applicationModule, provideApplicationContextProvider));
        // Unscoped package information, read by the monitoring and command providers assigned
        // later.
        this.packageInformationProvider = PackageInformation_Factory.create(provideApplicationContextProvider);
        this.crashTrackingConfigProvider = CrashTrackingConfig_Factory.create(provideApplicationContextProvider);
        this.provideNetworkUtilsProvider = DoubleCheck.provider(ApplicationModule_ProvideNetworkUtilsFactory.create(applicationModule, provideApplicationContextProvider));
        this.autoBackupAdvertisingNotificationProvider = AutoBackupAdvertisingNotification_Factory.create(provideApplicationContextProvider, provideTrackerHelperProvider);
        this.autoBackupAdvertisingMediaStoreProvider = AutoBackupAdvertisingMediaStore_Factory.create(provideApplicationContextProvider);
        // AutoBackupAdvertising depends on AutoUploadManager, so it must follow that assignment.
        // It is cached, while its preference, notification and media-store inputs are unscoped.
        this.autoBackupAdvertisingProvider = DoubleCheck.provider(AutoBackupAdvertising_Factory.create(autoBackupAdvertisingPreferencesProvider, provideNetworkUtilsProvider, autoBackupAdvertisingNotificationProvider, autoUploadManagerProvider, autoBackupAdvertisingMediaStoreProvider));
        this.monitoringLogStoreProvider = MonitoringLogStore_Factory.create(provideApplicationContextProvider);
        // Monitoring config takes the unscoped log store provider assigned on the line above.
        this.monitoringConfigProvider = MonitoringConfig_Factory.create(provideApplicationContextProvider, monitoringLogStoreProvider);
        this.registrationConfigProvider = RegistrationConfig_Factory.create(provideApplicationContextProvider);
        this.upsellingConfigProvider = UpsellingConfig_Factory.create(provideApplicationContextProvider);
        this.trafficControlConfigProvider = TrafficControlConfig_Factory.create(provideApplicationContextProvider);
        this.experimentalFeaturesConfigProvider = ExperimentalFeaturesConfig_Factory.create(provideApplicationContextProvider);
        this.attentionMessageStoreProvider = AttentionMessageStore_Factory.create(provideApplicationContextProvider);
        this.quotaRepositoryProvider = QuotaRepository_Factory.create(provideApplicationContextProvider);
        // Built over the unscoped store and quota repository from the two preceding lines plus a
        // new CurrentTime factory; this field itself is unscoped.
        this.attentionMessagesManagerProvider = AttentionMessagesManager_Factory.create(attentionMessageStoreProvider, provideHostApiProvider, CurrentTime_Factory.create(), quotaRepositoryProvider, provideOnlineStorageAccountManagerProvider);
        // Needs the config providers and the attention manager assigned above. It is wrapped in
        // DoubleCheck so one command provider serves the whole component.
        this.applyAppSettingsCommandProvider = DoubleCheck.provider(ApplyAppSettingsCommandProvider_Factory.create(provideApplicationContextProvider, provideOnlineStorageAccountManagerProvider, packageInformationProvider, crashTrackingConfigProvider, autoBackupAdvertisingProvider, monitoringConfigProvider, registrationConfigProvider, autobackupConfigProvider, upsellingConfigProvider, trafficControlConfigProvider, experimentalFeaturesConfigProvider, attentionMessagesManagerProvider));
        this.provideResourceHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideResourceHelperFactory.create(applicationModule, provideApplicationContextProvider));
        // The timeline item database comes before the timeline store, which takes it.
        this.timelineItemDatabaseProvider = DoubleCheck.provider(TimelineItemDatabaseProvider_Factory.create());
        this.timelineStoreProvider = DoubleCheck.provider(TimelineStoreProvider_Factory.create(provideApplicationContextProvider, provideOnlineStorageAccountManagerProvider, timelineItemDatabaseProvider));
        this.videoCacheProvider = DoubleCheck.provider(VideoCacheProvider_Factory.create(provideApplicationContextProvider));
        this.backupFolderListFinishedEventBusProvider = DoubleCheck.provider(BackupFolderListFinishedEventBus_Factory.create());
        this.singleEventStoragePermissionRevokedEventBusProvider = DoubleCheck.provider(SingleEventStoragePermissionRevokedEventBus_Factory.create());
        // SingleCheck caches without locking. Once a result is stored, every get returns it, but
        // concurrent first calls can each build their own TransferHelper.
        this.transferHelperProvider = SingleCheck.provider(TransferHelper_Factory.create(provideApplicationContextProvider, provideTransferServiceExecutorProvider, provideOnlineStorageAccountManagerProvider));
        this.providePCLProvider = DoubleCheck.provider(SmartDriveModule_ProvidePCLProviderFactory.create(smartDriveModule, provideApplicationContextProvider));
        this.externalShareContextProvider = DoubleCheck.provider(ExternalShareContextProvider_Factory.create());
        this.externalShareAlteredEventBusProvider = DoubleCheck.provider(ExternalShareAlteredEventBus_Factory.create());
        this.resourceNameDialogEventBusProvider = DoubleCheck.provider(ResourceNameDialogEventBus_Factory.create());
        this.confirmationDialogEventBusProvider = DoubleCheck.provider(ConfirmationDialogEventBus_Factory.create());
        this.provideEventBusNotificationsProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusNotificationsFactory.create(applicationModule));
        this.provideUpsellingPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPreferencesFactory.create(applicationModule));
        // SingleCheck over the context, the file notification manager and the tracker.
        this.quotaNotificationBuilderProvider = SingleCheck.provider(QuotaNotificationBuilder_Factory.create(provideApplicationContextProvider, provideFileNotificationManagerProvider, provideTrackerHelperProvider));
        this.timelineAlteredEventBusProvider = DoubleCheck.provider(TimelineAlteredEventBus_Factory.create());
        // Unscoped ContainerEvents, taking the dialog and timeline buses assigned above. It must
        // precede AutoUploadUiState.
        this.containerEventsProvider = ContainerEvents_Factory.create(provideApplicationContextProvider, resourceNameDialogEventBusProvider, EventBusToRxJavaConverter_Factory.create(), timelineAlteredEventBusProvider);
        // AutoUploadUiState is cached and reads the upload store, manager, queue helper, account
        // manager and ContainerEvents providers.
        this.autoUploadUiStateProvider = DoubleCheck.provider(AutoUploadUiState_Factory.create(autoUploadStoreProvider, autoUploadManagerProvider, providerTransferQueueHelperProvider, provideOnlineStorageAccountManagerProvider, containerEventsProvider));
        this.uploadServiceExecutorProvider = DoubleCheck.provider(UploadServiceExecutor_Factory.create());
        // AppSettingsPreferences, Installation and MonitoringContextProvider form an unscoped
        // chain over the next three lines, ending in the cached UsageMonitoring.
        this.appSettingsPreferencesProvider = AppSettingsPreferences_Factory.create(provideApplicationContextProvider, PreferencesToRxJavaConverter_Factory.create());
        this.installationProvider = Installation_Factory.create(appSettingsPreferencesProvider);
        this.monitoringContextProvider = MonitoringContextProvider_Factory.create(packageInformationProvider, installationProvider);
        // SingleCheck. It takes the monitoring context, config and log store providers, all of
        // them unscoped.
        this.usageMonitoringProvider = SingleCheck.provider(UsageMonitoring_Factory.create(provideApplicationContextProvider, monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider));
        this.transferNotificationBuilderProvider = TransferNotificationBuilder_Factory.create(provideApplicationContextProvider, provideFileNotificationManagerProvider);
        // Cached transfer notification manager over the unscoped notification builder from the
        // line above.
        this.transferNotificationManagerProvider = SingleCheck.provider(TransferNotificationManager_Factory.create(provideApplicationContextProvider, providerTransferQueueHelperProvider, provideTrackerStoreProvider, provideTrackerHelperProvider, transferNotificationBuilderProvider));
        this.downloadServiceExecutorProvider = DoubleCheck.provider(DownloadServiceExecutor_Factory.create());
        this.faqConfigProvider = FaqConfig_Factory.create(provideApplicationContextProvider);
        // The FAQ command provider takes faqConfigProvider, assigned on the line above.
        this.faqCommandProvider = DoubleCheck.provider(FaqCommandProvider_Factory.create(provideApplicationContextProvider, provideOnlineStorageAccountManagerProvider, packageInformationProvider, faqConfigProvider));
        this.provideFileModuleProvider = DoubleCheck.provider(ApplicationModule_ProvideFileModuleFactory.create(applicationModule));
        this.provideUpsellingPerformerProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPerformerFactory.create(applicationModule));
        this.onlineStorageIntentResolverProvider = SingleCheck.provider(OnlineStorageIntentResolver_Factory.create());
        // The external-share API builder, network request and download URL repository form a chain
        // over these three lines; only the last is cached.
        this.externalShareRestApiBuilderProvider = ExternalShareRestApiBuilder_Factory.create(provideApplicationContextProvider, provideOkHttpClientProvider);
        this.externalShareNetworkRequestProvider = ExternalShareNetworkRequest_Factory.create(externalShareRestApiBuilderProvider);
        this.downloadUrlRepositoryProvider = DoubleCheck.provider(DownloadUrlRepository_Factory.create(provideOnlineStorageAccountManagerProvider, externalShareNetworkRequestProvider, externalShareContextProvider));
        this.mediaObserverExecutorProvider = DoubleCheck.provider(MediaObserverExecutor_Factory.create());
        this.timelineSearchEventBusProvider = DoubleCheck.provider(TimelineSearchEventBus_Factory.create());
        // TimeTracker takes a CurrentTime factory, and the loading-time tracker on the next line
        // takes this cached TimeTracker, so these lines must stay in this order.
        this.timeTrackerProvider = DoubleCheck.provider(TimeTracker_Factory.create(CurrentTime_Factory.create()));
        this.timeLineLoadingTimeTrackerProvider = DoubleCheck.provider(TimeLineLoadingTimeTracker_Factory.create(timeTrackerProvider));
    }


  /**
   * Returns the cached Tracker; repeated calls return the same object.
   */
  @Override
  public Tracker getTracker() {
    return provideTrackerHelperProvider.get();
  }


  /**
   * Returns the one AutoUploadManager held by this component.
   */
  @Override
  public AutoUploadManager getAutoUploadManager() {
    return autoUploadManagerProvider.get();
  }


  /**
   * Builds a new enabler per call with a fresh BackupFolderHelperTools; its other six inputs are
   * cached singletons. AutouploadPreferencesPresenter and AutoUploadLoginWizardStep each get their
   * own enabler through this method.
   */
  @Override
  public AutoUploadEnabler getAutoUploadEnabler() {
    return new AutoUploadEnabler(
        provideSystemPermissionProvider.get(),
        provideOnlineStorageAccountManagerProvider.get(),
        providerTransferQueueHelperProvider.get(),
        autoUploadManagerProvider.get(),
        provideBackupFolderCacheProvider.get(),
        provideSyncDatabaseAccessorProvider.get(),
        getBackupFolderHelperTools());
  }


  /**
   * Returns the same client that transfers, push, quota and the external-share API builders
   * receive.
   */
  @Override
  public OkHttpClient getOkHttpClient() {
    return provideOkHttpClientProvider.get();
  }


  @Override
  public TransferQueueHelper getTransferQueueHelper() {
    return providerTransferQueueHelperProvider.get();
  }


  @Override
  public Handler getMainThreadHandler() {
    return provideMainThreadHandlerProvider.get();
  }


  @Override
  public OnlineStorageAccountManager getOnlineStorageAccountManager() {
    return provideOnlineStorageAccountManagerProvider.get();
  }


  @Override
  public Directories getDirectories() {
    return provideDirectoriesProvider.get();
  }


  @Override
  public HostApi getHostApi() {
    return provideHostApiProvider.get();
  }


  @Override
  public PresenterProvider getPresenterProvider() {
    return providePresenterProvider.get();
  }


  @Override
  public CrashReporter getCrashReporter() {
    return provideCrashReporterProvider.get();
  }


  /**
   * Returns the cached Context from ApplicationModule.
   */
  @Override
  public Context getContext() {
    return provideApplicationContextProvider.get();
  }


  /**
   * Builds a new AppSettingsPreferences with a new PreferencesToRxJavaConverter on every call,
   * unlike the cached getters beside it. getShareDetailViewModelFactory, getCloudPush,
   * getPushAnnouncement and getInstallation call it too.
   */
  @Override
  public AppSettingsPreferences getAppSettingsPreferences() {
    return new AppSettingsPreferences(
        provideApplicationContextProvider.get(),
        new PreferencesToRxJavaConverter()
    );
  }


  /**
   * New instance per call over the context, separate from the objects trafficControlConfigProvider
   * yields.
   */
  @Override
  public TrafficControlConfig getTrafficControlConfig() {
    return new TrafficControlConfig(provideApplicationContextProvider.get());
  }


  @Override
  public FileNotificationManager getFileNotificationManager() {
    return provideFileNotificationManagerProvider.get();
  }


  /**
   * New launcher per call; it takes no inputs.
   */
  @Override
  public CustomTabsLauncher getCustomTabsLauncher() {
    return new CustomTabsLauncher();
  }


  /**
   * Built with the factory's newInstance from the cached context and client and a new
   * SessionController per call.
   */
  @Override
  public QuotaNetworkExecutor getQuotaNetworkExecutor() {
    return QuotaNetworkExecutor_Factory.newInstance(
        provideApplicationContextProvider.get(),
        provideOkHttpClientProvider.get(),
        getSessionController());
  }


  /**
   * Returns the cached command provider that AppSettingsModule and AppSettingsCocosWorker also
   * receive.
   */
  @Override
  public ApplyAppSettingsCommandProvider getApplyAppSettingsCommandProvider() {
    return applyAppSettingsCommandProvider.get();
  }


  /**
   * New per call over the context.
   */
  @Override
  public RegistrationConfig getRegistrationConfig() {
    return new RegistrationConfig(provideApplicationContextProvider.get());
  }


  @Override
  public ResourceHelper getResourceHelper() {
    return provideResourceHelperProvider.get();
  }


  /**
   * Builds a cleaner from eight cached singletons and a CloudCoreDataCleaner that SmartDriveModule
   * creates on this call. DeleteAccountCommand injection calls this method, so each command holds
   * a new cleaner over the same databases and managers.
   */
  @Override
  public ModuleDataCleaner getModuleDataCleaner() {
    return new ModuleDataCleaner(
        provideApplicationContextProvider.get(),
        timelineStoreProvider.get(),
        timelineItemDatabaseProvider.get(),
        provideOnlineStorageAccountManagerProvider.get(),
        autoUploadManagerProvider.get(),
        provideSyncDatabaseAccessorProvider.get(),
        provideTransferDatabaseHelperProvider.get(),
        videoCacheProvider.get(),
        getCloudCoreDataCleaner());
  }


  /**
   * Each inject override passes its argument to the matching private helper. The helper returns
   * the same instance, which is discarded here because the caller already holds it.
   */
  @Override
  public void inject(BackupFolderListActivity BackupFolderListActivity) {
    injectBackupFolderListActivity(BackupFolderListActivity);
  }


  @Override
  public void inject(BackupFolderListPresenter BackupFolderListPresenter) {
    injectBackupFolderListPresenter(BackupFolderListPresenter);
  }


  @Override
  public void inject(MediaUploader MediaUploader) {
    injectMediaUploader(MediaUploader);
  }


  /**
   * BaseFileListActivity and TargetOperationActivity get the same two fields: the cached account
   * manager and a new LoginHelper.
   */
  @Override
  public void inject(BaseFileListActivity BaseFileListActivity) {
    injectBaseFileListActivity(BaseFileListActivity);
  }


  @Override
  public void inject(TargetOperationActivity TargetOperationActivity) {
    injectTargetOperationActivity(TargetOperationActivity);
  }


  @Override
  public void inject(PrepareFilesToUploadFragment PrepareFilesToUploadFragment) {
    injectPrepareFilesToUploadFragment(PrepareFilesToUploadFragment);
  }


  @Override
  public void inject(ResourceListFragment ResourceListFragment) {
    injectResourceListFragment(ResourceListFragment);
  }


  @Override
  public void inject(ExternalShareFragment ExternalShareFragment) {
    injectExternalShareFragment(ExternalShareFragment);
  }


  @Override
  public void inject(ResourceGridViewHolder ResourceGridViewHolder) {
    injectResourceGridViewHolder(ResourceGridViewHolder);
  }


  /**
   * Sets only the resource-list fields set by the BaseResourceListFragment injector. The
   * ResourceListFragment, TrashListFragment and ResourceBrowserFragment overrides set these same
   * fields and then their own.
   */
  @Override
  public void inject(BaseResourceListFragment BaseResourceListFragment) {
    injectBaseResourceListFragment(BaseResourceListFragment);
  }


  @Override
  public void inject(TrashListFragment TrashListFragment) {
    injectTrashListFragment(TrashListFragment);
  }


  @Override
  public void inject(TargetResourceListFragment TargetResourceListFragment) {
    injectTargetResourceListFragment(TargetResourceListFragment);
  }


  @Override
  public void inject(ImagePreviewFragment ImagePreviewFragment) {
    injectImagePreviewFragment(ImagePreviewFragment);
  }


  @Override
  public void inject(ForceUpdateFragment ForceUpdateFragment) {
    injectForceUpdateFragment(ForceUpdateFragment);
  }


  /**
   * Gives the receiver only the cached AutoUploadManager.
   */
  @Override
  public void inject(BootReceiver BootReceiver) {
    injectBootReceiver(BootReceiver);
  }


  @Override
  public void inject(UploadItem UploadItem) {
    injectUploadItem(UploadItem);
  }


  @Override
  public void inject(AutouploadPreferenceFragment AutouploadPreferenceFragment) {
    injectAutouploadPreferenceFragment(AutouploadPreferenceFragment);
  }


  @Override
  public void inject(AutouploadPreferencesPresenter AutouploadPreferencesPresenter) {
    injectAutouploadPreferencesPresenter(AutouploadPreferencesPresenter);
  }


  @Override
  public void inject(QueueWorkerService QueueWorkerService) {
    injectQueueWorkerService(QueueWorkerService);
  }


  /**
   * The BulkUploadService and BulkDownloadService overrides repeat these five transfer-service
   * fields and add their own.
   */
  @Override
  public void inject(TransferService TransferService) {
    injectTransferService(TransferService);
  }


  @Override
  public void inject(BulkUploadService BulkUploadService) {
    injectBulkUploadService(BulkUploadService);
  }


  @Override
  public void inject(BulkDownloadService BulkDownloadService) {
    injectBulkDownloadService(BulkDownloadService);
  }


  @Override
  public void inject(
      NotificationIntentHandlingService NotificationIntentHandlingService) {
    injectNotificationIntentHandlingService(NotificationIntentHandlingService);
  }


  @Override
  public void inject(DownloadItem DownloadItem) {
    injectDownloadItem(DownloadItem);
  }


  @Override
  public void inject(TransferNotificationBuilder TransferNotificationBuilder) {
    injectTransferNotificationBuilder(TransferNotificationBuilder);
  }


  @Override
  public void inject(CGateUploadTransfer CGateUploadTransfer) {
    injectCGateUploadTransfer(CGateUploadTransfer);
  }


  @Override
  public void inject(CGateDownloadTransfer CGateDownloadTransfer) {
    injectCGateDownloadTransfer(CGateDownloadTransfer);
  }


  @Override
  public void inject(AppSettingsModule AppSettingsModule) {
    injectAppSettingsModule(AppSettingsModule);
  }


  @Override
  public void inject(DownloadService DownloadService) {
    injectDownloadService(DownloadService);
  }


  @Override
  public void inject(GeneralPreferenceFragment GeneralPreferenceFragment) {
    injectGeneralPreferenceFragment(GeneralPreferenceFragment);
  }


  @Override
  public void inject(UiManager UiManager) {
    injectUiManager(UiManager);
  }


  @Override
  public void inject(FileActionsManager FileActionsManager) {
    injectFileActionsManager(FileActionsManager);
  }


  @Override
  public void inject(NavigationDrawerFragment NavigationDrawerFragment) {
    injectNavigationDrawerFragment(NavigationDrawerFragment);
  }


  @Override
  public void inject(ContentManager ContentManager) {
    injectContentManager(ContentManager);
  }


  @Override
  public void inject(MediaDetailFragment MediaDetailFragment) {
    injectMediaDetailFragment(MediaDetailFragment);
  }


  @Override
  public void inject(AccountInfoActivity AccountInfoActivity) {
    injectAccountInfoActivity(AccountInfoActivity);
  }


  @Override
  public void inject(DownloadQueueFragment DownloadQueueFragment) {
    injectDownloadQueueFragment(DownloadQueueFragment);
  }


  @Override
  public void inject(UploadQueueFragment UploadQueueFragment) {
    injectUploadQueueFragment(UploadQueueFragment);
  }


  @Override
  public void inject(GeneralPreferencesActivity GeneralPreferencesActivity) {
    injectGeneralPreferencesActivity(GeneralPreferencesActivity);
  }


  @Override
  public void inject(AccountStateAwareActivity AccountStateAwareActivity) {
    injectAccountStateAwareActivity(AccountStateAwareActivity);
  }


  @Override
  public void inject(TimelineSearchResultsActivity TimelineSearchResultsActivity) {
    injectTimelineSearchResultsActivity(TimelineSearchResultsActivity);
  }


  @Override
  public void inject(ShareDetailActivity ShareDetailActivity) {
    injectShareDetailActivity(ShareDetailActivity);
  }


  /**
   * Sets fields on the FileModule passed in. The FileModule that provideFileModuleProvider returns
   * comes from ApplicationModule and is not routed through this method anywhere in this class.
   */
  @Override
  public void inject(FileModule FileModule) {
    injectFileModule(FileModule);
  }


  @Override
  public void inject(FullRestFSClientImpl FullRestFSClientImpl) {
    injectFullRestFSClientImpl(FullRestFSClientImpl);
  }


  @Override
  public void inject(SettingsFragment SettingsFragment) {
    injectSettingsFragment(SettingsFragment);
  }


  @Override
  public void inject(SmartDriveFragment SmartDriveFragment) {
    injectSmartDriveFragment(SmartDriveFragment);
  }


  @Override
  public void inject(DeleteAccountCommand DeleteAccountCommand) {
    injectDeleteAccountCommand(DeleteAccountCommand);
  }


  @Override
  public void inject(ResourceViewHolder ResourceViewHolder) {
    injectResourceViewHolder(ResourceViewHolder);
  }


  @Override
  public void inject(UpsellingPerformer UpsellingPerformer) {
    injectUpsellingPerformer(UpsellingPerformer);
  }


  @Override
  public void inject(UpsellingPreferences UpsellingPreferences) {
    injectUpsellingPreferences(UpsellingPreferences);
  }


  @Override
  public void inject(MediaDetailActivity MediaDetailActivity) {
    injectMediaDetailActivity(MediaDetailActivity);
  }


  @Override
  public void inject(MediaStoreHelper MediaStoreHelper) {
    injectMediaStoreHelper(MediaStoreHelper);
  }


  @Override
  public void inject(VideoPreviewFragment VideoPreviewFragment) {
    injectVideoPreviewFragment(VideoPreviewFragment);
  }


  @Override
  public void inject(AboutPreferenceFragment AboutPreferenceFragment) {
    injectAboutPreferenceFragment(AboutPreferenceFragment);
  }


  @Override
  public void inject(MediaContentObserverJobService MediaContentObserverJobService) {
    injectMediaContentObserverJobService(MediaContentObserverJobService);
  }


  @Override
  public void inject(
      TargetOperationConflictResolutionDialogFragment
          TargetOperationConflictResolutionDialogFragment) {
    injectTargetOperationConflictResolutionDialogFragment(
        TargetOperationConflictResolutionDialogFragment);
  }


  @Override
  public void inject(MediaBackupService MediaBackupService) {
    injectMediaBackupService(MediaBackupService);
  }


  @Override
  public void inject(DownloadPclConfigWorker DownloadPclConfigWorker) {
    injectDownloadPclConfigWorker(DownloadPclConfigWorker);
  }


  @Override
  public void inject(DeleteAccountConfirmationFragment DeleteAccountConfirmationFragment) {
    injectDeleteAccountConfirmationFragment(DeleteAccountConfirmationFragment);
  }


  @Override
  public void inject(AppSettingsCocosWorker AppSettingsCocosWorker) {
    injectAppSettingsCocosWorker(AppSettingsCocosWorker);
  }


  @Override
  public void inject(InternalSharesFragment InternalSharesFragment) {
    injectInternalSharesFragment(InternalSharesFragment);
  }


  @Override
  public void inject(SharesFragment SharesFragment) {
    injectSharesFragment(SharesFragment);
  }


  @Override
  public void inject(MediaBrowserActivity MediaBrowserActivity) {
    injectMediaBrowserActivity(MediaBrowserActivity);
  }


  @Override
  public void inject(TimelineFragment TimelineFragment) {
    injectTimelineFragment(TimelineFragment);
  }


  @Override
  public void inject(SearchFragment SearchFragment) {
    injectSearchFragment(SearchFragment);
  }


  @Override
  public void inject(SearchActivity SearchActivity) {
    injectSearchActivity(SearchActivity);
  }


  @Override
  public void inject(ResourceNameDialogFragment ResourceNameDialogFragment) {
    injectResourceNameDialogFragment(ResourceNameDialogFragment);
  }


  @Override
  public void inject(SharingPickerActivity SharingPickerActivity) {
    injectSharingPickerActivity(SharingPickerActivity);
  }


  @Override
  public void inject(MonitoringLogWorker MonitoringLogWorker) {
    injectMonitoringLogWorker(MonitoringLogWorker);
  }


  /**
   * Runs the same helper that getPclDisplayer applies to the displayer it creates.
   */
  @Override
  public void inject(PclDisplayer PclDisplayer) {
    injectPclDisplayer(PclDisplayer);
  }


  @Override
  public void inject(OnModuleAppUpdateReceiver OnModuleAppUpdateReceiver) {
    injectOnModuleAppUpdateReceiver(OnModuleAppUpdateReceiver);
  }


    @Override
    public void inject(ResourceBrowserActivity argActivity) {
        injectResourceBrowserActivity(argActivity);
    }


    @Override
    public void inject(SharingPickerFragment fragment) {
        injectSharingPickerFragment(fragment);
    }


    @Override
    public void inject(HelpAndFeedbackFragment fragment) {
        injectHelpAndFeedbackFragment(fragment);
    }


    @Override
    public void inject(FaqCocosWorker argFaqCocosWorker) {
        injectFaqCocosWorker(argFaqCocosWorker);
    }


    @Override
    public void inject(UploadQueueRetryingWorker argUploadQueueRetryingWorker) {
        injectUploadQueueRetryingWorker(argUploadQueueRetryingWorker);
    }


    @Override
    public void inject(AutoUploadResumingWorker argAutoUploadResumingWorker) {
        injectAutoUploadResumingWorker(argAutoUploadResumingWorker);
    }


    @Override
    public void inject(OnboardingActivity argOnboardingActivity) {
        injectOnboardingActivity(argOnboardingActivity);
    }


    @Override
    public void inject(BackupDialog argBackupDialog) {
        injectBackupDialog(argBackupDialog);
    }


    @Override
    public void inject(TimelineSectionWithStatusViewHolder argViewHolder) {
        injectTimelineSectionWithStatusViewHolder(argViewHolder);
    }


    @Override
    public void inject(StableTimelineFragment argFragment) {
        injectStableTimelineFragment(argFragment);
    }


    @Override
    public void inject(VideoPlayerFragment argVideoPlayerFragment) {
        injectVideoPlayerFragment(argVideoPlayerFragment);
    }


    @Override
    public void inject(SortOrderDialog argSortOrderDialog) {
        injectSortOrderDialog(argSortOrderDialog);
    }


    @Override
    public void inject(ExplorerFragment fragment) {
        injectExplorerFragment(fragment);
    }


    @Override
    public void inject(ExternalShareActivity argExternalShareActivity) {
        injectExternalShareActivity(argExternalShareActivity);
    }


    @Override
    public void inject(ExternalShareListViewHolder argViewModel) {
        injectExternalShareListViewHolder(argViewModel);
    }


    @Override
    public void inject(ExternalSharesFragment argExternalSharesFragment) {
        injectExternalSharesFragment(argExternalSharesFragment);
    }


    @Override
    public void inject(InternalShareListViewHolder viewHolder) {
        injectInternalShareListViewHolder(viewHolder);
    }


    @Override
    public void inject(OpenShareInBrowserFragment argOpenShareInBrowserFragment) {
        injectOpenShareInBrowserFragment(argOpenShareInBrowserFragment);
    }


    @Override
    public void inject(ConfirmationDialogFragment argConfirmationDialogFragment) {
        injectConfirmationDialogFragment(argConfirmationDialogFragment);
    }


    @Override
    public void inject(TimelineSearchFilterFragment argTimelineSearchFilterFragment) {
        injectTimelineSearchFilterFragment(argTimelineSearchFilterFragment);
    }


    @Override
    public void inject(ResourceBrowserFragment argResourceBrowserFragment) {
        injectResourceBrowserFragment(argResourceBrowserFragment);
    }


    @Override
    public void inject(TimelineSearchSuggestionsFragment argSearchSuggestionsFragment) {
        injectTimelineSearchSuggestionsFragment(argSearchSuggestionsFragment);
    }


    @Override
    public void inject(NotificationPreferencesFragment argPushNotificationsFragment) {
        injectNotificationPreferencesFragment(argPushNotificationsFragment);
    }


    @Override
    public void inject(PushAnnouncementDialog argPushAnnouncementDialog) {
        injectPushAnnouncementDialog(argPushAnnouncementDialog);
    }


    @Override
    public void inject(AttentionMessageOnboardingFragment fragment) {
        injectAttentionMessageOnboardingFragment(fragment);
    }


    @Override
    public void inject(BadCredentialsDialog badCredentialsDialog) {
        injectBadCredentialsDialog(badCredentialsDialog);
    }


    @Override
    public void inject(TimelineSearchSpotlightOverlay argOverlay) {
        injectTimelineSearchSpotlightOverlay(argOverlay);
    }


    @Override
    public void inject(AutoUploadLoginWizardStep argAutoUploadLoginWizardStep) {
        injectAutoUploadLoginWizardStep(argAutoUploadLoginWizardStep);
    }


    @Override
    public void inject(OnboardingFragment argOnboardingFragment) {
        injectOnboardingFragment(argOnboardingFragment);
    }


    /**
     * Sets the account-manager field through the AccountStateAwareActivity injector first, then
     * the presenter provider and tracker through this activity's own injector. All three values
     * are cached singletons.
     */
    private BackupFolderListActivity injectBackupFolderListActivity(BackupFolderListActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        BackupFolderListActivity_MembersInjector.injectPresenterProvider(
                instance,
                providePresenterProvider.get()
        );
        BackupFolderListActivity_MembersInjector.injectTracker(
                instance,
                provideTrackerHelperProvider.get()
        );
        return instance;
    }


    /**
     * Only getBackupFolderHelperTools is new per injection. The sync database, AutoUploadManager,
     * command executor and finished-event bus are cached, so the bus is the same object
     * AutoUploadLoginWizardStep receives.
     */
    private BackupFolderListPresenter injectBackupFolderListPresenter(BackupFolderListPresenter instance) {
        BackupFolderListPresenter_MembersInjector.injectSyncDatabaseHelper(
                instance,
                provideSyncDatabaseAccessorProvider.get()
        );
        BackupFolderListPresenter_MembersInjector.injectAutoUploadManager(
                instance,
                autoUploadManagerProvider.get()
        );
        BackupFolderListPresenter_MembersInjector.injectRxCommandExecutor(
                instance,
                provideCommandExecutorProvider.get()
        );
        BackupFolderListPresenter_MembersInjector.injectBackupFolderHelperTools(
                instance,
                getBackupFolderHelperTools()
        );
        BackupFolderListPresenter_MembersInjector.injectEventBus(
                instance,
                backupFolderListFinishedEventBusProvider.get()
        );
        return instance;
    }


    /**
     * Seven fields. BackupTrackingHelper is new per injection; the rest are cached, including the
     * storage-permission-revoked bus that SmartDriveFragment also holds.
     */
    private MediaUploader injectMediaUploader(MediaUploader instance) {
        MediaUploader_MembersInjector.injectSyncDatabaseHelper(
                instance,
                provideSyncDatabaseAccessorProvider.get()
        );
        MediaUploader_MembersInjector.injectTransferServiceExecutor(
                instance,
                provideTransferServiceExecutorProvider.get()
        );
        MediaUploader_MembersInjector.injectAutoUploadManager(
                instance,
                autoUploadManagerProvider.get()
        );
        MediaUploader_MembersInjector.injectSystemPermission(
                instance,
                provideSystemPermissionProvider.get()
        );
        MediaUploader_MembersInjector.injectAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        MediaUploader_MembersInjector.injectBackupTrackingHelper(
                instance,
                getBackupTrackingHelper()
        );
        MediaUploader_MembersInjector.injectSingleEventStoragePermissionRevokedEventBus(
                instance,
                singleEventStoragePermissionRevokedEventBusProvider.get()
        );
        return instance;
    }


    /**
     * The account manager is set first through the AccountStateAwareActivity injector, then a new
     * LoginHelper that carries its own NavigationStore.
     */
    private BaseFileListActivity injectBaseFileListActivity(BaseFileListActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        BaseFileListActivity_MembersInjector.injectLoginHelper(
                instance,
                getLoginHelper()
        );
        return instance;
    }


    /**
     * Same two fields as BaseFileListActivity, set through the same injectors. Nothing specific to
     * TargetOperationActivity is set here.
     */
    private TargetOperationActivity injectTargetOperationActivity(TargetOperationActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(
                instance, provideOnlineStorageAccountManagerProvider.get()
        );
        BaseFileListActivity_MembersInjector.injectLoginHelper(
                instance,
                getLoginHelper()
        );
        return instance;
    }


    /**
     * TransferHelper comes from its SingleCheck provider. FileImportHelper is built new, with its
     * two CurrentTime objects.
     */
    private PrepareFilesToUploadFragment injectPrepareFilesToUploadFragment(PrepareFilesToUploadFragment instance) {
        PrepareFilesToUploadFragment_MembersInjector.injectTransferHelper(
                instance,
                transferHelperProvider.get()
        );
        PrepareFilesToUploadFragment_MembersInjector.injectFileImportHelper(
                instance,
                getFileImportHelper()
        );
        return instance;
    }


    /**
     * Serves both getPclDisplayer and inject(PclDisplayer). The PCL provider and HostApi are
     * cached, so every displayer holds the same two objects.
     */
    private PclDisplayer injectPclDisplayer(PclDisplayer instance) {
        PclDisplayer_MembersInjector.injectPclProvider(instance, providePCLProvider.get());
        PclDisplayer_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        return instance;
    }


    /**
     * Sets ten BaseResourceListFragment fields, then five ResourceListFragment ones. The account
     * manager is set twice, once through each injector, with the same cached object.
     * PowerManagerHelper, DevicePerformanceIndicator, FileHandler, ExceptionHelper, the PCL action
     * executor and PclDisplayer are all built new for this fragment.
     */
    private ResourceListFragment injectResourceListFragment(ResourceListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(
                instance,
                providerTransferQueueHelperProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(
                instance,
                provideCommandExecutorProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(
                instance,
                getPowerManagerHelper()
        );
        BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(
                instance,
                getDevicePerformanceIndicator()
        );
        BaseResourceListFragment_MembersInjector.injectFileHandler(
                instance,
                getFileHandler()
        );
        BaseResourceListFragment_MembersInjector.injectExceptionHelper(
                instance,
                getExceptionHelper()
        );
        // ResourceListFragment's own fields follow the base ones. The PCL provider passed here is
        // the same cached object the new PclDisplayer below receives.
        ResourceListFragment_MembersInjector.injectPclProvider(instance, providePCLProvider.get());
        ResourceListFragment_MembersInjector.injectOnlineStoragePclActionExecutor(
                instance,
                getOnlineStoragePclActionExecutor()
        );
        ResourceListFragment_MembersInjector.injectPclDisplayer(
                instance,
                getPclDisplayer()
        );
        ResourceListFragment_MembersInjector.injectResourceHelper(
                instance,
                provideResourceHelperProvider.get()
        );
        ResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        return instance;
    }


    /**
     * Sets ten fields. The view-model factory, indicator, file handler, exception helper, snackbar
     * and labels provider are new, so this fragment holds two separate CloudSnackbar objects, one
     * of them inside ExceptionHelper.
     */
    private ExternalShareFragment injectExternalShareFragment(ExternalShareFragment instance) {
        ExternalShareFragment_MembersInjector.injectViewModelFactory(instance, getExternalShareViewModelFactory());
        ExternalShareFragment_MembersInjector.injectDevicePerformanceIndicator(
                instance,
                getDevicePerformanceIndicator()
        );
        ExternalShareFragment_MembersInjector.injectFileHandler(
                instance,
                getFileHandler()
        );
        ExternalShareFragment_MembersInjector.injectExceptionHelper(
                instance,
                getExceptionHelper()
        );
        ExternalShareFragment_MembersInjector.injectTracker(
                instance,
                provideTrackerHelperProvider.get()
        );
        ExternalShareFragment_MembersInjector.injectTransferHelper(
                instance,
                transferHelperProvider.get()
        );
        ExternalShareFragment_MembersInjector.injectSystemPermission(
                instance,
                provideSystemPermissionProvider.get()
        );
        ExternalShareFragment_MembersInjector.injectCloudSnackbar(
                instance,
                getCloudSnackbar()
        );
        ExternalShareFragment_MembersInjector.injectAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        ExternalShareFragment_MembersInjector.injectShareLabelsProvider(
                instance,
                getShareLabelsProvider()
        );
        return instance;
    }


    /**
     * The tracker is cached; a new ShareExpirityDecider is made for each holder.
     */
    private ResourceGridViewHolder injectResourceGridViewHolder(ResourceGridViewHolder instance) {
        ResourceGridViewHolder_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        ResourceGridViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
        return instance;
    }


    /**
     * Sets the ten base fields in the same order the other resource-list helpers use. The helper
     * objects are new for each fragment.
     */
    private BaseResourceListFragment injectBaseResourceListFragment(BaseResourceListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(
                instance,
                providerTransferQueueHelperProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(
                instance,
                provideCommandExecutorProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(
                instance,
                getPowerManagerHelper()
        );
        BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(
                instance,
                getDevicePerformanceIndicator()
        );
        BaseResourceListFragment_MembersInjector.injectFileHandler(
                instance,
                getFileHandler()
        );
        BaseResourceListFragment_MembersInjector.injectExceptionHelper(
                instance,
                getExceptionHelper()
        );
        return instance;
    }


    /**
     * Sets the base fields first, then the confirmation-dialog bus, which is the same cached
     * object ConfirmationDialogFragment receives.
     */
    private TrashListFragment injectTrashListFragment(TrashListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(
                instance,
                providerTransferQueueHelperProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(
                instance,
                provideCommandExecutorProvider.get()
        );
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(
                instance,
                getPowerManagerHelper()
        );
        BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(
                instance,
                getDevicePerformanceIndicator()
        );
        BaseResourceListFragment_MembersInjector.injectFileHandler(
                instance,
                getFileHandler()
        );
        BaseResourceListFragment_MembersInjector.injectExceptionHelper(
                instance,
                getExceptionHelper()
        );
        TrashListFragment_MembersInjector.injectConfirmationDialogEventBus(
                instance,
                confirmationDialogEventBusProvider.get()
        );
        return instance;
    }


    /**
     * Sets only the ten base fields, in a compact form of the same calls.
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
     * Sets only the tracker, through the MediaPreviewBaseFragment injector that
     * VideoPreviewFragment also uses.
     */
    private ImagePreviewFragment injectImagePreviewFragment(ImagePreviewFragment instance) {
        MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }


    /**
     * The context is cached; PackageInformation is new for each fragment.
     */
    private ForceUpdateFragment injectForceUpdateFragment(ForceUpdateFragment instance) {
        ForceUpdateFragment_MembersInjector.injectAppContext(instance, provideApplicationContextProvider.get());
        ForceUpdateFragment_MembersInjector.injectPackageInformation(instance, getPackageInformation());
        return instance;
    }


    private BootReceiver injectBootReceiver(BootReceiver instance) {
        BootReceiver_MembersInjector.injectManager(instance, autoUploadManagerProvider.get());
        return instance;
    }


    /**
     * Ten fields. QuotaHelper, FileImportHelper, UploadRepository and BackupTrackingHelper are new
     * per item, so each UploadItem builds a full network-request chain and a BackupFolderManager
     * through UploadRepository.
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
     * The presenter provider and account manager are cached; the snackbar is new.
     */
    private AutouploadPreferenceFragment injectAutouploadPreferenceFragment(
            AutouploadPreferenceFragment instance) {
        AutouploadPreferenceFragment_MembersInjector.injectPresenterProvider(instance, providePresenterProvider.get());
        AutouploadPreferenceFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
        AutouploadPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }


    /**
     * Nine fields. AutoUploadEnabler carries its own BackupFolderHelperTools, and the
     * backup-initializer field receives a second, separate one, so the presenter holds two
     * helper-tools objects.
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
        AutouploadPreferencesPresenter_MembersInjector.injectBackupInitializer(instance, getBackupFolderHelperTools());
        AutouploadPreferencesPresenter_MembersInjector.injectLocalPclEnqueuer(instance, getLocalPclEnqueuer());
        return instance;
    }


    private QueueWorkerService injectQueueWorkerService(QueueWorkerService instance) {
        QueueWorkerService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        QueueWorkerService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        QueueWorkerService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
        return instance;
    }


    /**
     * The file notification manager fills the channel-manager field. All five values are cached.
     */
    private TransferService injectTransferService(TransferService instance) {
        TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
        return instance;
    }


    /**
     * Repeats the five TransferService fields, then adds the upload executor, queue helper, usage
     * monitoring and transfer notification manager. The last two are SingleCheck-cached.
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
     * Sets the same five TransferService fields, then the download executor, queue helper and
     * transfer notification manager. Unlike the upload service it gets no usage monitoring.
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
     * Eight fields. FolderManagerOpener and BackupFolderHelperTools are new, while the mediabackup
     * notification manager and AutoBackupAdvertising are cached.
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
     * Builds a new external-share request chain and a new AndroidDownloadsMediaStoreUpdater for
     * each item. The queue helper, event-bus notifications and resource helper are cached.
     */
    private DownloadItem injectDownloadItem(DownloadItem instance) {
        DownloadItem_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        DownloadItem_MembersInjector.injectExternalShareNetworkRequest(instance, getExternalShareNetworkRequest());
        DownloadItem_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
        DownloadItem_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
        DownloadItem_MembersInjector.injectAndroidMediaStoreUpdater(instance, new AndroidDownloadsMediaStoreUpdater());
        return instance;
    }


    /**
     * Sets fields on a builder passed in from outside. transferNotificationBuilderProvider's
     * factory takes the same two providers.
     */
    private TransferNotificationBuilder injectTransferNotificationBuilder(
            TransferNotificationBuilder instance) {
        TransferNotificationBuilder_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        TransferNotificationBuilder_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
        return instance;
    }


    /**
     * Shares the cached OkHttpClient and context; CGateDownloadTransfer is set the same way below.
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
     * Fourteen fields. AutoBackupAdvertisingPreferences, DevelopmentConfig,
     * ExperimentalFeaturesConfig, CocosPCLConfiguration, PushMessageHandler and the three stores
     * are new per injection. The context, AutoBackupAdvertising, notification manager, both
     * command providers and the account manager are cached.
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
     * Six fields, of which only the external-share network request is new. The share-context
     * lookup is the cached ExternalShareContextProvider that DownloadUrlRepository also holds.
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


  /**
   * All six values are cached, including the shared SharedPreferences and the confirmation bus.
   */
  private GeneralPreferenceFragment injectGeneralPreferenceFragment(
      GeneralPreferenceFragment instance) {
    GeneralPreferenceFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    return instance;
  }


  /**
   * Gets one CloudSnackbar directly and another inside the new ExceptionHelper.
   */
  private UiManager injectUiManager(UiManager instance) {
    UiManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    UiManager_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    UiManager_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    UiManager_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }


  /**
   * All seven values are cached, TransferHelper through SingleCheck.
   */
  private FileActionsManager injectFileActionsManager(FileActionsManager instance) {
    FileActionsManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    FileActionsManager_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    FileActionsManager_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    FileActionsManager_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    FileActionsManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    FileActionsManager_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    FileActionsManager_MembersInjector.injectTransferHelper(instance, transferHelperProvider.get());
    return instance;
  }


  /**
   * The FileModule here is the cached one from ApplicationModule. CustomTabsLauncher,
   * ResourceExplorerProvider and FolderManagerOpener are new.
   */
  private NavigationDrawerFragment injectNavigationDrawerFragment(
      NavigationDrawerFragment instance) {
    NavigationDrawerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    NavigationDrawerFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectFileModule(instance, provideFileModuleProvider.get());
    NavigationDrawerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    NavigationDrawerFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    NavigationDrawerFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    NavigationDrawerFragment_MembersInjector.injectResourceExplorerProvider(instance, getResourceExplorerProvider());
    NavigationDrawerFragment_MembersInjector.injectFolderManagerOpener(instance, getFolderManagerOpener());
    return instance;
  }


  private ContentManager injectContentManager(ContentManager instance) {
    ContentManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  /**
   * Eight fields. The view-model factory, snackbar, exception helper, expiry decider and labels
   * provider are new per fragment, and the labels provider builds a second ShareExpirityDecider of
   * its own.
   */
  private MediaDetailFragment injectMediaDetailFragment(MediaDetailFragment instance) {
    MediaDetailFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    MediaDetailFragment_MembersInjector.injectMediaDetailViewModelFactory(instance, getMediaDetailViewModelFactory());
    MediaDetailFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    MediaDetailFragment_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    MediaDetailFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    MediaDetailFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    MediaDetailFragment_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    MediaDetailFragment_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }


  /**
   * The account manager is set twice, through the AccountStateAwareActivity injector and through
   * this activity's own, both times with the same cached object.
   */
  private AccountInfoActivity injectAccountInfoActivity(AccountInfoActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AccountInfoActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AccountInfoActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    AccountInfoActivity_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
    AccountInfoActivity_MembersInjector.injectQuotaNotificationBuilder(instance, quotaNotificationBuilderProvider.get());
    AccountInfoActivity_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    return instance;
  }


  private DownloadQueueFragment injectDownloadQueueFragment(DownloadQueueFragment instance) {
    DownloadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    DownloadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * All five values are cached.
   */
  private UploadQueueFragment injectUploadQueueFragment(UploadQueueFragment instance) {
    UploadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadQueueFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    UploadQueueFragment_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    UploadQueueFragment_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
    UploadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * Only the account manager is set.
   */
  private GeneralPreferencesActivity injectGeneralPreferencesActivity(
      GeneralPreferencesActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  private AccountStateAwareActivity injectAccountStateAwareActivity(
      AccountStateAwareActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  private TimelineSearchResultsActivity injectTimelineSearchResultsActivity(
      TimelineSearchResultsActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    TimelineSearchResultsActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * The view-model factory, expiry decider and labels provider are new. The factory and labels
   * provider each build a further ShareExpirityDecider, so this activity ends up with three.
   */
  private ShareDetailActivity injectShareDetailActivity(ShareDetailActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ShareDetailActivity_MembersInjector.injectViewModelFactory(instance, getShareDetailViewModelFactory());
    ShareDetailActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    ShareDetailActivity_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    ShareDetailActivity_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }


  /**
   * Seven fields. ModuleNotificationManager, PushMessageHandler, CloudPush and
   * AttentionMessagesManager are built new, and each of the first two carries its own
   * ShareNotificationsManager.
   */
  private FileModule injectFileModule(FileModule instance) {
    FileModule_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    FileModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    FileModule_MembersInjector.injectModuleNotificationManager(instance, getModuleNotificationManager());
    FileModule_MembersInjector.injectPushMessageHandler(instance, getPushMessageHandler());
    FileModule_MembersInjector.injectCloudPush(instance, getCloudPush());
    FileModule_MembersInjector.injectAttentionMessagesManager(instance, getAttentionMessagesManager());
    FileModule_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * All three values are cached.
   */
  private FullRestFSClientImpl injectFullRestFSClientImpl(FullRestFSClientImpl instance) {
    FullRestFSClientImpl_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    FullRestFSClientImpl_MembersInjector.injectDirectories(instance, provideDirectoriesProvider.get());
    FullRestFSClientImpl_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    return instance;
  }


  /**
   * AutobackupConfig and DevelopmentConfig are new; the account manager, AutoUploadManager,
   * tracker and HostApi are cached.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SettingsFragment_MembersInjector.injectAutobackupConfig(instance, getAutobackupConfig());
    SettingsFragment_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    SettingsFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    SettingsFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SettingsFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }


  /**
   * Eleven fields. Navigation, ResourceExplorerProvider, ExperimentalFeaturesConfig,
   * PushAnnouncement and Onboarding are new. Navigation builds its own explorer provider and
   * config as well, so the fragment holds two of each. UsageMonitoring and the intent resolver
   * come from SingleCheck providers.
   */
  private SmartDriveFragment injectSmartDriveFragment(SmartDriveFragment instance) {
    SmartDriveFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SmartDriveFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    SmartDriveFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SmartDriveFragment_MembersInjector.injectNavigation(instance, getNavigation());
    SmartDriveFragment_MembersInjector.injectUsageMonitoring(instance, usageMonitoringProvider.get());
    SmartDriveFragment_MembersInjector.injectResourceExplorerProvider(instance, getResourceExplorerProvider());
    SmartDriveFragment_MembersInjector.injectExperimentalFeaturesConfig(instance, getExperimentalFeaturesConfig());
    SmartDriveFragment_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    SmartDriveFragment_MembersInjector.injectIntentResolver(instance, onlineStorageIntentResolverProvider.get());
    SmartDriveFragment_MembersInjector.injectOnboarding(instance, getOnboarding());
    SmartDriveFragment_MembersInjector.injectSingleEventStoragePermissionRevokedEventBus(instance, singleEventStoragePermissionRevokedEventBusProvider.get());
    return instance;
  }


  /**
   * Five fields. getModuleDataCleaner and getModuleNotificationManager build new objects each
   * time, and the cached queue helper fills the helper field.
   */
  private DeleteAccountCommand injectDeleteAccountCommand(DeleteAccountCommand instance) {
    DeleteAccountCommand_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    DeleteAccountCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DeleteAccountCommand_MembersInjector.injectHelper(instance, providerTransferQueueHelperProvider.get());
    DeleteAccountCommand_MembersInjector.injectModuleDataCleaner(instance, getModuleDataCleaner());
    DeleteAccountCommand_MembersInjector.injectModuleNotificationManager(instance, getModuleNotificationManager());
    return instance;
  }


  /**
   * Sets only a new ShareExpirityDecider.
   */
  private ResourceViewHolder injectResourceViewHolder(ResourceViewHolder instance) {
    ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    return instance;
  }


  /**
   * The cached UpsellingPerformer comes from ApplicationModule. This helper sets fields only on
   * instances passed to inject.
   */
  private UpsellingPerformer injectUpsellingPerformer(UpsellingPerformer instance) {
    UpsellingPerformer_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    UpsellingPerformer_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }


  /**
   * Sets the cached SharedPreferences and a new UpsellingConfig.
   */
  private UpsellingPreferences injectUpsellingPreferences(UpsellingPreferences instance) {
    UpsellingPreferences_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    UpsellingPreferences_MembersInjector.injectUpsellingConfig(instance, getUpsellingConfig());
    return instance;
  }


  private MediaDetailActivity injectMediaDetailActivity(MediaDetailActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  private MediaStoreHelper injectMediaStoreHelper(MediaStoreHelper instance) {
    MediaStoreHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }


  /**
   * The tracker goes through the MediaPreviewBaseFragment injector first. The download URL
   * repository is the cached one MediaBrowserActivity also gets.
   */
  private VideoPreviewFragment injectVideoPreviewFragment(VideoPreviewFragment instance) {
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    VideoPreviewFragment_MembersInjector.injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    VideoPreviewFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    VideoPreviewFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }


  private AboutPreferenceFragment injectAboutPreferenceFragment(AboutPreferenceFragment instance) {
    AboutPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    AboutPreferenceFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    AboutPreferenceFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    AboutPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * Four fields; only BackupFolderHelperTools is new.
   */
  private MediaContentObserverJobService injectMediaContentObserverJobService(
      MediaContentObserverJobService instance) {
    MediaContentObserverJobService_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    MediaContentObserverJobService_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    MediaContentObserverJobService_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    MediaContentObserverJobService_MembersInjector.injectBackupFolderHelperTools(instance, getBackupFolderHelperTools());
    return instance;
  }


  private TargetOperationConflictResolutionDialogFragment injectTargetOperationConflictResolutionDialogFragment(
      TargetOperationConflictResolutionDialogFragment instance) {
    TargetOperationConflictResolutionDialogFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  /**
   * The content observer and BackupFolderHelperTools are new; the executor is cached.
   */
  private MediaBackupService injectMediaBackupService(MediaBackupService instance) {
    MediaBackupService_MembersInjector.injectAutoBackupAdvertisingContentObserver(instance, getAutoBackupAdvertisingContentObserver());
    MediaBackupService_MembersInjector.injectMediaObserverExecutor(instance, mediaObserverExecutorProvider.get());
    MediaBackupService_MembersInjector.injectBackupFolderHelperTools(instance, getBackupFolderHelperTools());
    return instance;
  }


  /**
   * Each worker injection calls ApplicationModule's pclConfiguration again.
   */
  private DownloadPclConfigWorker injectDownloadPclConfigWorker(DownloadPclConfigWorker instance) {
    DownloadPclConfigWorker_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
    return instance;
  }


  private DeleteAccountConfirmationFragment injectDeleteAccountConfirmationFragment(
      DeleteAccountConfirmationFragment instance) {
    DeleteAccountConfirmationFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  /**
   * Receives the same cached command provider that AppSettingsModule receives.
   */
  private AppSettingsCocosWorker injectAppSettingsCocosWorker(AppSettingsCocosWorker instance) {
    AppSettingsCocosWorker_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
    return instance;
  }


  /**
   * Seven fields. The file handler, view-model factory, exception helper and indicator are new.
   */
  private InternalSharesFragment injectInternalSharesFragment(InternalSharesFragment instance) {
    InternalSharesFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    InternalSharesFragment_MembersInjector.injectInternalSharesViewModelFactory(instance, getInternalSharesViewModelFactory());
    InternalSharesFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    InternalSharesFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    InternalSharesFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    InternalSharesFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    InternalSharesFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    return instance;
  }


  private SharesFragment injectSharesFragment(SharesFragment instance) {
    SharesFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * The resource repository and exception helper are new. The timeline-altered bus is the cached
   * one that the media-detail view-model factory also holds.
   */
  private MediaBrowserActivity injectMediaBrowserActivity(MediaBrowserActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    MediaBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    MediaBrowserActivity_MembersInjector.injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    MediaBrowserActivity_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    MediaBrowserActivity_MembersInjector.injectResourceRepository(instance, getResourceRepository());
    MediaBrowserActivity_MembersInjector.injectTimelineAlteredEventBus(instance, timelineAlteredEventBusProvider.get());
    return instance;
  }


  /**
   * Thirteen fields. Besides a snackbar and ExceptionHelper's own snackbar, it gets a new PCL
   * action executor, a new injected PclDisplayer, a new view-model wrapper and a new
   * TimelineMonitoring; AutoUploadUiState is cached.
   */
  private TimelineFragment injectTimelineFragment(TimelineFragment instance) {
    TimelineFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    TimelineFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    TimelineFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    TimelineFragment_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    TimelineFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    TimelineFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    TimelineFragment_MembersInjector.injectOnlineStoragePclActionExecutor(instance, getOnlineStoragePclActionExecutor());
    TimelineFragment_MembersInjector.injectPclDisplayer(instance, getPclDisplayer());
    TimelineFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    TimelineFragment_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    TimelineFragment_MembersInjector.injectTimelineViewModelFactoryWrapper(instance, getTimelineViewModelFactoryWrapper());
    TimelineFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    TimelineFragment_MembersInjector.injectTimelineMonitoring(instance, getTimelineMonitoring());
    return instance;
  }


  /**
   * Nine fields. The search view-model factory brings its own repositories and ContainerEvents.
   */
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    SearchFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    SearchFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    SearchFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SearchFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SearchFragment_MembersInjector.injectSearchViewModelFactory(instance, getSearchViewModelFactory());
    SearchFragment_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    SearchFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    SearchFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    return instance;
  }


  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SearchActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  private ResourceNameDialogFragment injectResourceNameDialogFragment(ResourceNameDialogFragment instance) {
    ResourceNameDialogFragment_MembersInjector.injectResourceNameDialogEventBus(instance, resourceNameDialogEventBusProvider.get());
    return instance;
  }


  private SharingPickerActivity injectSharingPickerActivity(SharingPickerActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  /**
   * The log store and remote logger config are new, and the config builds its own package
   * information and header provider.
   */
  private MonitoringLogWorker injectMonitoringLogWorker(MonitoringLogWorker instance) {
    MonitoringLogWorker_MembersInjector.injectMonitoringLogStore(instance, getMonitoringLogStore());
    MonitoringLogWorker_MembersInjector.injectRemoteLoggerConfig(instance, getRemoteLoggerConfig());
    MonitoringLogWorker_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  /**
   * The shared preferences and sync database are cached; CameraFolderDetector and PushAnnouncement
   * are new.
   */
  private OnModuleAppUpdateReceiver injectOnModuleAppUpdateReceiver(OnModuleAppUpdateReceiver instance) {
    OnModuleAppUpdateReceiver_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    OnModuleAppUpdateReceiver_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
    OnModuleAppUpdateReceiver_MembersInjector.injectCameraFolderDetector(instance, new CameraFolderDetector());
    OnModuleAppUpdateReceiver_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    return instance;
  }


  private ResourceBrowserActivity injectResourceBrowserActivity(ResourceBrowserActivity instance) {
    ResourceBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * Creates two distinct SharingPickerAdapter objects, one per list field, so the two fields never
   * hold the same adapter. The view-model factory and labels provider are built new.
   */
  private SharingPickerFragment injectSharingPickerFragment(SharingPickerFragment instance) {
    SharingPickerFragment_MembersInjector.injectAppsListAdapter(instance, new SharingPickerAdapter());
    SharingPickerFragment_MembersInjector.injectAppsListForBinaryAdapter(instance, new SharingPickerAdapter());
    SharingPickerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SharingPickerFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    SharingPickerFragment_MembersInjector.injectViewModelFactory(instance, getSharingPickerViewModelFactory());
    SharingPickerFragment_MembersInjector.injectLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }


  /**
   * FaqConfig, FeedbackMailComposer and CustomTabsLauncher are new; the composer holds the cached
   * AutoUploadManager.
   */
  private HelpAndFeedbackFragment injectHelpAndFeedbackFragment(HelpAndFeedbackFragment instance) {
    HelpAndFeedbackFragment_MembersInjector.injectFaqConfig(instance, getFaqConfig());
    HelpAndFeedbackFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    HelpAndFeedbackFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    HelpAndFeedbackFragment_MembersInjector.injectFeedbackMailComposer(instance, getFeedbackMailComposer());
    HelpAndFeedbackFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    return instance;
  }


  /**
   * Receives the same cached FAQ command provider that AppSettingsModule receives.
   */
  private FaqCocosWorker injectFaqCocosWorker(FaqCocosWorker instance) {
    FaqCocosWorker_MembersInjector.injectCommandProvider(instance, faqCommandProvider.get());
    return instance;
  }


  private UploadQueueRetryingWorker injectUploadQueueRetryingWorker(UploadQueueRetryingWorker instance) {
    UploadQueueRetryingWorker_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadQueueRetryingWorker_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    return instance;
  }


  private AutoUploadResumingWorker injectAutoUploadResumingWorker(AutoUploadResumingWorker instance) {
    AutoUploadResumingWorker_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    return instance;
  }


  private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
    OnboardingActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * Five fields. The icon setter is new; the rest are cached.
   */
  private BackupDialog injectBackupDialog(BackupDialog instance) {
    BackupDialog_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    BackupDialog_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    BackupDialog_MembersInjector.injectIconSetter(instance, new AutoUploadUiStateIconSetter());
    BackupDialog_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    BackupDialog_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  /**
   * Sets a new icon setter and the cached AutoUploadUiState that BackupDialog and the timeline
   * fragments also get.
   */
  private TimelineSectionWithStatusViewHolder injectTimelineSectionWithStatusViewHolder(
      TimelineSectionWithStatusViewHolder instance) {
    TimelineSectionWithStatusViewHolder_MembersInjector.injectBackupIconSetter(instance, new AutoUploadUiStateIconSetter());
    TimelineSectionWithStatusViewHolder_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    return instance;
  }


  /**
   * Same field set as TimelineFragment, except it takes TimelineViewModelFactory instead of the
   * wrapper.
   */
  private StableTimelineFragment injectStableTimelineFragment(StableTimelineFragment instance) {
    StableTimelineFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    StableTimelineFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    StableTimelineFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    StableTimelineFragment_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    StableTimelineFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    StableTimelineFragment_MembersInjector.injectTimelineViewModelFactory(instance, getTimelineViewModelFactory());
    StableTimelineFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    StableTimelineFragment_MembersInjector.injectOnlineStoragePclActionExecutor(instance, getOnlineStoragePclActionExecutor());
    StableTimelineFragment_MembersInjector.injectPclDisplayer(instance, getPclDisplayer());
    StableTimelineFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    StableTimelineFragment_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    StableTimelineFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    StableTimelineFragment_MembersInjector.injectTimelineMonitoring(instance, getTimelineMonitoring());
    return instance;
  }


  /**
   * Both values are cached: the video cache, which ModuleDataCleaner also receives, and the shared
   * OkHttpClient.
   */
  private VideoPlayerFragment injectVideoPlayerFragment(VideoPlayerFragment instance) {
    VideoPlayerFragment_MembersInjector.injectVideoCacheProvider(instance, videoCacheProvider.get());
    VideoPlayerFragment_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    return instance;
  }


  private SortOrderDialog injectSortOrderDialog(SortOrderDialog instance) {
    SortOrderDialog_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SortOrderDialog_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  /**
   * The explorer view-model provider is built new, with its own repositories and state machine.
   */
  private ExplorerFragment injectExplorerFragment(ExplorerFragment instance) {
    ExplorerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    ExplorerFragment_MembersInjector.injectExplorerViewModelProvider(instance, getExplorerViewModelProvider());
    ExplorerFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ExplorerFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    ExplorerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }


  /**
   * The URL constructor and user info repository are new; the HostApi and account manager are
   * cached.
   */
  private ExternalShareActivity injectExternalShareActivity(ExternalShareActivity instance) {
    ExternalShareActivity_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    ExternalShareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ExternalShareActivity_MembersInjector.injectShareUrlConstructor(instance, getShareUrlConstructor());
    ExternalShareActivity_MembersInjector.injectUserInfoRepository(instance, getUserInfoRepository());
    return instance;
  }


  private ExternalShareListViewHolder injectExternalShareListViewHolder(
      ExternalShareListViewHolder instance) {
    ExternalShareListViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    ExternalShareListViewHolder_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }


  /**
   * The view-model factory is new, with its own converter and repository, while both buses it
   * holds are cached.
   */
  private ExternalSharesFragment injectExternalSharesFragment(ExternalSharesFragment instance) {
    ExternalSharesFragment_MembersInjector.injectExternalSharesViewModelFactory(instance, getExternalSharesViewModelFactory());
    ExternalSharesFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ExternalSharesFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ExternalSharesFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }


  /**
   * Sets the expiry decider through the ResourceViewHolder injector, then this holder's own labels
   * provider. Because that injector accepts this instance, the holder is a ResourceViewHolder.
   */
  private InternalShareListViewHolder injectInternalShareListViewHolder(
      InternalShareListViewHolder instance) {
    ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    InternalShareListViewHolder_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }


  private OpenShareInBrowserFragment injectOpenShareInBrowserFragment(
      OpenShareInBrowserFragment instance) {
    OpenShareInBrowserFragment_MembersInjector.injectShareUrlConstructor(instance, getShareUrlConstructor());
    OpenShareInBrowserFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * Receives the cached confirmation bus.
   */
  private ConfirmationDialogFragment injectConfirmationDialogFragment(
      ConfirmationDialogFragment instance) {
    ConfirmationDialogFragment_MembersInjector.injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    return instance;
  }


  /**
   * The factory is new, but it wraps only cached singletons.
   */
  private TimelineSearchFilterFragment injectTimelineSearchFilterFragment(
      TimelineSearchFilterFragment instance) {
    TimelineSearchFilterFragment_MembersInjector.injectTimelineSearchResultsViewModelFactory(instance, getTimelineSearchFilterViewModelFactory());
    TimelineSearchFilterFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * Sets the ten base fields, then a new ShareNotificationsManager.
   */
  private ResourceBrowserFragment injectResourceBrowserFragment(ResourceBrowserFragment instance) {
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
    ResourceBrowserFragment_MembersInjector.injectShareNotificationsManager(instance, getShareNotificationsManager());
    return instance;
  }


  private TimelineSearchSuggestionsFragment injectTimelineSearchSuggestionsFragment(
      TimelineSearchSuggestionsFragment instance) {
    TimelineSearchSuggestionsFragment_MembersInjector.injectSuggestionsViewModelFactory(instance, getTimelineSearchSuggestionsViewModelFactory());
    TimelineSearchSuggestionsFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    TimelineSearchSuggestionsFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * Each injection builds a full new CloudPush chain.
   */
  private NotificationPreferencesFragment injectNotificationPreferencesFragment(
      NotificationPreferencesFragment instance) {
    NotificationPreferencesFragment_MembersInjector.injectCloudPush(instance, getCloudPush());
    return instance;
  }


  private PushAnnouncementDialog injectPushAnnouncementDialog(PushAnnouncementDialog instance) {
    PushAnnouncementDialog_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    return instance;
  }


  /**
   * Onboarding is new and has its own two stores.
   */
  private AttentionMessageOnboardingFragment injectAttentionMessageOnboardingFragment(
      AttentionMessageOnboardingFragment instance) {
    AttentionMessageOnboardingFragment_MembersInjector.injectOnboarding(instance, getOnboarding());
    AttentionMessageOnboardingFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  private BadCredentialsDialog injectBadCredentialsDialog(BadCredentialsDialog instance) {
    BadCredentialsDialog_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    BadCredentialsDialog_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }


  private TimelineSearchSpotlightOverlay injectTimelineSearchSpotlightOverlay(
      TimelineSearchSpotlightOverlay instance) {
    TimelineSearchSpotlightOverlay_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  /**
   * Six fields. AutoUploadEnabler is new and brings its own BackupFolderHelperTools. The
   * finished-event bus is the cached one that the backup folder presenter also gets.
   */
  private AutoUploadLoginWizardStep injectAutoUploadLoginWizardStep(
      AutoUploadLoginWizardStep instance) {
    AutoUploadLoginWizardStep_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AutoUploadLoginWizardStep_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    AutoUploadLoginWizardStep_MembersInjector.injectBackupFolderListFinishedEventBus(instance, backupFolderListFinishedEventBusProvider.get());
    AutoUploadLoginWizardStep_MembersInjector.injectAutoUploadEnabler(instance, getAutoUploadEnabler());
    AutoUploadLoginWizardStep_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    AutoUploadLoginWizardStep_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }


  private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
    OnboardingFragment_MembersInjector.injectOnboardingViewModelFactory(instance, getOnboardingViewModelFactory());
    return instance;
  }


  /**
   * Leaves the argument unchanged; this component sets no field of TargetViewHolder.
   */
  @Override
  public void inject(TargetViewHolder target) {
  }


  /**
   * Leaves the argument unchanged. The instances this class builds come from
   * getAppSettingsPreferences or appSettingsPreferencesProvider, with both inputs passed at
   * construction.
   */
  @Override
  public void inject(AppSettingsPreferences target) {
  }


  /**
   * Does nothing. The cached command provider receives its inputs through its factory in
   * initialize.
   */
  @Override
  public void inject(ApplyAppSettingsCommandProvider target) {
  }


  @Override
  public void inject(NavigationManager target) {
  }


  /**
   * Does nothing. The AutoUploadManager from autoUploadManagerProvider gets its twelve inputs
   * through its factory.
   */
  @Override
  public void inject(AutoUploadManager target) {
  }


  /**
   * Does nothing; getBackupFolderManager passes all three inputs to the constructor.
   */
  @Override
  public void inject(BackupFolderManager target) {
  }


  /**
   * Does nothing; getExifDataManager passes the context and account manager to the constructor.
   */
  @Override
  public void inject(ExifDataManager target) {
  }


  @Override
  public void inject(ExoPlayerWrapper target) {
  }


  /**
   * Does nothing; the cached manager gets its inputs through its factory.
   */
  @Override
  public void inject(TransferNotificationManager target) {
  }


  /**
   * Does nothing, and the upload-starting worker override below likewise sets nothing.
   */
  @Override
  public void inject(DownloadServiceStartingWorker target) {
  }


  @Override
  public void inject(UploadServiceStartingWorker target) {
  }


  /**
   * Collects modules before building. Each setter returns this for chaining and rejects null with
   * a NullPointerException, so a module can be left unset but never set to null.
   */
  public static final class Builder {
    private TrackerModule trackerModule;

    private ApplicationModule applicationModule;

    private SmartDriveModule smartDriveModule;

    /**
     * Private, so builder() is the only way to get one.
     */
    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder trackerModule(TrackerModule trackerModule) {
      this.trackerModule = Preconditions.checkNotNull(trackerModule);
      return this;
    }

    public Builder smartDriveModule(SmartDriveModule smartDriveModule) {
      this.smartDriveModule = Preconditions.checkNotNull(smartDriveModule);
      return this;
    }

    /**
     * Fails with IllegalStateException when no ApplicationModule was set; the other two modules
     * fall back to new default instances. For example, builder().applicationModule(m).build()
     * creates a new TrackerModule and a new SmartDriveModule and passes all three to the
     * constructor.
     */
    public LiveApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // The default is stored back into the field. A second build on this Builder therefore reuses
      // the same TrackerModule, yet returns a new component with its own cached singletons.
      if (trackerModule == null) {
        this.trackerModule = new TrackerModule();
      }
      // Same defaulting for SmartDriveModule, whose instance the component keeps for its later
      // getters.
      if (smartDriveModule == null) {
        this.smartDriveModule = new SmartDriveModule();
      }
      return new DaggerLiveApplicationComponent(applicationModule, trackerModule, smartDriveModule);
    }
  }
}
