/*
 * Plain interface, with no Dagger annotation of its own, listing what the application-wide graph
 * must supply. Getter methods hand single bindings to code that looks them up instead of receiving
 * them. Two methods create child graphs, one for the mail host API and one for account cleanup.
 * The long run of void inject overloads fills the @Inject members of objects created outside
 * Dagger. Java chooses among these overloads by the argument's compile-time type.
 */
package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.InterstitialFactory;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickNetwork;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OwnerNameResolver;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.GetMailMetaInfoCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.AdvertisementModule;
import com.meltarix.portal.debug.BadgesModule;
import com.meltarix.portal.debug.DebugSmartInboxWizardConfigActivity;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.debug.JobsModule;
import com.meltarix.portal.debug.NewsletterOptinModule;
import com.meltarix.portal.debug.RatingTypeModule;
import com.meltarix.portal.debug.Swipe2UpsellModule;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.jobs.NewsPushSubscriptionUpdateWorker;
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker;
import com.meltarix.portal.jobs.TracoUpdateWorker;
import com.meltarix.portal.magazine.MagazineModule;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.MailModule;
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountListFragment;
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment;
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModelFactory;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollIntentService;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.push.PushController;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewFragment;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeFragment;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment;
import com.meltarix.portal.ui.iapPurchase.CancellationSurveyDialog;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity;
import com.meltarix.portal.ui.login.ChangePasswordActivity;
import com.meltarix.portal.ui.login.MfARedirectActivity;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.maildetails.MailObserver;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory;
import com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity;
import com.meltarix.portal.ui.maildetails.NewsletterPermissionBottomSheet;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutDialogFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutProgressFragment;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.DataPrivacyActivity;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsFragment;
import com.meltarix.portal.ui.preferences.ImprintActivity;
import com.meltarix.portal.ui.search.SearchMailActivity;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;

/**
 * The mail app's Dagger graph as the code sees it: members injection for every class that injects
 * itself through ComponentProvider, the objects read from it directly, and the subcomponents built
 * from it. LiveApplicationComponent adds the modules.
 */
public interface ApplicationComponent {

    /**
     * Each getter returns the graph's binding for its type. Whether two calls yield the same
     * object depends on the scope of that binding, which this interface does not decide.
     */
    Context getApplicationContext();

    /**
     * Every return type here needs a binding in the modules of the implementing component,
     * otherwise Dagger rejects the graph at compile time.
     */
    Application getApplication();

    /**
     * Typed as the concrete MailApplication, so callers reach its own members without casting the
     * Application binding.
     */
    MailApplication getMailApplication();

    Preferences getPreferences();

    CrashManager getCrashManager();

    CrashTrackingConfigBlock getCrashTrackingConfigBlock();

    /**
     * The same Tracker type is a constructor parameter of InAppUpdateHelper. Both routes resolve
     * to one binding of the graph.
     */
    Tracker getTracker();

    PushProblemTracker getPushProblemTracker();

    /**
     * Each provider client has its own getter. Exposing another client type needs a new method
     * here as well as a binding for it.
     */
    AccountProviderClient getAccountProviderClient();

    FolderProviderClient getFolderProviderClient();

    MailProviderClient getMailProviderClient();

    AttachmentProviderClient getAttachmentProviderClient();

    MailCommunicatorProvider getMailCommunicatorProvider();

    TokenAuthenticatorProvider getTokenAuthenticatorProvider();

    /**
     * RxCommandExecutor is also taken by Contacts' injected constructor, so this getter and that
     * parameter draw on the same binding.
     */
    RxCommandExecutor getRxCommandExecutor();

    /**
     * Callers use the getter name as it stands; renaming it changes the interface that every
     * implementation and caller must follow.
     */
    PinLockManager getPinlockMananger();

    PayMailManager getPayMailManager();

    LauncherBadge getLauncherBadge();

    MailComposeStarter getMailComposeStarter();

    CommandFactory getCommandFactory();

