/*
 * Declares the entry points of an object graph for this module. Each inject overload takes an
 * already created object, such as a fragment, activity, service, worker, view holder or helper,
 * and fills in the dependencies it declares. Each getter returns an object of its declared type to
 * code that asks for it directly. Any member filled by an inject call is available only after that
 * call returns, so the call has to come before the object first uses those members.
 */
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
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.advertising.loginwizard.AutoUploadLoginWizardStep;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingFragment;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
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
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.NavigationManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.ExoPlayerWrapper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutoUploadEnabler;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosWorker;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.BackupDialog;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFilterFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchResultsActivity;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchSuggestionsFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightOverlay;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;
import com.meltarix.portal.android.onlinestorage.workers.AppSettingsCocosWorker;
import com.meltarix.portal.android.onlinestorage.workers.DownloadPclConfigWorker;
import com.meltarix.portal.android.onlinestorage.workers.DownloadServiceStartingWorker;
import com.meltarix.portal.android.onlinestorage.workers.UploadQueueRetryingWorker;
import com.meltarix.portal.android.onlinestorage.workers.UploadServiceStartingWorker;

import okhttp3.OkHttpClient;

/**
 * Suppresses PMD's ExcessivePublicCount rule, which the long list of public methods below would
 * otherwise trigger.
 */
@SuppressWarnings("PMD.ExcessivePublicCount")
public interface ApplicationComponent {
    /**
     * inject is overloaded per target type, and Java picks the overload at compile time from the
     * argument's declared type. Passing an object through a variable of a more general type
     * therefore reaches that type's overload, even when the runtime object has its own overload
     * here.
     */
    void inject(SmartDriveFragment smartDriveFragment);

