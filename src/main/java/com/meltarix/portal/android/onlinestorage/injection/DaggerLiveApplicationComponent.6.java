package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.loginwizard.AutoUploadLoginWizardStep;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingFragment;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SingleEventStoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListFinishedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosWorker;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.BackupDialog;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFilterFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchSuggestionsFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightOverlay;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.workers.UploadQueueRetryingWorker;

import javax.inject.Provider;

/**
 * Dagger-generated live application component: the inject entry points and the private helpers that
 * fill the members of activities, fragments, presenters, uploaders and view holders from the provided
 * dependencies.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

    /**
     * Every field below is a javax.inject.Provider, so each get() call asks the provider for an
     * instance at that moment. Whether two calls return the same object depends on the provider's
     * scope, which is set when these fields are assigned.
     */
    private Provider<Context> provideApplicationContextProvider;

    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

    private Provider<PresenterProvider> providePresenterProvider;

    private Provider<AutoUploadManager> autoUploadManagerProvider;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<BackupFolderListFinishedEventBus> backupFolderListFinishedEventBusProvider;

    private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

    private Provider<CancellableExecutor> provideTransferServiceExecutorProvider;

    private Provider<SystemPermission> provideSystemPermissionProvider;

    private Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider;

    private Provider<PCLProvider> providePCLProvider;

    private Provider<HostApi> provideHostApiProvider;

    private Provider<TransferHelper> transferHelperProvider;

    private Provider<Tracker> provideTrackerHelperProvider;

    /**
     * Despite the "providerTransferQueueHelper" prefix, this field is a provider like the others.
     * It is read by each of the resource list injectors.
     */
    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    private Provider<ResourceHelper> provideResourceHelperProvider;

    /**
     * Each public inject method delegates to a private inject helper for the same type. Those
     * helpers are not among the methods here, so what each one sets cannot be read from this class
     * section.
     */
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

    /**
     * The parameter is named as a view model, but the type being injected is
     * ExternalShareListViewHolder.
     */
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

    /**
     * The parameter is named as a push notifications fragment, but the type is
     * NotificationPreferencesFragment.
     */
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
     * The members of the AccountStateAwareActivity superclass are filled first, then those
     * declared on BackupFolderListActivity. The presenter provider and tracker are read from their
     * providers fresh on each call.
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
     * All five members are set through field injection after construction, so the presenter's
     * constructor must not use any of them. Before this method runs they are still null.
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
        // The backup folder helper tools come from a helper method, not a provider field. Each
        // injection gets whatever that method builds.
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
     * MediaUploader receives the sync database, transfer executor, auto-upload manager, permission
     * check, account manager, backup tracking and permission-revoked event bus. Code in the
     * uploader that runs before this method returns sees all of them as null.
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
        // Backup tracking comes from a helper method, not a provider field, unlike the other
        // members of the uploader.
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
     * Only the account manager and the login helper are filled here. The login helper is built by
     * getLoginHelper on each call.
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
     * TargetOperationActivity is filled through the BaseFileListActivity injectors, which means it
     * takes the same two members as its superclass. If BaseFileListActivity gains a member, this
     * method must gain the matching call too.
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
     * The transfer helper comes from a provider, while the file import helper is built through
     * getFileImportHelper.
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
     * The display code needs both the PCL provider and the host API. Both are read from their
     * providers each time an instance is injected.
     */
    private PclDisplayer injectPclDisplayer(PclDisplayer instance) {
        PclDisplayer_MembersInjector.injectPclProvider(instance, providePCLProvider.get());
        PclDisplayer_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        return instance;
    }

    private ResourceListFragment injectResourceListFragment(ResourceListFragment instance) {
        // These base-class steps repeat injectBaseResourceListFragment one for one, rather than
        // calling it. Any member added to the base fragment has to be added to every copy,
        // including the trash list, or that subclass will see null.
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
        // The subclass members come after the base class members. This follows the usual injection
        // order, where superclass fields are filled before subclass fields.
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
        // The account manager is injected twice, once above into the BaseResourceListFragment
        // member and once here into the ResourceListFragment member. These are two separate
        // fields, so dropping either call leaves one of them null.
        ResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(
                instance,
                provideOnlineStorageAccountManagerProvider.get()
        );
        return instance;
    }

    /**
     * The view model factory is injected before the other members, but that order does not matter:
     * field injection completes before the fragment can use any of them. The device performance
     * indicator, file handler and exception helper come from the same helper methods the list
     * fragments use.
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
     * The tracker comes from the shared provider, while the share-expiry decider is created fresh
     * for each view holder.
     */
    private ResourceGridViewHolder injectResourceGridViewHolder(ResourceGridViewHolder instance) {
        ResourceGridViewHolder_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        // ShareExpirityDecider is built with new here on each call, not taken from a provider.
        // Every view holder therefore gets its own decider, and swapping in another implementation
        // means changing this line, not a module.
        ResourceGridViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
        return instance;
    }

    /**
     * This fills only the members declared on BaseResourceListFragment. Subclasses such as
     * ResourceListFragment and TrashListFragment have their own methods that repeat these steps
     * and then add their own members.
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
        // This is the only member the trash list adds on top of the base list fragment members
        // injected above it. Those base members must still be injected here, because this method
        // does not go through injectBaseResourceListFragment.
        TrashListFragment_MembersInjector.injectConfirmationDialogEventBus(
                instance,
                confirmationDialogEventBusProvider.get()
        );
        return instance;
    }

}