    /**
     * Factory method for a child graph. The module passed in supplies the child's own bindings,
     * and the child also sees every binding of this graph. Each call creates a separate child
     * instance.
     */
    MailHostApiComponent plusMailModuleComponent(MailHostApiModule mailHostApiModule);

    /**
     * Returns a new builder on each call. The module must be set before build(): Dagger creates a
     * missing module itself only when it has an accessible no-argument constructor, and otherwise
     * build() throws IllegalStateException.
     */
    AccountCleanupComponent.Builder accountCleanupBuilder();

    void inject(MailApplication mailApplication);

    /**
     * An Account has no injected dependencies until this runs on that very instance. Every Account
     * created outside the graph needs its own call.
     */
    void inject(Account account);

    /**
     * Fills the object in place and returns nothing. A second call reassigns every injected field,
     * and scoped bindings hand back the same instances as before.
     */
    void inject(RestUiController restUiController);

    void inject(UserActionPerformer userActionPerformer);



    void inject(AditionNetwork aditionNetwork);

    /**
     * The argument's compile-time type, not its runtime class, decides which of these overloads
     * runs.
     */
    void inject(DoubleclickNetwork doubleclickNetwork);

    /**
     * The calculator's injected members stay unset until this runs, so any code using them has to
     * come after the call.
     */
    void inject(MailSizeCalculator mailSizeCalculator);

    /**
     * A command constructed by its caller receives its injected dependencies only through this
     * call, and each such instance needs its own call.
     */
    void inject(DoAdditionalServiceCommand doAdditionalServiceCommand);

    void inject(DownloadUserDataCommand downloadUserDataCommand);

    void inject(GetInterceptionUrlCommand getInterceptionUrlCommand);

    /**
     * Like the other command overloads, this must be called before the command touches any
     * injected member, or it finds them unset.
     */
    void inject(ForceUpdateCommand forceUpdateCommand);

    /**
     * Each setup command type has its own overload. Passing one command to another's overload does
     * not compile unless the types are related.
     */
    void inject(AccountSetupCommand accountSetupCommand);

    void inject(AccountSetupWithAuthCodeCommand accountSetupWithAuthCodeCommand);

    void inject(ChangeLegacyTokenPasswordCommand changeLegacyTokenPasswordCommand);

    void inject(ChangeOAuthPasswordCommand changeOAuthPasswordCommand);

    /**
     * The controller is filled in place; superclass members are injected before the controller's
     * own fields and methods.
     */
    void inject(OAuth2LoginController oAuth2LoginController);

    void inject(OwnerNameResolver ownerNameResolver);

    void inject(RestAccountSetUpController restAccountSetUpController);

    void inject(LoadMoreMailsCommand loadMoreMailsCommand);

    /**
     * RefreshFolderCommand and RefreshFolderJob each have their own overload; injecting one leaves
     * the other untouched.
     */
    void inject(RefreshFolderCommand refreshFolderCommand);

    void inject(AddFolderRestCommand addFolderRestCommand);

    void inject(ChangeFolderExpireDaysRestCommand changeFolderExpireDaysRestCommand);

    void inject(DeleteFolderRestCommand deleteFolderRestCommand);

    /**
     * The REST command overloads from here on all work the same way: one call per instance,
     * filling fields declared up to the parameter type.
     */
    void inject(DeleteMessagesCommand deleteMessagesCommand);

    void inject(DownloadAttachmentRestCommand downloadAttachmentRestCommand);

    void inject(DownloadAttachmentThumbnailCommand downloadAttachmentThumbnailCommand);

    /**
     * Injecting twice is allowed. Unscoped bindings then yield fresh objects, so the command would
     * hold different instances after the second call.
     */
    void inject(DownloadBodyRestCommand downloadBodyRestCommand);

    void inject(DownloadInlineAttachmentsCommand downloadInlineAttachmentsCommand);

    void inject(DownloadMessageRFCHeaderCommand downloadMessageRFCHeaderCommand);

    void inject(DownloadMessagesHeadersCommand downloadMessagesHeadersCommand);

    void inject(EmptySpamOrTrashFolderCommand emptySpamOrTrashFolderCommand);

