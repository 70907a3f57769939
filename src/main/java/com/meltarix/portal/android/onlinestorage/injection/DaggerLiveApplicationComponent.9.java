package com.meltarix.portal.android.onlinestorage.injection;

import android.content.SharedPreferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaContentObserverJobService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObserverExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosWorker;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerAdapter;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.workers.AppSettingsCocosWorker;
import com.meltarix.portal.android.onlinestorage.workers.AppSettingsCocosWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.workers.DownloadPclConfigWorker;
import com.meltarix.portal.android.onlinestorage.workers.DownloadPclConfigWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.workers.UploadQueueRetryingWorker;
import com.meltarix.portal.android.onlinestorage.workers.UploadQueueRetryingWorker_MembersInjector;

import javax.inject.Provider;

/**
 * Generated injector that wires dependencies into Android components such as fragments,
 * activities, services, workers and receivers.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Each Provider field is read through get() at injection time, never once up front, so every
   * target gets whatever its provider hands out at that moment. Whether that object is shared
   * across targets depends on the provider's binding, not on this class.
   */
  private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

  private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private Provider<AutoUploadManager> autoUploadManagerProvider;

  private Provider<AutoUploadUiState> autoUploadUiStateProvider;

  private Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

  private Provider<FaqCommandProvider> faqCommandProvider;

  private Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<HostApi> provideHostApiProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

  private Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

  /**
   * Fills the fields of a VideoPreviewFragment that already exists and returns the same instance
   * for chaining. Members are set in place, so the caller has to pass the real fragment object,
   * not a copy.
   */
  private VideoPreviewFragment injectVideoPreviewFragment(VideoPreviewFragment instance) {
    // Runs the injector for the shared base fragment before the VideoPreviewFragment setters, so
    // members declared on the base class are filled first, then the subclass's own fields.
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    VideoPreviewFragment_MembersInjector.injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    VideoPreviewFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    // Exception helpers come from a getter on this component rather than a stored provider field,
    // so each call produces its value fresh here instead of reading a cached provider.
    VideoPreviewFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  /**
   * Sets the host API, a custom tabs launcher, the development config and the tracker on an
   * existing AboutPreferenceFragment.
   */
  private AboutPreferenceFragment injectAboutPreferenceFragment(AboutPreferenceFragment instance) {
    AboutPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    // Each call builds a new CustomTabsLauncher, so this fragment never shares a launcher with
    // HelpAndFeedbackFragment or with an earlier instance of itself.
    AboutPreferenceFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    AboutPreferenceFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    AboutPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * Wires the job service with a command executor, auto backup advertising, a permission checker
   * and backup folder tools. The backup folder tools come from a getter, the same one
   * MediaBackupService uses.
   */
  private MediaContentObserverJobService injectMediaContentObserverJobService(
      MediaContentObserverJobService instance) {
    MediaContentObserverJobService_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    MediaContentObserverJobService_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    MediaContentObserverJobService_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    MediaContentObserverJobService_MembersInjector.injectBackupFolderHelperTools(instance, getBackupFolderHelperTools());
    return instance;
  }

  /**
   * This dialog only needs the account manager, and it gets the same provider binding the other
   * account-aware screens use.
   */
  private TargetOperationConflictResolutionDialogFragment injectTargetOperationConflictResolutionDialogFragment(
      TargetOperationConflictResolutionDialogFragment instance) {
    TargetOperationConflictResolutionDialogFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * The advertising content observer and the backup folder tools are made through getters on each
   * call, while the media observer executor comes from its provider field.
   */
  private MediaBackupService injectMediaBackupService(MediaBackupService instance) {
    MediaBackupService_MembersInjector.injectAutoBackupAdvertisingContentObserver(instance, getAutoBackupAdvertisingContentObserver());
    MediaBackupService_MembersInjector.injectMediaObserverExecutor(instance, mediaObserverExecutorProvider.get());
    MediaBackupService_MembersInjector.injectBackupFolderHelperTools(instance, getBackupFolderHelperTools());
    return instance;
  }

  /**
   * The only dependency is the PCL configuration, and it is produced by a getter every time a
   * worker is injected.
   */
  private DownloadPclConfigWorker injectDownloadPclConfigWorker(DownloadPclConfigWorker instance) {
    DownloadPclConfigWorker_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
    return instance;
  }

  /**
   * This confirmation fragment only receives the account manager.
   */
  private DeleteAccountConfirmationFragment injectDeleteAccountConfirmationFragment(
      DeleteAccountConfirmationFragment instance) {
    DeleteAccountConfirmationFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * The command provider is set on the worker before the worker runs; it has no other injected
   * members.
   */
  private AppSettingsCocosWorker injectAppSettingsCocosWorker(AppSettingsCocosWorker instance) {
    AppSettingsCocosWorker_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
    return instance;
  }

  /**
   * Of the share screens this one takes the most dependencies: file handling, a view model
   * factory, the account manager, exception handling, the host API, tracking and a device
   * performance indicator.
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

  /**
   * SharesFragment only receives the tracker here.
   */
  private SharesFragment injectSharesFragment(SharesFragment instance) {
    SharesFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * Injects the base activity members first, then the media browser's tracker, download URLs,
   * exception helper, resource repository and timeline event bus.
   */
  private MediaBrowserActivity injectMediaBrowserActivity(MediaBrowserActivity instance) {
    // AccountStateAwareActivity is the base of MediaBrowserActivity, and its account manager is
    // set before the activity's own members, the same base-first order used for
    // VideoPreviewFragment.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    MediaBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    MediaBrowserActivity_MembersInjector.injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    MediaBrowserActivity_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    MediaBrowserActivity_MembersInjector.injectResourceRepository(instance, getResourceRepository());
    // The timeline event bus comes from the same provider that other consumers of
    // TimelineAlteredEventBus would use, which is what lets a change made here reach listeners
    // elsewhere if the binding is shared.
    MediaBrowserActivity_MembersInjector.injectTimelineAlteredEventBus(instance, timelineAlteredEventBusProvider.get());
    return instance;
  }

  /**
   * Sets thirteen members on the timeline fragment. The order carries no dependency, since each
   * value is taken on its own, but every setter must run before the fragment uses its fields.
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
   * Search gets most of the same collaborators as the timeline, plus its own view model factory.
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

  /**
   * SearchActivity only receives the account manager and the tracker.
   */
  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SearchActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * The dialog gets its event bus from the shared provider field, so whoever else draws from that
   * provider can hear its events, if the binding is shared.
   */
  private ResourceNameDialogFragment injectResourceNameDialogFragment(ResourceNameDialogFragment instance) {
    ResourceNameDialogFragment_MembersInjector.injectResourceNameDialogEventBus(instance, resourceNameDialogEventBusProvider.get());
    return instance;
  }

  private SharingPickerActivity injectSharingPickerActivity(SharingPickerActivity instance) {
    // Of everything here, SharingPickerActivity only receives the account manager declared on its
    // AccountStateAwareActivity base; it gets nothing of its own from this component.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * Sets the log store, the remote logger config and the account manager so the worker can send
   * monitoring logs.
   */
  private MonitoringLogWorker injectMonitoringLogWorker(MonitoringLogWorker instance) {
    MonitoringLogWorker_MembersInjector.injectMonitoringLogStore(instance, getMonitoringLogStore());
    MonitoringLogWorker_MembersInjector.injectRemoteLoggerConfig(instance, getRemoteLoggerConfig());
    MonitoringLogWorker_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * The receiver gets shared preferences, the sync database helper, a fresh camera folder detector
   * and the push announcement.
   */
  private OnModuleAppUpdateReceiver injectOnModuleAppUpdateReceiver(OnModuleAppUpdateReceiver instance) {
    OnModuleAppUpdateReceiver_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    OnModuleAppUpdateReceiver_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
    // A new CameraFolderDetector is built for every receiver that gets injected; nothing in this
    // component holds on to it.
    OnModuleAppUpdateReceiver_MembersInjector.injectCameraFolderDetector(instance, new CameraFolderDetector());
    OnModuleAppUpdateReceiver_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    return instance;
  }

  /**
   * ResourceBrowserActivity only receives the tracker here.
   */
  private ResourceBrowserActivity injectResourceBrowserActivity(ResourceBrowserActivity instance) {
    ResourceBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * Fills the sharing picker with its adapters, tracking, file handling, a view model factory and
   * share labels.
   */
  private SharingPickerFragment injectSharingPickerFragment(SharingPickerFragment instance) {
    // Two separate SharingPickerAdapter instances are built, one per field, so the two lists never
    // share an adapter or its item state. Passing one instance to both setters would bind a single
    // adapter to both lists.
    SharingPickerFragment_MembersInjector.injectAppsListAdapter(instance, new SharingPickerAdapter());
    SharingPickerFragment_MembersInjector.injectAppsListForBinaryAdapter(instance, new SharingPickerAdapter());
    SharingPickerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SharingPickerFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    SharingPickerFragment_MembersInjector.injectViewModelFactory(instance, getSharingPickerViewModelFactory());
    SharingPickerFragment_MembersInjector.injectLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  /**
   * Sets the FAQ config, the host API, the tracker, a mail composer for feedback and a fresh
   * custom tabs launcher.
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
   * Only the FAQ command provider is set.
   */
  private FaqCocosWorker injectFaqCocosWorker(FaqCocosWorker instance) {
    FaqCocosWorker_MembersInjector.injectCommandProvider(instance, faqCommandProvider.get());
    return instance;
  }

  /**
   * The retry worker needs both the transfer queue helper and the auto upload manager.
   */
  private UploadQueueRetryingWorker injectUploadQueueRetryingWorker(UploadQueueRetryingWorker instance) {
    UploadQueueRetryingWorker_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadQueueRetryingWorker_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    return instance;
  }

  /**
   * Only the auto upload manager is set, taken from the same provider field as the upload retry
   * worker's.
   */
  private AutoUploadResumingWorker injectAutoUploadResumingWorker(AutoUploadResumingWorker instance) {
    AutoUploadResumingWorker_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    return instance;
  }

  /**
   * Only the tracker is set on the onboarding activity.
   */
  private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
    OnboardingActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }
}
