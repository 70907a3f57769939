package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingStore;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Navigation;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.ResourceExplorerProvider;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_PclConfigurationFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideHeaderProviderFactory;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.AutoBackupAdvertisingContentObserver;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.FolderManagerOpener;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.RemoteLoggerConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineRawDataToInfoConverter;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig;
import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import com.meltarix.portal.android.onlinestorage.push.CloudPushRequestHandler;
import com.meltarix.portal.android.onlinestorage.push.CloudPushUrnProvider;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;
import com.meltarix.portal.android.onlinestorage.push.WritableSharePushDataHandler;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.DailyAggregationResponseConverter;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.search.search.SearchViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimeLineLoadingTimeTracker;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineViewModelFactoryWrapper;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.DailyAggregationConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineMemoryDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePersistedDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineStoreItemToTimelineItemConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightStore;
import com.meltarix.portal.android.onlinestorage.shares.RepositoryHelper;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.picker.CompatibleApps;
import com.meltarix.portal.android.onlinestorage.shares.picker.ExportedActivitiesRetriever;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerStore;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerViewModelFactory;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadRepository;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private final SmartDriveModule smartDriveModule;

  private final ApplicationModule applicationModule;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<NetworkUtils> provideNetworkUtilsProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<ResourceHelper> provideResourceHelperProvider;

  private Provider<TimeLineLoadingTimeTracker> timeLineLoadingTimeTrackerProvider;

  private Provider<TimelineStoreProvider> timelineStoreProvider;

  private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

  private Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

  private Provider<PCLProvider> providePCLProvider;

  private Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

  private Provider<TransferHelper> transferHelperProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<HostApi> provideHostApiProvider;

  private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  /**
   * Each call builds a new BackupFolderManager, while its context, cache and account manager come
   * from the shared provider fields. Callers that need one manager across steps must keep the
   * returned instance instead of calling this again.
   */
  private BackupFolderManager getBackupFolderManager() {
    return new BackupFolderManager(provideApplicationContextProvider.get(), provideBackupFolderCacheProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  /**
   * Java evaluates arguments left to right, so the account manager and event bus are fetched
   * before the share request and the backup folder manager are built. A change to a constructor
   * signature has to keep this argument order in step with it.
   */
  private UploadRepository getUploadRepository() {
    return new UploadRepository(provideOnlineStorageAccountManagerProvider.get(),
        externalShareAlteredEventBusProvider.get(),
        getExternalShareNetworkRequest(),
        getBackupFolderManager());
  }

  private LocalPclEnqueuer getLocalPclEnqueuer() {
    return new LocalPclEnqueuer(provideApplicationContextProvider.get());
  }

  private FolderManagerOpener getFolderManagerOpener() {
    return new FolderManagerOpener(provideApplicationContextProvider.get());
  }

  private AutoBackupAdvertisingPreferences getAutoBackupAdvertisingPreferences() {
    return AutoBackupAdvertisingPreferences_Factory.newInstance(provideApplicationContextProvider.get());
  }

  private DevelopmentConfig getDevelopmentConfig() {
    return new DevelopmentConfig(provideApplicationContextProvider.get());
  }

  private ExperimentalFeaturesConfig getExperimentalFeaturesConfig() {
    return new ExperimentalFeaturesConfig(provideApplicationContextProvider.get());
  }

  /**
   * The module instance is passed along with the context, the account manager and the package
   * information, so the PCL configuration can read module state as well as these inputs.
   */
  private CocosPCLConfiguration getCocosPCLConfiguration() {
    return ApplicationModule_PclConfigurationFactory.pclConfiguration(applicationModule, provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get(), getPackageInformation());
  }

  private ShareNotificationsManager getShareNotificationsManager() {
    return new ShareNotificationsManager(provideApplicationContextProvider.get(), provideTrackerHelperProvider.get());
  }

  private ResourceRepository getResourceRepository() {
    return new ResourceRepository(provideOnlineStorageAccountManagerProvider.get(), provideApplicationContextProvider.get(), provideResourceHelperProvider.get());
  }

  /**
   * Builds its own ShareNotificationsManager and ResourceRepository. Neither is shared with the
   * ones that getModuleNotificationManager or the view model factories create.
   */
  private WritableSharePushDataHandler getWritableSharePushDataHandler() {
    return new WritableSharePushDataHandler(getShareNotificationsManager(), provideOnlineStorageAccountManagerProvider.get(), getResourceRepository());
  }

  /**
   * The whole chain under it is rebuilt on every call: notifications manager, resource repository
   * and write-share handler.
   */
  private PushMessageHandler getPushMessageHandler() {
    return new PushMessageHandler(getWritableSharePushDataHandler());
  }

  private AttentionMessageStore getAttentionMessageStore() {
    return new AttentionMessageStore(provideApplicationContextProvider.get());
  }

  private OnboardingStore getOnboardingStore() {
    return new OnboardingStore(provideApplicationContextProvider.get());
  }

  private TimelineSearchSpotlightStore getTimelineSearchSpotlightStore() {
    return new TimelineSearchSpotlightStore(provideApplicationContextProvider.get());
  }

  private ResourceExplorerProvider getResourceExplorerProvider() {
    return new ResourceExplorerProvider(provideSharedPreferencesProvider.get());
  }

  private ExifDataManager getExifDataManager() {
    return new ExifDataManager(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  /**
   * The resource repository and EXIF manager are fresh per factory. Only the two event buses come
   * from providers, so events posted on them reach every factory that holds the same bus.
   */
  private MediaDetailViewModelFactory getMediaDetailViewModelFactory() {
    return new MediaDetailViewModelFactory(getResourceRepository(), getExifDataManager(), resourceNameDialogEventBusProvider.get(), timelineAlteredEventBusProvider.get());
  }

  private ShareUrlConstructor getShareUrlConstructor() {
    return new ShareUrlConstructor(getSessionController(), provideOnlineStorageAccountManagerProvider.get());
  }

  private RepositoryHelper getRepositoryHelper() {
    return new RepositoryHelper(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  private SharesRepository getSharesRepository() {
    return new SharesRepository(provideResourceHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get(), provideApplicationContextProvider.get(), getRepositoryHelper());
  }

  /**
   * ShareExpirityDecider is created directly with no arguments, so each factory gets its own
   * decider.
   */
  private ShareDetailViewModelFactory getShareDetailViewModelFactory() {
    return new ShareDetailViewModelFactory(provideTrackerHelperProvider.get(), getShareUrlConstructor(), getSharesRepository(), new ShareExpirityDecider(), confirmationDialogEventBusProvider.get(), getAppSettingsPreferences());
  }

  private ModuleNotificationManager getModuleNotificationManager() {
    return new ModuleNotificationManager(provideFileNotificationManagerProvider.get(), getShareNotificationsManager());
  }

  /**
   * The HTTP client comes from a provider, but the session controller is built per call. Two
   * executors therefore do not share a session controller object.
   */
  private PushNetworkExecutor getPushNetworkExecutor() {
    return PushNetworkExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
  }

  private CloudPushRequestHandler getCloudPushRequestHandler() {
    return new CloudPushRequestHandler(provideHostApiProvider.get(), getPushNetworkExecutor(), new CloudPushUrnProvider());
  }

  /**
   * CloudPush and its request handler each take the HostApi from the same provider field.
   * CurrentTime is instantiated here rather than injected from a provider.
   */
  private CloudPush getCloudPush() {
    return new CloudPush(provideOnlineStorageAccountManagerProvider.get(), getCloudPushRequestHandler(), getAppSettingsPreferences(), new CurrentTime(), provideHostApiProvider.get());
  }

  private QuotaRepository getQuotaRepository() {
    return new QuotaRepository(provideApplicationContextProvider.get());
  }

  /**
   * The attention message store built here is separate from the one getOnboarding builds. Both
   * take the application context, so any state they share can only live behind that context, not
   * in the store objects.
   */
  private AttentionMessagesManager getAttentionMessagesManager() {
    return new AttentionMessagesManager(getAttentionMessageStore(), provideHostApiProvider.get(), new CurrentTime(), getQuotaRepository(), provideOnlineStorageAccountManagerProvider.get());
  }

  private AutobackupConfig getAutobackupConfig() {
    return new AutobackupConfig(provideApplicationContextProvider.get());
  }

  /**
   * The arguments must stay in the constructor's order: explorer provider, navigation store,
   * experimental features config.
   */
  private Navigation getNavigation() {
    return new Navigation(getResourceExplorerProvider(), getNavigationStore(), getExperimentalFeaturesConfig());
  }

  private PushAnnouncement getPushAnnouncement() {
    return new PushAnnouncement(getAppSettingsPreferences());
  }

  /**
   * Onboarding gets its own stores, separate from those in getAttentionMessagesManager.
   */
  private Onboarding getOnboarding() {
    return new Onboarding(getOnboardingStore(), getAttentionMessageStore());
  }

  /**
   * The advertising, permission and command executor objects all come from provider fields. This
   * observer adds no per-call state of its own.
   */
  private AutoBackupAdvertisingContentObserver getAutoBackupAdvertisingContentObserver() {
    return new AutoBackupAdvertisingContentObserver(autoBackupAdvertisingProvider.get(), provideSystemPermissionProvider.get(), provideCommandExecutorProvider.get());
  }

  private InternalSharesViewModelFactory getInternalSharesViewModelFactory() {
    return new InternalSharesViewModelFactory(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get(), confirmationDialogEventBusProvider.get());
  }

  /**
   * The two event buses are shared through providers, while the EventBusToRxJavaConverter is new
   * for every ContainerEvents.
   */
  private ContainerEvents getContainerEvents() {
    return new ContainerEvents(provideApplicationContextProvider.get(), resourceNameDialogEventBusProvider.get(), new EventBusToRxJavaConverter(), timelineAlteredEventBusProvider.get());
  }

  private SearchRepository getSearchRepository() {
    return new SearchRepository(provideOnlineStorageAccountManagerProvider.get(), new DailyAggregationResponseConverter());
  }

  private Installation getInstallation() {
    return new Installation(getAppSettingsPreferences());
  }

  /**
   * Package information and installation are built on every call. Installation reads from the app
   * settings preferences returned by getAppSettingsPreferences.
   */
  private MonitoringContextProvider getMonitoringContextProvider() {
    return new MonitoringContextProvider(getPackageInformation(), getInstallation());
  }

  private MonitoringLogStore getMonitoringLogStore() {
    return new MonitoringLogStore(provideApplicationContextProvider.get());
  }

  /**
   * The config receives its own MonitoringLogStore, separate from the one passed next to it in
   * getTimelineInconsistencyMonitoring and getTimelineMonitoring. Two store objects exist per
   * monitoring instance.
   */
  private MonitoringConfig getMonitoringConfig() {
    return new MonitoringConfig(provideApplicationContextProvider.get(), getMonitoringLogStore());
  }

  /**
   * Each call builds a new context provider, config and log store, so two monitoring instances
   * never share these objects.
   */
  private TimelineInconsistencyMonitoring getTimelineInconsistencyMonitoring() {
    return new TimelineInconsistencyMonitoring(provideApplicationContextProvider.get(), getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore());
  }

  /**
   * Wraps its own TimelineInconsistencyMonitoring, separate from any other detector.
   */
  private NetworkResponseInconsistencyDetector getNetworkResponseInconsistencyDetector() {
    return new NetworkResponseInconsistencyDetector(getTimelineInconsistencyMonitoring());
  }

  /**
   * The persisted source and the memory source each get their own SearchRepository,
   * DailyAggregationConverter and inconsistency detector. Only the timeline store and loading time
   * tracker come from shared providers.
   */
  private TimelinePersistedDataSource getTimelinePersistedDataSource() {
    return new TimelinePersistedDataSource(getSearchRepository(), new DailyAggregationConverter(), new TimelineStoreItemToTimelineItemConverter(), timelineStoreProvider.get(), timeLineLoadingTimeTrackerProvider.get(), getNetworkResponseInconsistencyDetector());
  }

  /**
   * Two monitoring instances arise here: one inside the detector and one passed directly as the
   * last argument. They are distinct objects.
   */
  private TimelineMemoryDataSource getTimelineMemoryDataSource() {
    return new TimelineMemoryDataSource(getNetworkResponseInconsistencyDetector(), getSearchRepository(), new DailyAggregationConverter(), getTimelineInconsistencyMonitoring());
  }

  /**
   * CurrentTime is created directly, and the user info repository comes from getUserInfoRepository
   * on each call.
   */
  private TimelineSearchSpotlight getTimelineSearchSpotlight() {
    return new TimelineSearchSpotlight(getTimelineSearchSpotlightStore(), new CurrentTime(), provideOnlineStorageAccountManagerProvider.get(), getUserInfoRepository());
  }

  /**
   * This builds the largest graph in the class. ResourceRepository, ContainerEvents, both data
   * sources, the spotlight and the user info repository are all new per call.
   * getUserInfoRepository is called twice here, for the wrapper and inside the spotlight, so those
   * two receive separate repositories.
   */
  private TimelineViewModelFactoryWrapper getTimelineViewModelFactoryWrapper() {
    return new TimelineViewModelFactoryWrapper(getResourceRepository(), providePCLProvider.get(), getContainerEvents(), transferHelperProvider.get(), timelineSearchEventBusProvider.get(), getTimelinePersistedDataSource(), getTimelineMemoryDataSource(), provideOnlineStorageAccountManagerProvider.get(), getUserInfoRepository(), getTimelineSearchSpotlight());
  }

  private TimelineRawDataToInfoConverter getTimelineRawDataToInfoConverter() {
    return new TimelineRawDataToInfoConverter(provideNetworkUtilsProvider.get());
  }

  /**
   * Shares the loading time tracker provider with getTimelinePersistedDataSource, so both see one
   * tracker wherever that provider returns the same object.
   */
  private TimelineMonitoring getTimelineMonitoring() {
    return new TimelineMonitoring(provideApplicationContextProvider.get(), getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore(), getTimelineRawDataToInfoConverter(), timeLineLoadingTimeTrackerProvider.get());
  }

  /**
   * The search repository and container events here are distinct from those built for the timeline
   * wrapper.
   */
  private SearchViewModelFactory getSearchViewModelFactory() {
    return new SearchViewModelFactory(getSearchRepository(), getResourceRepository(), transferHelperProvider.get(), getContainerEvents());
  }

  /**
   * The module instance is passed to the provider method together with the application context.
   */
  private HeaderProvider getHeaderProvider() {
    return SmartDriveModule_ProvideHeaderProviderFactory.provideHeaderProvider(smartDriveModule, provideApplicationContextProvider.get());
  }

  /**
   * The header provider is rebuilt per call through the module's provider method.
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
   * The retriever and the store are built new, and both read from the application context.
   */
  private CompatibleApps getCompatibleApps() {
    return new CompatibleApps(getExportedActivitiesRetriever(), getSharingPickerStore());
  }

  /**
   * Like the share detail factory, this uses its own ShareUrlConstructor, SharesRepository and
   * ShareExpirityDecider. Only the tracker comes from a provider.
   */
  private SharingPickerViewModelFactory getSharingPickerViewModelFactory() {
    return new SharingPickerViewModelFactory(getCompatibleApps(), getShareUrlConstructor(), new ShareExpirityDecider(), getSharesRepository(), provideTrackerHelperProvider.get());
  }

  private FaqConfig getFaqConfig() {
    return new FaqConfig(provideApplicationContextProvider.get());
  }

}