    /**
     * The fetched identities are not the concern of this call; it supplies only the command's
     * injected collaborators.
     */
    void inject(FetchServerSideIdentitiesCommand fetchServerSideIdentitiesCommand);

    void inject(GetFoldersRestCommand getFoldersRestCommand);

    void inject(GetMailMetaInfoCommand getMailMetaInfoCommand);

    void inject(GetMessagesIdsCommand getMessagesIdsCommand);

    void inject(GetSpamSettingCommand getSpamSettingCommand);

    void inject(MoveMessagesRestCommand moveMessagesRestCommand);

    void inject(RenameFolderRestCommand renameFolderRestCommand);

    void inject(SendDenyDispositionNotificationRestCommand sendDenyDispositionNotificationRestCommand);

    void inject(SendDispositionNotificationRestCommand sendDispositionNotificationRestCommand);

    /**
     * An instance that is never passed here keeps its injected fields at their defaults, null for
     * object types.
     */
    void inject(SendMailRestCommand sendMailRestCommand);

    void inject(SetFlagRestCommand setFlagRestCommand);

    /**
     * The downloader is injected like the commands, though it is not one by name; the same
     * per-instance rule applies.
     */
    void inject(TextBodyDownloader textBodyDownloader);

    /**
     * Register and unregister commands have separate overloads; each instance is filled
     * independently of the other.
     */
    void inject(RegisterPushCommand registerPushCommand);

    void inject(UnRegisterPushCommand unRegisterPushCommand);

    /**
     * The registrar is filled in place; its injected members must be non-private for Dagger to
     * reach them.
     */
    void inject(RESTPushRegistrar rESTPushRegistrar);

    /**
     * Its members are only as complete as the bindings for their types; each one must be
     * resolvable in the implementing component.
     */
    void inject(RESTStore rESTStore);

    /**
     * A batch operation created by its caller gets its dependencies here, and only on the instance
     * passed.
     */
    void inject(MailProviderBatchOperation mailProviderBatchOperation);

    /**
     * The debug types listed here are part of the interface unconditionally, so every component
     * that extends it must bind what they inject, whatever the build.
     */
    void inject(AdvertisementModule advertisementModule);

    void inject(BadgesModule badgesModule);

    void inject(DebugSmartInboxWizardConfigActivity debugSmartInboxWizardConfigActivity);

    /**
     * A debug command instance is filled like any other command: once per instance, and only the
     * members its type declares.
     */
    void inject(GetBannerDebugCommand getBannerDebugCommand);

    void inject(JobsModule jobsModule);

    void inject(NewsletterOptinModule newsletterOptinModule);

    void inject(RatingTypeModule ratingTypeModule);

    void inject(Swipe2UpsellModule swipe2UpsellModule);

    /**
     * Each job type has its own overload; a job's injected members stay unset until it is passed
     * here.
     */
    void inject(CleanMailDatabaseJob cleanMailDatabaseJob);

    void inject(DownloadFAQConfigJob downloadFAQConfigJob);

    void inject(DownloadOnboardingWizardConfigJob downloadOnboardingWizardConfigJob);

    void inject(DownloadTrustedDialogConfigJob downloadTrustedDialogConfigJob);

    /**
     * A subclass instance passed here would get only the members this job type and its
     * superclasses declare.
     */
    void inject(LocalPCLJob localPCLJob);

    void inject(PacsRequestJob pacsRequestJob);

    void inject(RatingDialogJob ratingDialogJob);

    void inject(RefreshFolderJob refreshFolderJob);

    /**
     * Calling this again on the same job reassigns its fields; scoped bindings return the same
     * objects again.
     */
    void inject(RetryOperationsJob retryOperationsJob);


    void inject(AdvertisementHelper advertisementHelper);

    void inject(ConversionHelper conversionHelper);

    void inject(PGPActivationHelper pGPActivationHelper);

    /**
     * A worker passed here has its fields set on that instance only; another worker of the same
     * type needs its own call.
     */
    void inject(NewsPushSubscriptionUpdateWorker newsPushSubscriptionUpdateWorker);

