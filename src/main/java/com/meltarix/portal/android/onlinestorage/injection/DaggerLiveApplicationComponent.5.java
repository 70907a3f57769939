package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.os.Handler;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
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
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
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
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.workers.AppSettingsCocosWorker;
import com.meltarix.portal.android.onlinestorage.workers.DownloadPclConfigWorker;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger component for the live application graph. Getters that read a Provider field hand out
 * whatever that provider yields, which may be a shared instance. Getters that call "new" build a
 * fresh object on every call, so callers must not rely on identity between two calls.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * The Provider fields are assigned outside this class body shown here. Each getter that
   * dereferences one throws NullPointerException if it runs before that field is set.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<PresenterProvider> providePresenterProvider;

  private Provider<ResourceHelper> provideResourceHelperProvider;

  private Provider<CrashReporter> provideCrashReporterProvider;

  private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<Directories> provideDirectoriesProvider;

  private Provider<AutoUploadManager> autoUploadManagerProvider;

  private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

  private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

  private Provider<TransferDatabaseHelper> provideTransferDatabaseHelperProvider;

  private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

  private Provider<Handler> provideMainThreadHandlerProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<VideoCacheProvider> videoCacheProvider;

  private Provider<TimelineStoreProvider> timelineStoreProvider;

  private Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

  private Provider<HostApi> provideHostApiProvider;

  @Override
  public Tracker getTracker() {
    return provideTrackerHelperProvider.get();
  }

  @Override
  public AutoUploadManager getAutoUploadManager() {
    return autoUploadManagerProvider.get();
  }

  /**
   * Builds a new AutoUploadEnabler on every call. Its collaborators come from the providers, so
   * they follow each provider's own scoping, while the last argument comes from
   * getBackupFolderHelperTools().
   */
  @Override
  public AutoUploadEnabler getAutoUploadEnabler() {
    // The argument order must match the AutoUploadEnabler constructor exactly. Several parameters
    // are distinct types, but reordering two of the same type would compile and wire the wrong
    // object.
    return new AutoUploadEnabler(
        provideSystemPermissionProvider.get(),
        provideOnlineStorageAccountManagerProvider.get(),
        providerTransferQueueHelperProvider.get(),
        autoUploadManagerProvider.get(),
        provideBackupFolderCacheProvider.get(),
        provideSyncDatabaseAccessorProvider.get(),
        getBackupFolderHelperTools());
  }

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

  @Override
  public Context getContext() {
    return provideApplicationContextProvider.get();
  }

  /**
   * Returns a new AppSettingsPreferences each time, with a new PreferencesToRxJavaConverter. Two
   * calls never share a converter instance.
   */
  @Override
  public AppSettingsPreferences getAppSettingsPreferences() {
    return new AppSettingsPreferences(
        provideApplicationContextProvider.get(),
        new PreferencesToRxJavaConverter()
    );
  }

  /**
   * A new TrafficControlConfig is created per call from the application context. Any state it
   * keeps in memory is not shared between callers.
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
   * A new CustomTabsLauncher per call, built with no dependencies.
   */
  @Override
  public CustomTabsLauncher getCustomTabsLauncher() {
    return new CustomTabsLauncher();
  }

  /**
   * Goes through QuotaNetworkExecutor_Factory.newInstance instead of a held provider, so each call
   * yields a new executor. The session controller comes from getSessionController() at call time,
   * and the HTTP client comes from the shared OkHttpClient provider.
   */
  @Override
  public QuotaNetworkExecutor getQuotaNetworkExecutor() {
    // Argument order is context, HTTP client, session controller, matching the factory's
    // newInstance signature.
    return QuotaNetworkExecutor_Factory.newInstance(
        provideApplicationContextProvider.get(),
        provideOkHttpClientProvider.get(),
        getSessionController());
  }

  @Override
  public ApplyAppSettingsCommandProvider getApplyAppSettingsCommandProvider() {
    return applyAppSettingsCommandProvider.get();
  }

  /**
   * A new RegistrationConfig is created per call from the application context.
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
   * Returns a new ModuleDataCleaner per call. It receives every store that holds module data:
   * timeline store and item database, account manager, auto-upload manager, sync database,
   * transfer database, video cache, and the cloud core cleaner. A new data store that should be
   * wiped needs to be passed here too.
   */
  @Override
  public ModuleDataCleaner getModuleDataCleaner() {
    // Each provider is resolved at the moment of this call, so the cleaner works on the instances
    // current then, not on ones cached earlier.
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
   * Each inject(...) overload delegates to a matching private inject method that fills the
   * target's injected members. The target must already be constructed; for Android components this
   * is usually done early in their lifecycle, before the fields are read.
   */
  @Override
  public void inject(BackupFolderListActivity BackupFolderListActivity) {
    injectBackupFolderListActivity(BackupFolderListActivity);
  }

  @Override
  public void inject(BackupFolderListPresenter BackupFolderListPresenter) {
    injectBackupFolderListPresenter(BackupFolderListPresenter);
  }

  /**
   * MediaUploader gets its dependencies through member injection instead of constructor injection,
   * so its fields stay unset until this call.
   */
  @Override
  public void inject(MediaUploader MediaUploader) {
    injectMediaUploader(MediaUploader);
  }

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

  @Override
  public void inject(BootReceiver BootReceiver) {
    injectBootReceiver(BootReceiver);
  }

  /**
   * UploadItem and DownloadItem are plain transfer objects injected one by one. Every item created
   * needs this call before it uses any injected field.
   */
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

  /**
   * TransferNotificationBuilder is member-injected like the other components, so it has no
   * injected collaborators until inject is called on it.
   */
  @Override
  public void inject(TransferNotificationBuilder TransferNotificationBuilder) {
    injectTransferNotificationBuilder(TransferNotificationBuilder);
  }

  /**
   * The upload and download transfer classes are injected per instance, like the items they carry.
   */
  @Override
  public void inject(CGateUploadTransfer CGateUploadTransfer) {
    injectCGateUploadTransfer(CGateUploadTransfer);
  }

  @Override
  public void inject(CGateDownloadTransfer CGateDownloadTransfer) {
    injectCGateDownloadTransfer(CGateDownloadTransfer);
  }

  /**
   * Although named as a module, AppSettingsModule is a member-injection target here, not a
   * provider of bindings.
   */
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
   * FileModule and FullRestFSClientImpl receive dependencies through member injection too, so code
   * that builds them must call inject before use.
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

  /**
   * DeleteAccountCommand is member-injected. Running it before inject leaves its injected fields
   * null.
   */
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

  /**
   * The parameter shares its type's name, so inside this method the identifier refers to the
   * variable. The same holds for every other inject overload here.
   */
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

  /**
   * Worker classes are injected by hand because they are not built by this graph. Each worker has
   * to call inject itself before it does work.
   */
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

  @Override
  public void inject(PclDisplayer PclDisplayer) {
    injectPclDisplayer(PclDisplayer);
  }

  /**
   * A receiver is created by the system for each broadcast, so inject has to run again on every
   * new instance.
   */
  @Override
  public void inject(OnModuleAppUpdateReceiver OnModuleAppUpdateReceiver) {
    injectOnModuleAppUpdateReceiver(OnModuleAppUpdateReceiver);
  }
}
