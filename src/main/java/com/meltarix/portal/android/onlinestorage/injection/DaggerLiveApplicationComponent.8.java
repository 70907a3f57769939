package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SingleEventStoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.modules.FileModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchResultsActivity;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchResultsActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences_MembersInjector;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

// Dagger component: the inject* methods fill each target's injected members from the providers.
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<HostApi> provideHostApiProvider;

  private Provider<FileModule> provideFileModuleProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<NetworkUtils> provideNetworkUtilsProvider;

  private Provider<AutoUploadManager> autoUploadManagerProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<TransferHelper> transferHelperProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<Directories> provideDirectoriesProvider;

  private Provider<ResourceHelper> provideResourceHelperProvider;

  private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  private Provider<OnlineStorageIntentResolver> onlineStorageIntentResolverProvider;

  private Provider<UpsellingPerformer> provideUpsellingPerformerProvider;

  private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

  private Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

  private Provider<UsageMonitoring> usageMonitoringProvider;

  private Provider<SingleEventStoragePermissionRevokedEventBus> singleEventStoragePermissionRevokedEventBusProvider;

  /**
   * Each inject method sets fields on an already-created instance and returns that same instance,
   * so the caller keeps ownership and may chain the result.
   */
  private GeneralPreferenceFragment injectGeneralPreferenceFragment(
      GeneralPreferenceFragment instance) {
    // Preferences come from the same SharedPreferences provider used by UpsellingPreferences, so
    // both read one store only if that provider returns the same object.
    GeneralPreferenceFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    return instance;
  }

  private UiManager injectUiManager(UiManager instance) {
    UiManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    UiManager_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    // getCloudSnackbar() and getExceptionHelper() are called once per injection, so whether
    // UiManager and MediaDetailFragment share these objects depends on what those methods return.
    UiManager_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    UiManager_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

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

  private NavigationDrawerFragment injectNavigationDrawerFragment(
      NavigationDrawerFragment instance) {
    NavigationDrawerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    NavigationDrawerFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    // The FileModule comes from its provider, while injectFileModule fills a FileModule passed in;
    // a FileModule built outside that path has its own members unset when handed to the drawer.
    NavigationDrawerFragment_MembersInjector.injectFileModule(instance, provideFileModuleProvider.get());
    NavigationDrawerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    NavigationDrawerFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    // A new CustomTabsLauncher per injection; the drawer fragment, AccountInfoActivity and
    // UpsellingPerformer each hold separate launchers.
    NavigationDrawerFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    // The same getResourceExplorerProvider() source feeds SmartDriveFragment, so both fragments
    // depend on it staying consistent.
    NavigationDrawerFragment_MembersInjector.injectResourceExplorerProvider(instance, getResourceExplorerProvider());
    NavigationDrawerFragment_MembersInjector.injectFolderManagerOpener(instance, getFolderManagerOpener());
    return instance;
  }

  private ContentManager injectContentManager(ContentManager instance) {
    // ContentManager receives only the account manager; anything else it needs must be set by its
    // own code.
    ContentManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  private MediaDetailFragment injectMediaDetailFragment(MediaDetailFragment instance) {
    MediaDetailFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    MediaDetailFragment_MembersInjector.injectMediaDetailViewModelFactory(instance, getMediaDetailViewModelFactory());
    MediaDetailFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    MediaDetailFragment_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    MediaDetailFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    MediaDetailFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    // Each call builds its own ShareExpirityDecider here and in ShareDetailActivity and
    // ResourceViewHolder; state kept in one is not seen by the others.
    MediaDetailFragment_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    MediaDetailFragment_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  private AccountInfoActivity injectAccountInfoActivity(AccountInfoActivity instance) {
    // The inherited AccountStateAwareActivity member is set before the subclass's own members, so
    // a subclass step that reads the account manager finds it already set; the same account
    // manager provider also feeds the subclass's own field, so both fields receive what the
    // provider returns.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AccountInfoActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AccountInfoActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    AccountInfoActivity_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
    AccountInfoActivity_MembersInjector.injectQuotaNotificationBuilder(instance, quotaNotificationBuilderProvider.get());
    AccountInfoActivity_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    return instance;
  }

  private DownloadQueueFragment injectDownloadQueueFragment(DownloadQueueFragment instance) {
    // Download and upload queues, and DeleteAccountCommand, all take the TransferQueueHelper from
    // the same provider, so they see shared queue state only if that provider returns one
    // instance.
    DownloadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    DownloadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private UploadQueueFragment injectUploadQueueFragment(UploadQueueFragment instance) {
    UploadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadQueueFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    UploadQueueFragment_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    UploadQueueFragment_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
    UploadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private GeneralPreferencesActivity injectGeneralPreferencesActivity(
      GeneralPreferencesActivity instance) {
    // Only the members declared on AccountStateAwareActivity are injected here; any field added to
    // GeneralPreferencesActivity itself stays unset until a matching injector call is added.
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
    // The base-class account manager goes in first, then the tracker declared on
    // TimelineSearchResultsActivity.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    TimelineSearchResultsActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private ShareDetailActivity injectShareDetailActivity(ShareDetailActivity instance) {
    // The base-class member is filled before the ShareDetailActivity members, matching the order
    // used for the other AccountStateAwareActivity subclasses.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ShareDetailActivity_MembersInjector.injectViewModelFactory(instance, getShareDetailViewModelFactory());
    ShareDetailActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    // A new ShareExpirityDecider is built on every call, so no two injected targets share one
    // instance through this component.
    ShareDetailActivity_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    ShareDetailActivity_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  private FileModule injectFileModule(FileModule instance) {
    // Each FileModule member is fetched from its provider or getter at the moment of injection;
    // calling this again on the same instance replaces every member with what the sources return
    // then.
    FileModule_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    FileModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    FileModule_MembersInjector.injectModuleNotificationManager(instance, getModuleNotificationManager());
    FileModule_MembersInjector.injectPushMessageHandler(instance, getPushMessageHandler());
    FileModule_MembersInjector.injectCloudPush(instance, getCloudPush());
    FileModule_MembersInjector.injectAttentionMessagesManager(instance, getAttentionMessagesManager());
    FileModule_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private FullRestFSClientImpl injectFullRestFSClientImpl(FullRestFSClientImpl instance) {
    // The client's context, directories and resource helper are all set here; a client created
    // without passing through this method has all three unset.
    FullRestFSClientImpl_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    FullRestFSClientImpl_MembersInjector.injectDirectories(instance, provideDirectoriesProvider.get());
    FullRestFSClientImpl_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SettingsFragment_MembersInjector.injectAutobackupConfig(instance, getAutobackupConfig());
    SettingsFragment_MembersInjector.injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    SettingsFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    SettingsFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SettingsFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  private SmartDriveFragment injectSmartDriveFragment(SmartDriveFragment instance) {
    SmartDriveFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SmartDriveFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    SmartDriveFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SmartDriveFragment_MembersInjector.injectNavigation(instance, getNavigation());
    // Usage monitoring and the storage-permission event bus come from providers, while navigation,
    // onboarding, push announcement and feature config are fetched through getters on each
    // injection.
    SmartDriveFragment_MembersInjector.injectUsageMonitoring(instance, usageMonitoringProvider.get());
    SmartDriveFragment_MembersInjector.injectResourceExplorerProvider(instance, getResourceExplorerProvider());
    SmartDriveFragment_MembersInjector.injectExperimentalFeaturesConfig(instance, getExperimentalFeaturesConfig());
    SmartDriveFragment_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    SmartDriveFragment_MembersInjector.injectIntentResolver(instance, onlineStorageIntentResolverProvider.get());
    SmartDriveFragment_MembersInjector.injectOnboarding(instance, getOnboarding());
    // Events on this bus are consumed by whoever subscribes first, given its single-event name, so
    // the fragment and other holders depend on the provider's scoping.
    SmartDriveFragment_MembersInjector.injectSingleEventStoragePermissionRevokedEventBus(instance, singleEventStoragePermissionRevokedEventBusProvider.get());
    return instance;
  }

  private DeleteAccountCommand injectDeleteAccountCommand(DeleteAccountCommand instance) {
    DeleteAccountCommand_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    DeleteAccountCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    // The transfer queue helper is injected under the name "helper"; it comes from the same
    // provider as the queue fragments.
    DeleteAccountCommand_MembersInjector.injectHelper(instance, providerTransferQueueHelperProvider.get());
    // The data cleaner and notification manager are fetched fresh from their getters on each
    // command injection.
    DeleteAccountCommand_MembersInjector.injectModuleDataCleaner(instance, getModuleDataCleaner());
    DeleteAccountCommand_MembersInjector.injectModuleNotificationManager(instance, getModuleNotificationManager());
    return instance;
  }

  private ResourceViewHolder injectResourceViewHolder(ResourceViewHolder instance) {
    // Every view holder passed through here gets a fresh ShareExpirityDecider, so the number of
    // deciders grows with the number of holders injected.
    ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    return instance;
  }

  private UpsellingPerformer injectUpsellingPerformer(UpsellingPerformer instance) {
    // The launcher is created here and the HostApi is fetched from its provider; because
    // CustomTabsLauncher is built directly with no arguments, changing its constructor means
    // changing every such call in this component.
    UpsellingPerformer_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    UpsellingPerformer_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  private UpsellingPreferences injectUpsellingPreferences(UpsellingPreferences instance) {
    // The upselling config is obtained per injection from getUpsellingConfig(), not held in a
    // provider field.
    UpsellingPreferences_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    UpsellingPreferences_MembersInjector.injectUpsellingConfig(instance, getUpsellingConfig());
    return instance;
  }

  private MediaDetailActivity injectMediaDetailActivity(MediaDetailActivity instance) {
    // As with GeneralPreferencesActivity, only the base-class account manager is set;
    // MediaDetailActivity gets nothing of its own from this component.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  private MediaStoreHelper injectMediaStoreHelper(MediaStoreHelper instance) {
    // Only the application context is injected; MediaStoreHelper gets its other members elsewhere
    // or not at all.
    MediaStoreHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }
}