    void inject(PostAviseUserStateUpdateWorker postAviseUserStateUpdateWorker);

    void inject(SmartInboxPermissionsReloadWorker smartInboxPermissionsReloadWorker);

    /**
     * The argument's compile-time type selects this overload, so the variable passed must be typed
     * as this worker or a subclass of it.
     */
    void inject(TracoUpdateWorker tracoUpdateWorker);

    /**
     * Members declared in the module's superclasses are injected first, then its own.
     */
    void inject(MagazineModule magazineModule);

    /**
     * The factory's injected fields must be set before it creates any view model that relies on
     * them.
     */
    void inject(MagazineViewModelFactory magazineViewModelFactory);

    void inject(MagazinePreferenceFragment magazinePreferenceFragment);

    /**
     * The push handler's dependencies arrive only through this call; it does not construct them
     * itself.
     */
    void inject(MagazinePushHandler magazinePushHandler);

    void inject(RegisterNewsPushCommand registerNewsPushCommand);

    void inject(UnregisterNewsPushCommand unregisterNewsPushCommand);

    /**
     * Each module type listed here has its own overload, so a new module type with injected
     * members needs a new method here.
     */
    void inject(MailModule mailModule);

    void inject(ModuleCrashReporter moduleCrashReporter);



    /**
     * As with the other factories, injection has to happen before create is called, or the created
     * models see unset dependencies.
     */
    void inject(NavigationDrawerViewModelFactory navigationDrawerViewModelFactory);

    /**
     * MailCommunicator is also reachable through the MailCommunicatorProvider getter; this
     * overload only fills an existing instance.
     */
    void inject(MailCommunicator mailCommunicator);

    void inject(NewsletterOptInOptOutJob newsletterOptInOptOutJob);

    /**
     * The channel manager's members are unset until this call, so any code using them must run
     * after it.
     */
    void inject(NotificationChannelManager notificationChannelManager);

    void inject(RequestPCLJob requestPCLJob);

    /**
     * Android instantiates services through their no-argument constructor, so constructor
     * injection is unavailable and this call supplies the fields.
     */
    void inject(PollIntentService pollIntentService);

    void inject(ReschedulePollJob reschedulePollJob);

    void inject(FirebasePushPreferences firebasePushPreferences);

    /**
     * The messaging service, too, is created by the system, so its injected members depend on this
     * call being made for each instance.
     */
    void inject(MailFirebaseMessagingService mailFirebaseMessagingService);

    void inject(PushController pushController);

    /**
     * Android instantiates a manifest-declared receiver anew for each broadcast, so such an
     * instance needs this call before using its fields.
     */
    void inject(OnAppUpdatedReceiver onAppUpdatedReceiver);

    /**
     * The service instance the system created gets its dependencies here; a new instance starts
     * without them.
     */
    void inject(MessageNotificationIntentHandlingService messageNotificationIntentHandlingService);

    /**
     * The enqueuer is filled in place like the other non-platform types; its private fields would
     * be out of Dagger's reach.
     */
    void inject(PersistentCommandEnqueuer persistentCommandEnqueuer);

    void inject(UserActionServiceHelper userActionServiceHelper);

    /**
     * FragmentManager recreates fragments through their no-argument constructor after process
     * death, so each new instance needs this call again.
     */
    void inject(EnergySmartViewFragment energySmartViewFragment);

    void inject(NewsletterSmartViewFragment newsletterSmartViewFragment);

    void inject(NewsletterTeaserSmartViewFragment newsletterTeaserSmartViewFragment);

    /**
     * Only members declared in this fragment type and its superclasses are set; subclass members
     * are not reached.
     */
    void inject(SmartInboxHeaderFragment smartInboxHeaderFragment);

    void inject(HidePendingOrdersJob hidePendingOrdersJob);

    /**
     * Hide and unhide jobs have separate overloads and are filled independently.
     */
    void inject(UnhidePendingOrdersJob unhidePendingOrdersJob);


    /**
     * Activities are created by Android through their no-argument constructor, so this call is
     * their only source of injected members.
     */
    void inject(OnboardingActivity onboardingActivity);



