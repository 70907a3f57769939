/*
 * Fills the dependency fields of a MailComposeFragment from Dagger providers. The constructor, or
 * the static create factory, stores one Provider for each of the seventeen dependencies without
 * resolving any of them. A later call to injectMembers calls get on each provider and hands the
 * result to a matching static inject method, which writes it straight into the fragment's field.
 * The share detector is the exception: it is passed as a Lazy wrapper, so it is resolved only when
 * the fragment first asks for it.
 */
package com.meltarix.portal.ui.compose;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Holds no state beyond the providers, so one injector can populate any number of fragment
 * instances, and each instance is filled at its own injection time.
 */
public final class MailComposeFragment_MembersInjector implements MembersInjector<MailComposeFragment> {
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  /**
   * This provider is never queried directly in injectMembers; it is wrapped in a DoubleCheck lazy
   * there, so building the detector is deferred.
   */
  private final Provider<SurreptitiousIntentShareDetector>
      surreptitiousIntentShareDetectorProvider;

  private final Provider<FeedbackBuilder> feedbackBuilderProvider;

  /**
   * Supplies a Tracker that ends up in the fragment's trackerHelper field, matching the name of
   * the setter used for it.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<Contacts> contactsProvider;

  private final Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;

  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  private final Provider<RestNonPersistedCommandsExecutor>
      restNonPersistedCommandsExecutorProvider;

  /**
   * Only keeps references; no provider is called here, so constructing the injector stays cheap
   * even when building a dependency is expensive.
   */
  public MailComposeFragment_MembersInjector(
      Provider<CommandFactory> commandFactoryProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<Contacts> contactsProvider,
      Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.surreptitiousIntentShareDetectorProvider = surreptitiousIntentShareDetectorProvider;
    this.feedbackBuilderProvider = feedbackBuilderProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.contactsProvider = contactsProvider;
    this.intentMultiResponseManagerProvider = intentMultiResponseManagerProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
  }

  /**
   * Static factory with the same parameter list as the constructor, returned as the
   * MembersInjector interface. Every parameter has a distinct generic Provider type, so passing
   * arguments in the wrong order fails to compile rather than crossing wires.
   */
  public static MembersInjector<MailComposeFragment> create(
      Provider<CommandFactory> commandFactoryProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<MailApplication> mailApplicationProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<Contacts> contactsProvider,
      Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider,
      Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    return new MailComposeFragment_MembersInjector(
        commandFactoryProvider,
        messageDispatcherProvider,
        surreptitiousIntentShareDetectorProvider,
        feedbackBuilderProvider,
        trackerHelperProvider,
        mailProviderClientProvider,
        folderProviderClientProvider,
        accountProviderClientProvider,
        attachmentProviderClientProvider,
        identitiesProviderClientProvider,
        mailApplicationProvider,
        payMailManagerProvider,
        persistentCommandEnqueuerProvider,
        contactsProvider,
        intentMultiResponseManagerProvider,
        knownReceiversRepoProvider,
        restNonPersistedCommandsExecutorProvider);
  }

  /**
   * Resolves dependencies in declaration order and assigns each one as soon as it is obtained. No
   * step reads a field written by an earlier step, so reordering the calls would not change the
   * outcome. Whether get returns a fresh object or a shared one depends on how each binding is
   * scoped in the component; an exception thrown by a provider stops the remaining assignments and
   * leaves the later fields unset.
   */
  @Override
  public void injectMembers(MailComposeFragment instance) {
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectMessageDispatcher(instance, messageDispatcherProvider.get());
    // DoubleCheck.lazy calls the provider on the first Lazy.get and caches that result, returning
    // it on every later call. A new Lazy is made on each injection, so the cache is per fragment
    // instance rather than shared across fragments.
    injectSurreptitiousIntentShareDetector(
        instance, DoubleCheck.lazy(surreptitiousIntentShareDetectorProvider));
    injectFeedbackBuilder(instance, feedbackBuilderProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectContacts(instance, contactsProvider.get());
    injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
    injectKnownReceiversRepo(instance, knownReceiversRepoProvider.get());
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
  }

  /**
   * Each static inject method writes the field directly, which requires the target fields to be
   * visible from this package rather than private. Because these methods are public and static,
   * they can also be used to set a single field, for example to swap in a test double, without
   * running the full injection.
   */
  public static void injectCommandFactory(
      MailComposeFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectMessageDispatcher(
      MailComposeFragment instance, AppMessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  /**
   * Accepts the Lazy wrapper rather than a resolved detector, so a caller setting this field by
   * hand must supply a Lazy as well.
   */
  public static void injectSurreptitiousIntentShareDetector(
      MailComposeFragment instance,
      Lazy<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetector) {
    instance.surreptitiousIntentShareDetector = surreptitiousIntentShareDetector;
  }

  public static void injectFeedbackBuilder(
      MailComposeFragment instance, FeedbackBuilder feedbackBuilder) {
    instance.feedbackBuilder = feedbackBuilder;
  }

  /**
   * Stores the Tracker under the fragment's trackerHelper field, the same naming used by the
   * provider field above.
   */
  public static void injectTrackerHelper(MailComposeFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailProviderClient(
      MailComposeFragment instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(
      MailComposeFragment instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAccountProviderClient(
      MailComposeFragment instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectAttachmentProviderClient(
      MailComposeFragment instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectIdentitiesProviderClient(
      MailComposeFragment instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectMailApplication(
      MailComposeFragment instance, MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  public static void injectPayMailManager(
      MailComposeFragment instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  /**
   * The enqueuer stored here is resolved eagerly in injectMembers, unlike the share detector, so
   * it exists as soon as injection finishes.
   */
  public static void injectPersistentCommandEnqueuer(
      MailComposeFragment instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectContacts(MailComposeFragment instance, Contacts contacts) {
    instance.contacts = contacts;
  }

  public static void injectIntentMultiResponseManager(
      MailComposeFragment instance, IntentMultiResponseManager intentMultiResponseManager) {
    instance.intentMultiResponseManager = intentMultiResponseManager;
  }

  public static void injectKnownReceiversRepo(
      MailComposeFragment instance, KnownReceiversRepo knownReceiversRepo) {
    instance.knownReceiversRepo = knownReceiversRepo;
  }

  /**
   * Final assignment in injectMembers; once it returns, every field listed here holds a value, or
   * a Lazy in the case of the share detector.
   */
  public static void injectRestNonPersistedCommandsExecutor(
      MailComposeFragment instance,
      RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }
}
