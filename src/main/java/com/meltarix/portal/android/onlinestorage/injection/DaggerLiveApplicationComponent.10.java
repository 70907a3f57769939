package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.advertising.loginwizard.AutoUploadLoginWizardStep;
import com.meltarix.portal.android.onlinestorage.advertising.loginwizard.AutoUploadLoginWizardStep_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingFragment;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.NavigationManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListFinishedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.ExoPlayerWrapper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.BackupDialog;
import com.meltarix.portal.android.onlinestorage.search.timeline.BackupDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFilterFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFilterFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchSuggestionsFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchSuggestionsFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightOverlay;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightOverlay_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.workers.DownloadServiceStartingWorker;
import com.meltarix.portal.android.onlinestorage.workers.UploadServiceStartingWorker;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Provider fields are not final, so they can be assigned after construction. Every injectX
   * method reads them, so none may be called before they are all set.
   */
  private Provider<AutoUploadManager> autoUploadManagerProvider;

  private Provider<AutoUploadUiState> autoUploadUiStateProvider;

  private Provider<BackupFolderListFinishedEventBus> backupFolderListFinishedEventBusProvider;

  private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<HostApi> provideHostApiProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

  private Provider<VideoCacheProvider> videoCacheProvider;

  /**
   * Kept as fields because the getX helpers used by the inject methods build their objects from
   * these modules at injection time rather than through a Provider.
   */
  private final SmartDriveModule smartDriveModule;

  private final ApplicationModule applicationModule;

  /**
   * Fields are set in a fixed order. The icon setter is created fresh with new on each call, so
   * every dialog gets its own AutoUploadUiStateIconSetter. The auto-upload state, manager and
   * account manager come from providers and may be shared with other screens.
   */
  private BackupDialog injectBackupDialog(BackupDialog instance) {
    BackupDialog_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    BackupDialog_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    BackupDialog_MembersInjector.injectIconSetter(instance, new AutoUploadUiStateIconSetter());
    BackupDialog_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    BackupDialog_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  private TimelineSectionWithStatusViewHolder injectTimelineSectionWithStatusViewHolder(
      TimelineSectionWithStatusViewHolder instance) {
    // Runs every time a view holder is bound for injection. The new AutoUploadUiStateIconSetter
    // here costs one allocation per view holder, not one per list.
    TimelineSectionWithStatusViewHolder_MembersInjector.injectBackupIconSetter(instance, new AutoUploadUiStateIconSetter());
    TimelineSectionWithStatusViewHolder_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    return instance;
  }

  private StableTimelineFragment injectStableTimelineFragment(StableTimelineFragment instance) {
    // The getX helpers used here (snackbar, exception helper, view model factory, PCL executor and
    // displayer, file handler, monitoring) are called once per fragment instance. They build or
    // look up their objects on each injection instead of reading a stored field.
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

  private VideoPlayerFragment injectVideoPlayerFragment(VideoPlayerFragment instance) {
    // The video cache and the OkHttp client both come from providers. If those are scoped, a
    // recreated player fragment reuses the same cache and connection pool and does not open new
    // ones.
    VideoPlayerFragment_MembersInjector.injectVideoCacheProvider(instance, videoCacheProvider.get());
    VideoPlayerFragment_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    return instance;
  }

  private SortOrderDialog injectSortOrderDialog(SortOrderDialog instance) {
    SortOrderDialog_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SortOrderDialog_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  private ExplorerFragment injectExplorerFragment(ExplorerFragment instance) {
    ExplorerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    ExplorerFragment_MembersInjector.injectExplorerViewModelProvider(instance, getExplorerViewModelProvider());
    ExplorerFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ExplorerFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    ExplorerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  private ExternalShareActivity injectExternalShareActivity(ExternalShareActivity instance) {
    ExternalShareActivity_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    ExternalShareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ExternalShareActivity_MembersInjector.injectShareUrlConstructor(instance, getShareUrlConstructor());
    ExternalShareActivity_MembersInjector.injectUserInfoRepository(instance, getUserInfoRepository());
    return instance;
  }

  private ExternalShareListViewHolder injectExternalShareListViewHolder(
      ExternalShareListViewHolder instance) {
    // ShareExpirityDecider is built directly with new, so each view holder holds its own instance.
    // Only the labels provider goes through a getter.
    ExternalShareListViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    ExternalShareListViewHolder_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  private ExternalSharesFragment injectExternalSharesFragment(ExternalSharesFragment instance) {
    ExternalSharesFragment_MembersInjector.injectExternalSharesViewModelFactory(instance, getExternalSharesViewModelFactory());
    ExternalSharesFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ExternalSharesFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ExternalSharesFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  private InternalShareListViewHolder injectInternalShareListViewHolder(
      InternalShareListViewHolder instance) {
    // The expiry decider is set through ResourceViewHolder_MembersInjector, not the internal-share
    // injector. That field is declared on the ResourceViewHolder supertype, while the labels
    // provider belongs to InternalShareListViewHolder itself.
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

  private ConfirmationDialogFragment injectConfirmationDialogFragment(
      ConfirmationDialogFragment instance) {
    ConfirmationDialogFragment_MembersInjector.injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    return instance;
  }

  private TimelineSearchFilterFragment injectTimelineSearchFilterFragment(
      TimelineSearchFilterFragment instance) {
    TimelineSearchFilterFragment_MembersInjector.injectTimelineSearchResultsViewModelFactory(instance, getTimelineSearchFilterViewModelFactory());
    TimelineSearchFilterFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private ResourceBrowserFragment injectResourceBrowserFragment(ResourceBrowserFragment instance) {
    // Supertype fields from BaseResourceListFragment are injected first and the subclass field
    // last, in the same order Dagger uses for inherited members. Code in the subclass's own
    // injection can therefore rely on the base fields already being set.
    BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    // The injected Context comes from the application-context provider, not from the fragment's
    // activity. It stays valid after the fragment is detached, but it must not be used for UI that
    // needs an activity theme.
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

  private NotificationPreferencesFragment injectNotificationPreferencesFragment(
      NotificationPreferencesFragment instance) {
    NotificationPreferencesFragment_MembersInjector.injectCloudPush(instance, getCloudPush());
    return instance;
  }

  private PushAnnouncementDialog injectPushAnnouncementDialog(PushAnnouncementDialog instance) {
    PushAnnouncementDialog_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    return instance;
  }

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

  private AutoUploadLoginWizardStep injectAutoUploadLoginWizardStep(
      AutoUploadLoginWizardStep instance) {
    // Gets the application context, the permission helper, the folder-list event bus, the enabler,
    // the manager and the tracker. All provider-backed values are fetched at injection time, so a
    // step created before the account is ready sees whatever those providers return at that
    // moment.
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

  @Override
  public void inject(TargetViewHolder target) {
  }

  @Override
  public void inject(AppSettingsPreferences target) {
  }

  @Override
  public void inject(ApplyAppSettingsCommandProvider target) {
  }

  @Override
  public void inject(NavigationManager target) {
  }

  @Override
  public void inject(AutoUploadManager target) {
  }

  @Override
  public void inject(BackupFolderManager target) {
  }

  @Override
  public void inject(ExifDataManager target) {
  }

  @Override
  public void inject(ExoPlayerWrapper target) {
  }

  @Override
  public void inject(TransferNotificationManager target) {
  }

  @Override
  public void inject(DownloadServiceStartingWorker target) {
  }

  @Override
  public void inject(UploadServiceStartingWorker target) {
  }

  /**
   * Collects the modules before the component is created. Each setter rejects null at once via
   * checkNotNull, so a null module fails at the call site and not later inside build().
   */
  public static final class Builder {
    private TrackerModule trackerModule;

    private ApplicationModule applicationModule;

    private SmartDriveModule smartDriveModule;

    private Builder() {
    }

    /**
     * Required. build() fails if this was never called.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Optional. If it is not set, build() creates a default TrackerModule.
     */
    public Builder trackerModule(TrackerModule trackerModule) {
      this.trackerModule = Preconditions.checkNotNull(trackerModule);
      return this;
    }

    /**
     * Optional. If it is not set, build() creates a default SmartDriveModule.
     */
    public Builder smartDriveModule(SmartDriveModule smartDriveModule) {
      this.smartDriveModule = Preconditions.checkNotNull(smartDriveModule);
      return this;
    }

    /**
     * Only applicationModule is mandatory, and checkBuilderRequirement throws if it is missing.
     * The other two modules fall back to no-argument instances. Calling build() twice gives two
     * separate components that share the same module objects.
     */
    public LiveApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (trackerModule == null) {
        this.trackerModule = new TrackerModule();
      }
      if (smartDriveModule == null) {
        this.smartDriveModule = new SmartDriveModule();
      }
      return new DaggerLiveApplicationComponent(applicationModule, trackerModule, smartDriveModule);
    }
  }
}