    /**
     * As with every activity here, each new instance after recreation needs its own call.
     */
    void inject(MyOrdersActivity myOrdersActivity);

    /**
     * A call from BaseActivity's own code passes this typed as BaseActivity and lands here even
     * for subclasses. Only members declared in BaseActivity and its superclasses then get set.
     */
    void inject(BaseActivity baseActivity);

    /**
     * Passing a HostActivity-typed reference selects this overload rather than the BaseActivity
     * one, whatever the runtime class.
     */
    void inject(HostActivity hostActivity);

    void inject(PGPEnterCodeFragment pGPEnterCodeFragment);

    /**
     * Subclass instances passed here get only the members this type and its superclasses declare.
     */
    void inject(AbstractAppWidgetUpdater abstractAppWidgetUpdater);

    void inject(TnTSmartViewFragment tnTSmartViewFragment);

    /**
     * Fields set here are reassigned on a second call; scoped bindings keep returning the same
     * instances.
     */
    void inject(SettingsActivity settingsActivity);

    void inject(SendToSettingsDialogFragment sendToSettingsDialogFragment);

    void inject(SearchMailActivity searchMailActivity);

    void inject(PGPKeysListActivity pGPKeysListActivity);


    /**
     * The fragment and activity of the mail view each have an overload and are filled separately.
     */
    void inject(MailViewFragment mailViewFragment);

    void inject(MailViewActivity mailViewActivity);

    /**
     * The factory must be injected before it is asked for a view model, or the model is built with
     * unset dependencies.
     */
    void inject(MailListViewModelFactory mailListViewModelFactory);

    /**
     * A recreated fragment starts with unset fields, so this call has to run again for every new
     * instance.
     */
    void inject(MailListFragment mailListFragment);

    /**
     * The factory is filled on the instance passed; other instances of it remain unset.
     */
    void inject(InterstitialFactory interstitialFactory);

    void inject(DoubleClickInterstitialManager doubleClickInterstitialManager);

    /**
     * As a debug screen it is still listed unconditionally, so its bindings must exist in every
     * implementing component.
     */
    void inject(DebugSettingsFragment debugSettingsFragment);

    /**
     * Only members declared up to this type are injected; the call returns nothing and fills the
     * object in place.
     */
    void inject(ActionModeMenuActions actionModeMenuActions);

    void inject(NewsletterPermissionBottomSheet newsletterPermissionBottomSheet);

    void inject(NewsletterLegalInfoActivity newsletterLegalInfoActivity);

    /**
     * Injected members must be set before the factory creates the onboarding view models that use
     * them.
     */
    void inject(OnboardingViewModelFactory onboardingViewModelFactory);

    void inject(OnboardingPermissionFragment onboardingPermissionFragment);

    /**
     * The drawer fragment and its account list fragment have separate overloads, so injecting one
     * leaves the other unset.
     */
    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(DrawerAccountListFragment drawerAccountListFragment);

    void inject(HelpAndFeedbackActivity helpAndFeedbackActivity);


    /**
     * When a subclass instance is passed here, only this type's members and those of its
     * superclasses are injected.
     */
    void inject(AbstractRemoteViewFactory abstractRemoteViewFactory);

    void inject(AppWidgetProvider appWidgetProvider);

    /**
     * Called with this typed as this class, the overload applies to every subclass, but it fills
     * only the members declared here and above.
     */
    void inject(AbstractAppWidgetConfigurationActivity abstractAppWidgetConfigurationActivity);

    void inject(AppWidgetController appWidgetController);

    void inject(AttachmentGalleryActivity attachmentGalleryActivity);

    void inject(AttachmentPreviewFragment attachmentPreviewFragment);

    void inject(CheckMarkActivity checkMarkActivity);

    /**
     * Each compose fragment type has its own overload; Java picks one by the argument's
     * compile-time type.
     */
    void inject(EncryptedMailComposeFragment encryptedMailComposeFragment);

    void inject(MailComposeFragment mailComposeFragment);

    void inject(ChangeSenderNameProgressFragment changeSenderNameProgressFragment);