    void inject(ResourceListFragment resourceListFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(AboutPreferenceFragment aboutPreferenceFragment);

    void inject(TargetOperationActivity targetOperationActivity);

    void inject(MediaBackupService mediaBackupService);

    /**
     * Injection targets here are not limited to UI classes; data items such as this one and
     * DownloadItem are filled the same way.
     */
    void inject(UploadItem uploadItem);

    void inject(TargetResourceListFragment targetResourceListFragment);

    void inject(ResourceNameDialogFragment resourceNameDialogFragment);

    void inject(AutouploadPreferenceFragment autouploadPreferenceFragment);

    void inject(ExifDataManager exifDataManager);

    void inject(ResourceBrowserActivity resourceBrowserActivity);

    void inject(TransferNotificationManager transferNotificationManager);

    void inject(ExternalSharesFragment externalSharesFragment);

    /**
     * ApplyAppSettingsCommandProvider is both an injection target here and a provided type
     * returned by getApplyAppSettingsCommandProvider.
     */
    void inject(ApplyAppSettingsCommandProvider applyAppSettingsCommandProvider);

    void inject(BackupFolderListPresenter backupFolderListPresenter);

    void inject(SearchFragment searchFragment);

    void inject(TimelineFragment timelineFragment);

    void inject(UiManager uiManager);

    void inject(TimelineSearchSpotlightOverlay timelineSearchSpotlightOverlay);

    void inject(TrashListFragment trashListFragment);

    void inject(PclDisplayer pclDisplayer);

    /**
     * The target type is the implementation class itself, so the argument's declared type has to
     * be FullRestFSClientImpl for this overload to be chosen.
     */
    void inject(FullRestFSClientImpl fullRestFSClient);

    void inject(ResourceBrowserFragment resourceBrowserFragment);

    void inject(TimelineSearchResultsActivity timelineSearchResultsActivity);

    void inject(ContentManager contentManager);

    void inject(NavigationManager navigationManager);

    void inject(StableTimelineFragment stabilizeTimelineFragment);

    void inject(DownloadPclConfigWorker downloadPclConfigWorker);

    void inject(GeneralPreferencesActivity generalPreferencesActivity);

    void inject(AutouploadPreferencesPresenter autouploadPreferencesPresenter);

    void inject(ExplorerFragment explorerFragment);

    void inject(TimelineSearchSuggestionsFragment timelineSearchSuggestionsFragment);

    void inject(QueueWorkerService queueWorkerService);

    void inject(ExoPlayerWrapper exoPlayerWrapper);

    void inject(TimelineSectionWithStatusViewHolder timelineSectionWithStatusViewHolder);

    void inject(VideoPlayerFragment videoPlayerFragment);

    void inject(ImagePreviewFragment imagePreviewFragment);

    void inject(BackupFolderListActivity backupFolderListActivity);

    void inject(DownloadService downloadService);

    void inject(MediaUploader mediaUploader);

    void inject(ShareDetailActivity shareDetailActivity);

    void inject(ExternalShareFragment externalShareFragment);

    void inject(CGateUploadTransfer cGateUploadTransfer);

    void inject(FileActionsManager fileActionsManager);

    void inject(MediaDetailFragment mediaDetailFragment);

    void inject(ExternalShareActivity externalShareActivity);

    void inject(BadCredentialsDialog badCredentialsDialog);

    void inject(ForceUpdateFragment forceUpdateFragment);

    void inject(AccountStateAwareActivity accountStateAwareActivity);

    void inject(DownloadQueueFragment downloadQueueFragment);

    void inject(MonitoringLogWorker monitoringLogWorker);

    void inject(AppSettingsModule appSettingsModule);

    /**
     * AppSettingsPreferences also appears as a provided type through getAppSettingsPreferences.
     */
    void inject(AppSettingsPreferences appSettingsPreferences);

    void inject(PrepareFilesToUploadFragment prepareFilesToUploadFragment);

    void inject(TransferNotificationBuilder transferNotificationBuilder);

    void inject(BulkUploadService bulkUploadService);

    void inject(SharingPickerFragment sharingPickerFragment);

    void inject(DownloadItem downloadItem);

    /**
     * Declared separately from the overloads for ResourceListFragment, TargetResourceListFragment
     * and TrashListFragment; which one runs depends only on the declared type at the call site.
     */
    void inject(BaseResourceListFragment baseResourceListFragment);

    void inject(BootReceiver bootReceiver);

    void inject(UpsellingPerformer upsellingPerformer);

    void inject(TimelineSearchFilterFragment timelineSearchFilterFragment);

    void inject(DeleteAccountConfirmationFragment deleteAccountConfirmationFragment);

    void inject(ConfirmationDialogFragment confirmationDialogFragment);

    void inject(MediaBrowserActivity mediaBrowserActivity);

    void inject(TransferService transferService);

    void inject(HelpAndFeedbackFragment helpAndFeedbackFragment);

    void inject(FaqCocosWorker faqCocosWorker);

    void inject(BulkDownloadService bulkDownloadService);

    void inject(OnboardingFragment onboardingFragment);

    void inject(NotificationPreferencesFragment notificationPreferencesFragment);

    void inject(OnModuleAppUpdateReceiver onModuleAppUpdateReceiver);

    void inject(CGateDownloadTransfer cGateDownloadTransfer);

    void inject(FileModule fileModule);

    /**
     * AutoUploadManager can be filled through this overload and is also returned by
     * getAutoUploadManager.
     */
    void inject(AutoUploadManager autoUploadManager);

    void inject(OnboardingActivity onboardingActivity);

    void inject(TargetViewHolder targetViewHolder);

    void inject(ExternalShareListViewHolder externalShareListViewHolder);

    void inject(UploadQueueFragment uploadQueueFragment);

    void inject(SearchActivity searchActivity);

    void inject(MediaStoreHelper mediaStoreHelper);

    void inject(MediaDetailActivity mediaDetailActivity);

    void inject(GeneralPreferenceFragment generalPreferenceFragment);

    void inject(AppSettingsCocosWorker appSettingsCocosWorker);

    void inject(PushAnnouncementDialog pushAnnouncementDialog);

    void inject(BackupFolderManager backupFolderManager);

    void inject(SortOrderDialog sortOrderDialog);

    void inject(SharingPickerActivity sharingPickerActivity);

    void inject(SharesFragment sharesFragment);

    void inject(ResourceViewHolder resourceViewHolder);

    void inject(InternalSharesFragment internalSharesFragment);

    void inject(DeleteAccountCommand deleteAccountCommand);

    void inject(DownloadServiceStartingWorker downloadServiceStartingWorker);

    void inject(UploadServiceStartingWorker uploadServiceStartingWorker);

    void inject(NotificationIntentHandlingService notificationIntentHandlingService);

    void inject(ResourceGridViewHolder resourceGridViewHolder);

    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(VideoPreviewFragment videoPreviewFragment);

    void inject(InternalShareListViewHolder internalShareListViewHolder);

    void inject(OpenShareInBrowserFragment openShareInBrowserFragment);

    void inject(AutoUploadLoginWizardStep autoUploadLoginWizardStep);

    void inject(AttentionMessageOnboardingFragment attentionMessageOnboardingFragment);

    void inject(AccountInfoActivity accountInfoActivity);

    void inject(AutoUploadResumingWorker autoUploadResumingWorker);

    void inject(BackupDialog backupDialog);

    void inject(UploadQueueRetryingWorker uploadQueueRetryingWorker);

    void inject(TargetOperationConflictResolutionDialogFragment targetOperationConflictResolutionDialogFragment);

    void inject(MediaContentObserverJobService mediaContentObserverJobService);

    void inject(UpsellingPreferences upsellingPreferences);

    /**
     * Declared alongside the overloads for more specific activity types; as with all overloads
     * here, the static type at the call site selects which one runs.
     */
    void inject(BaseFileListActivity baseFileListActivity);

    /**
     * Each getter takes no arguments and returns an object of its declared type. Whether repeated
     * calls return the same instance depends on the implementing graph, not on this interface.
     */
    HostApi getHostApi();

    Context getContext();

    CrashReporter getCrashReporter();

    Directories getDirectories();

    Handler getMainThreadHandler();

    Tracker getTracker();

    ApplyAppSettingsCommandProvider getApplyAppSettingsCommandProvider();

    RegistrationConfig getRegistrationConfig();

    FileNotificationManager getFileNotificationManager();

    AppSettingsPreferences getAppSettingsPreferences();

    PresenterProvider getPresenterProvider();

    TransferQueueHelper getTransferQueueHelper();

    OnlineStorageAccountManager getOnlineStorageAccountManager();

    ModuleDataCleaner getModuleDataCleaner();

    AutoUploadManager getAutoUploadManager();

    ResourceHelper getResourceHelper();

    AutoUploadEnabler getAutoUploadEnabler();

    /**
     * Exposes an OkHttp client, so HTTP code can use the client configured by the graph instead of
     * building its own.
     */
    OkHttpClient getOkHttpClient();

    TrafficControlConfig getTrafficControlConfig();

    QuotaNetworkExecutor getQuotaNetworkExecutor();

    CustomTabsLauncher getCustomTabsLauncher();
}
