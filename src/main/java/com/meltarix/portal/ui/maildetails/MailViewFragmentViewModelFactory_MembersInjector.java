/*
 * Fills the 28 dependency fields of a MailViewFragmentViewModelFactory that already exists,
 * instead of passing them through its constructor. The constructor or the static create method
 * stores one javax.inject Provider per field. Each call to injectMembers then asks every Provider
 * for a value and passes it to a matching static setter, which writes it straight into the
 * target's field. The static setters can also be called on their own to set one field, which is
 * why they are public and take the target as an argument. Until injectMembers or the setters have
 * run, the target's fields stay at their defaults.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state of its own apart from the Providers. One injector can fill any number of
 * MailViewFragmentViewModelFactory objects, one injectMembers call each.
 */
public final class MailViewFragmentViewModelFactory_MembersInjector
    implements MembersInjector<MailViewFragmentViewModelFactory> {
  /**
   * Supplies the value for the target's trackerHelper field. Like every Provider field here, it is
   * read only inside injectMembers and is final once the constructor has set it.
   */
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider;

  /**
   * Supplies the Context stored in the target's context field. Which Context the target receives
   * depends only on how this Provider is bound outside this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  /**
   * The field name says message body but the type is MailBodyDownloader. It feeds the target's
   * messageBodyDownloader field through injectMessageBodyDownloader.
   */
  private final Provider<MailBodyDownloader> messageBodyDownloaderProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  /**
   * Typed as Provider<ExternalContentManager>, but its value goes through a setter whose parameter
   * is Object and which casts it back.
   */
  private final Provider<ExternalContentManager> externalContentManagerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<InlineResourceConverter> inlineResourceConverterProvider;

  private final Provider<PgpInviteDelegate> pgpInviteDelegateProvider;

  /**
   * A Provider whose value is itself a MailRefresherProvider. get() returns that
   * MailRefresherProvider object, which is stored as it is in the target's mailRefreshProvider
   * field.
   */
  private final Provider<MailRefresherProvider> mailRefreshProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<PgpBodyDelegate> pgpBodyDelegateProvider;

  private final Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider;

  private final Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider;

  private final Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  private final Provider<MailPrinter> mailPrinterProvider;

  private final Provider<MailViewItemConverter> mailViewItemConverterProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * Same naming pattern as mailRefreshProvider. get() yields the
   * NewsletterUnsubscribeCommandProvider object that is stored in the target, not a command.
   */
  private final Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<SaveAttachmentToFile> saveAttachmentToFileProvider;

  private final Provider<AttachmentRepo> attachmentRepoProvider;

  /**
   * Last of the 28 Provider fields. Its order matches the constructor, create and injectMembers.
   */
  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  /**
   * Stores the 28 Providers without checking for null and without calling get(). A null Provider
   * is therefore accepted here and fails later, with a NullPointerException when injectMembers
   * reaches it. Every parameter has a different Provider type argument, so passing two of them in
   * swapped positions fails to compile as long as generic types are used.
   */
  public MailViewFragmentViewModelFactory_MembersInjector(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider,
      Provider<MailBodyDownloader> messageBodyDownloaderProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ExternalContentManager> externalContentManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<InlineResourceConverter> inlineResourceConverterProvider,
      Provider<PgpInviteDelegate> pgpInviteDelegateProvider,
      Provider<MailRefresherProvider> mailRefreshProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PgpBodyDelegate> pgpBodyDelegateProvider,
      Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider,
      Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<MailPrinter> mailPrinterProvider,
      Provider<MailViewItemConverter> mailViewItemConverterProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<SaveAttachmentToFile> saveAttachmentToFileProvider,
      Provider<AttachmentRepo> attachmentRepoProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider) {
    // Only assignments happen here, so building the injector never creates any dependency object.
    // Each value is created or looked up lazily at injection time.
    this.trackerHelperProvider = trackerHelperProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.inboxAdsDatabaseProviderClientProvider = inboxAdsDatabaseProviderClientProvider;
    this.contextProvider = contextProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
    this.messageBodyDownloaderProvider = messageBodyDownloaderProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.externalContentManagerProvider = externalContentManagerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.inlineResourceConverterProvider = inlineResourceConverterProvider;
    this.pgpInviteDelegateProvider = pgpInviteDelegateProvider;
    this.mailRefreshProvider = mailRefreshProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.pgpBodyDelegateProvider = pgpBodyDelegateProvider;
    this.rfc822TokenizerWrapperProvider = rfc822TokenizerWrapperProvider;
    this.inlineAttachmentDownloaderProvider = inlineAttachmentDownloaderProvider;
    this.folderHelperWrapperProvider = folderHelperWrapperProvider;
    this.mailPrinterProvider = mailPrinterProvider;
    this.mailViewItemConverterProvider = mailViewItemConverterProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.newsletterUnsubscribeCommandProvider = newsletterUnsubscribeCommandProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.saveAttachmentToFileProvider = saveAttachmentToFileProvider;
    this.attachmentRepoProvider = attachmentRepoProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
  }

  /**
   * Static factory with the same parameter list as the constructor. It returns the object as the
   * MembersInjector interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<MailViewFragmentViewModelFactory> create(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider,
      Provider<MailBodyDownloader> messageBodyDownloaderProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ExternalContentManager> externalContentManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<InlineResourceConverter> inlineResourceConverterProvider,
      Provider<PgpInviteDelegate> pgpInviteDelegateProvider,
      Provider<MailRefresherProvider> mailRefreshProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PgpBodyDelegate> pgpBodyDelegateProvider,
      Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider,
      Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<MailPrinter> mailPrinterProvider,
      Provider<MailViewItemConverter> mailViewItemConverterProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<SaveAttachmentToFile> saveAttachmentToFileProvider,
      Provider<AttachmentRepo> attachmentRepoProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider) {
    // Passes the arguments on in the same order as received. Any added or removed dependency must
    // be changed in the constructor, in create and in injectMembers together.
    return new MailViewFragmentViewModelFactory_MembersInjector(
        trackerHelperProvider,
            persistentCommandEnqueuerProvider,
            mailProviderClientProvider,
            inboxAdsDatabaseProviderClientProvider,
            contextProvider,
            knownReceiversRepoProvider,
            messageBodyDownloaderProvider,
            rxCommandExecutorProvider,
            externalContentManagerProvider,
            connectivityManagerWrapperProvider,
            accountProviderClientProvider,
            inlineResourceConverterProvider,
            pgpInviteDelegateProvider,
            mailRefreshProvider,
            featureManagerProvider,
            pgpBodyDelegateProvider,
            rfc822TokenizerWrapperProvider,
            inlineAttachmentDownloaderProvider,
            folderHelperWrapperProvider,
            mailPrinterProvider,
            mailViewItemConverterProvider,
            crashManagerProvider,
            newsletterUnsubscribeCommandProvider,
            attachmentProviderClientProvider,
            commandFactoryProvider,
            saveAttachmentToFileProvider,
            attachmentRepoProvider,
            smartInboxPermissionStoreProvider);
  }

  /**
   * Overrides MembersInjector.injectMembers and fills every field of the given target. For each
   * dependency it calls get() on the Provider and hands the result to the matching static setter.
   * The calls run one by one in a fixed order. If any get() throws, the fields set before it keep
   * their new values and the later ones keep their old values. Calling it again on the same target
   * calls get() again for each field. The target then gets either the same objects or new ones,
   * depending on how each Provider is bound.
   */
  @Override
  public void injectMembers(MailViewFragmentViewModelFactory instance) {
    // First assignment. Its result sets the field named trackerHelper, so the Provider field name
    // and the target field name differ here.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectInboxAdsDatabaseProviderClient(instance, inboxAdsDatabaseProviderClientProvider.get());
    // Whatever Context this Provider returns is kept by the target for as long as the target
    // lives.
    injectContext(instance, contextProvider.get());
    injectKnownReceiversRepo(instance, knownReceiversRepoProvider.get());
    // Provider field and target field share the name messageBodyDownloader even though the type is
    // MailBodyDownloader.
    injectMessageBodyDownloader(instance, messageBodyDownloaderProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    // The typed value from get() is widened to Object by the call and narrowed again inside
    // injectExternalContentManager. Because the Provider is typed, the cast there succeeds on this
    // path.
    injectExternalContentManager(instance, externalContentManagerProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectInlineResourceConverter(instance, inlineResourceConverterProvider.get());
    injectPgpInviteDelegate(instance, pgpInviteDelegateProvider.get());
    // get() returns the MailRefresherProvider object, which is not itself called here. It is
    // stored in the field named mailRefreshProvider.
    injectMailRefreshProvider(instance, mailRefreshProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectPgpBodyDelegate(instance, pgpBodyDelegateProvider.get());
    injectRfc822TokenizerWrapper(instance, rfc822TokenizerWrapperProvider.get());
    injectInlineAttachmentDownloader(instance, inlineAttachmentDownloaderProvider.get());
    injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
    injectMailPrinter(instance, mailPrinterProvider.get());
    injectMailViewItemConverter(instance, mailViewItemConverterProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    // Stores the NewsletterUnsubscribeCommandProvider returned by get() as it is; no unsubscribe
    // command is created at this point.
    injectNewsletterUnsubscribeCommandProvider(instance, newsletterUnsubscribeCommandProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectSaveAttachmentToFile(instance, saveAttachmentToFileProvider.get());
    injectAttachmentRepo(instance, attachmentRepoProvider.get());
    // Last assignment. After this line each of the 28 fields holds the value its Provider returned
    // during this call.
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
  }

  /**
   * Each static setter is one field assignment with no null check. Passing null clears the field,
   * and a null target throws a NullPointerException. The target's fields must be visible from this
   * package for these assignments to compile.
   */
  public static void injectTrackerHelper(MailViewFragmentViewModelFactory instance,
      MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * Writes the enqueuer into the target's persistentCommandEnqueuer field, replacing any earlier
   * value.
   */
  public static void injectPersistentCommandEnqueuer(MailViewFragmentViewModelFactory instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectMailProviderClient(MailViewFragmentViewModelFactory instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectInboxAdsDatabaseProviderClient(MailViewFragmentViewModelFactory instance,
      InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient) {
    instance.inboxAdsDatabaseProviderClient = inboxAdsDatabaseProviderClient;
  }

  /**
   * Stores the given Context reference in the target. The setter itself does nothing to the
   * Context.
   */
  public static void injectContext(MailViewFragmentViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectKnownReceiversRepo(MailViewFragmentViewModelFactory instance,
      KnownReceiversRepo knownReceiversRepo) {
    instance.knownReceiversRepo = knownReceiversRepo;
  }

  public static void injectMessageBodyDownloader(MailViewFragmentViewModelFactory instance,
      MailBodyDownloader messageBodyDownloader) {
    instance.messageBodyDownloader = messageBodyDownloader;
  }

  public static void injectRxCommandExecutor(MailViewFragmentViewModelFactory instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * Takes Object rather than ExternalContentManager and casts before storing. A null argument
   * passes the cast and sets the field to null. An argument of any other type throws a
   * ClassCastException, and the field keeps its old value.
   */
  public static void injectExternalContentManager(MailViewFragmentViewModelFactory instance,
      Object externalContentManager) {
    instance.externalContentManager = (ExternalContentManager) externalContentManager;
  }

  public static void injectConnectivityManagerWrapper(MailViewFragmentViewModelFactory instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  public static void injectAccountProviderClient(MailViewFragmentViewModelFactory instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectInlineResourceConverter(MailViewFragmentViewModelFactory instance,
      InlineResourceConverter inlineResourceConverter) {
    instance.inlineResourceConverter = inlineResourceConverter;
  }

  public static void injectPgpInviteDelegate(MailViewFragmentViewModelFactory instance,
      PgpInviteDelegate pgpInviteDelegate) {
    instance.pgpInviteDelegate = pgpInviteDelegate;
  }

  /**
   * The parameter and the target field are both named mailRefreshProvider; the object passed in is
   * a MailRefresherProvider.
   */
  public static void injectMailRefreshProvider(MailViewFragmentViewModelFactory instance,
      MailRefresherProvider mailRefreshProvider) {
    instance.mailRefreshProvider = mailRefreshProvider;
  }

  public static void injectFeatureManager(MailViewFragmentViewModelFactory instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectPgpBodyDelegate(MailViewFragmentViewModelFactory instance,
      PgpBodyDelegate pgpBodyDelegate) {
    instance.pgpBodyDelegate = pgpBodyDelegate;
  }

  public static void injectRfc822TokenizerWrapper(MailViewFragmentViewModelFactory instance,
      Rfc822TokenizerWrapper rfc822TokenizerWrapper) {
    instance.rfc822TokenizerWrapper = rfc822TokenizerWrapper;
  }

  public static void injectInlineAttachmentDownloader(MailViewFragmentViewModelFactory instance,
      InlineAttachmentDownloader inlineAttachmentDownloader) {
    instance.inlineAttachmentDownloader = inlineAttachmentDownloader;
  }

  public static void injectFolderHelperWrapper(MailViewFragmentViewModelFactory instance,
      FolderHelperWrapper folderHelperWrapper) {
    instance.folderHelperWrapper = folderHelperWrapper;
  }

  public static void injectMailPrinter(MailViewFragmentViewModelFactory instance,
      MailPrinter mailPrinter) {
    instance.mailPrinter = mailPrinter;
  }

  public static void injectMailViewItemConverter(MailViewFragmentViewModelFactory instance,
      MailViewItemConverter mailViewItemConverter) {
    instance.mailViewItemConverter = mailViewItemConverter;
  }

  public static void injectCrashManager(MailViewFragmentViewModelFactory instance,
      CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  /**
   * Stores the NewsletterUnsubscribeCommandProvider object itself; nothing is requested from it
   * here.
   */
  public static void injectNewsletterUnsubscribeCommandProvider(
      MailViewFragmentViewModelFactory instance,
      NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider) {
    instance.newsletterUnsubscribeCommandProvider = newsletterUnsubscribeCommandProvider;
  }

  /**
   * Same single assignment as the other setters. It does not depend on any field set before it in
   * injectMembers.
   */
  public static void injectAttachmentProviderClient(MailViewFragmentViewModelFactory instance,
      AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectCommandFactory(MailViewFragmentViewModelFactory instance,
      CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectSaveAttachmentToFile(MailViewFragmentViewModelFactory instance,
      SaveAttachmentToFile saveAttachmentToFile) {
    instance.saveAttachmentToFile = saveAttachmentToFile;
  }

  public static void injectAttachmentRepo(MailViewFragmentViewModelFactory instance,
      AttachmentRepo attachmentRepo) {
    instance.attachmentRepo = attachmentRepo;
  }

  public static void injectSmartInboxPermissionStore(MailViewFragmentViewModelFactory instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    // Setter for the last of the 28 fields, smartInboxPermissionStore. Like the others, it can be
    // called on its own to replace just this field, for example after injectMembers has already
    // run.
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }
}