    /**
     * Dialog fragments are recreated through their no-argument constructor like other fragments,
     * so each instance needs this call.
     */
    void inject(ChooseFolderDialogFragment chooseFolderDialogFragment);

    void inject(ConfirmDeleteFolderDialogFragment confirmDeleteFolderDialogFragment);

    void inject(FolderManagementActivity folderManagementActivity);

    void inject(EditFolderNameFragment editFolderNameFragment);

    /**
     * The dialog's injected members are unset until this runs, so anything that reads them has to
     * follow the call.
     */
    void inject(CancellationSurveyDialog cancellationSurveyDialog);

    void inject(IAPPurchaseActivity iAPPurchaseActivity);

    void inject(ChangePasswordActivity changePasswordActivity);

    /**
     * Each activity instance the system creates starts without injected members until it is passed
     * here.
     */
    void inject(MfARedirectActivity mfARedirectActivity);


    /**
     * The observer is filled in place on the instance passed; superclass members are injected
     * first.
     */
    void inject(MailObserver mailObserver);


    /**
     * Both mail view factories need injection before their first create call.
     */
    void inject(MailViewActivityViewModelFactory mailViewActivityViewModelFactory);


    void inject(MailViewFragmentViewModelFactory mailViewFragmentViewModelFactory);



    /**
     * Dagger reaches only non-private members of this fragment; fields it should set must not be
     * private.
     */
    void inject(UnsubscribeConsentDialogFragment unsubscribeConsentDialogFragment);

    void inject(RfcHeaderDialogFragment rfcHeaderDialogFragment);


    void inject(EmptyFolderConfirmationDialog emptyFolderConfirmationDialog);



    /**
     * The three permission fragments each have their own overload and are filled one at a time.
     */
    void inject(PermissionPlayOutDialogFragment permissionPlayOutDialogFragment);

    void inject(PermissionPlayOutLogicFragment permissionPlayOutLogicFragment);

    void inject(PermissionPlayOutProgressFragment permissionPlayOutProgressFragment);

    /**
     * A fragment recreated by the system needs this call again; its previous instance's fields do
     * not carry over.
     */
    void inject(ActivatePGPOnMobileDialogFragment activatePGPOnMobileDialogFragment);


    void inject(PublicKeySearchDialogFragment publicKeySearchDialogFragment);


    /**
     * The setup activity and its fragments are injected separately; injecting the activity leaves
     * the fragments unset.
     */
    void inject(PGPSetupActivity pGPSetupActivity);

    void inject(PGPSetupFinishedFragment pGPSetupFinishedFragment);

    void inject(LockScreenActivity lockScreenActivity);

    void inject(PostAviseWebviewActivity postAviseWebviewActivity);

    /**
     * The About activity and its preference fragment are injected independently of each other.
     */
    void inject(AboutActivity aboutActivity);


    void inject(AboutPreferenceFragment aboutPreferenceFragment);

    void inject(AccountSettingsActivity accountSettingsActivity);

    void inject(DataPrivacyActivity dataPrivacyActivity);


    /**
     * Settings activities and fragments each need their own call on each instance created.
     */
    void inject(GeneralSettingsActivity generalSettingsActivity);

    void inject(GeneralSettingsFragment generalSettingsFragment);

    void inject(ImprintActivity imprintActivity);


    /**
     * The argument's compile-time type selects this overload, not the activity's runtime class.
     */
    void inject(PackageTrackingSettingsActivity packageTrackingSettingsActivity);

    void inject(SmartAdSettingsActivity smartAdSettingsActivity);

    void inject(SmartInboxPrivacyActivity smartInboxPrivacyActivity);

    void inject(SmartInboxSettingsActivity smartInboxSettingsActivity);

    void inject(SmartInboxSettingsOverviewActivity smartInboxSettingsOverviewActivity);

    /**
     * The last overload follows the same rule as the others: one call per instance, filling
     * members declared up to this type.
     */
    void inject(SmartInboxSettingsViewModelFactory smartInboxSettingsViewModelFactory);
}
