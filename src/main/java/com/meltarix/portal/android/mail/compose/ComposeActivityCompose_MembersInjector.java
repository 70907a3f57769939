/*
 * Fills seven fields of a ComposeActivityCompose with dependencies taken from Dagger providers.
 * The constructor or create stores one Provider per dependency and does nothing else.
 * injectMembers then calls get() on each provider in a fixed order and passes each result to a
 * matching static inject method, which assigns the activity field directly. Because the fields are
 * assigned directly, they must be visible from this package, and renaming or making one of them
 * private breaks the matching inject method. The static inject methods need no providers, so a
 * caller can also set a single field on its own.
 */
package com.meltarix.portal.android.mail.compose;

import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;
import com.meltarix.portal.android.mail.emig.DomainRepo;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Tells the PMD static-analysis tool to report nothing for this class.
 */
@SuppressWarnings("PMD")
public final class ComposeActivityCompose_MembersInjector implements MembersInjector<ComposeActivityCompose> {
  /**
   * The providers are final and are only read inside injectMembers, so one injector can fill many
   * activity instances, calling each provider again for each one.
   */
  private final Provider<DomainRepo> domainRepoProvider;

  private final Provider<KnownReceiversRepo> knownReceiverRepoProvider;

  private final Provider<AddressParser> addressParserProvider;

  private final Provider<AttachmentIntentHelper> attachmentIntentHelperProvider;

  private final Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider;

  private final Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * The constructor only stores the providers and calls none of them, so no dependency is built
   * until injectMembers runs. A null provider is not checked here; it fails with a
   * NullPointerException only when injectMembers reaches it.
   */
  public ComposeActivityCompose_MembersInjector(
      Provider<DomainRepo> domainRepoProvider,
      Provider<KnownReceiversRepo> knownReceiverRepoProvider,
      Provider<AddressParser> addressParserProvider,
      Provider<AttachmentIntentHelper> attachmentIntentHelperProvider,
      Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider,
      Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider,
      Provider<Tracker> trackerProvider) {
    this.domainRepoProvider = domainRepoProvider;
    this.knownReceiverRepoProvider = knownReceiverRepoProvider;
    this.addressParserProvider = addressParserProvider;
    this.attachmentIntentHelperProvider = attachmentIntentHelperProvider;
    this.composeModulePluginProvider = composeModulePluginProvider;
    this.deleteDraftDialogPreferencesProvider = deleteDraftDialogPreferencesProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Same as calling the constructor, but the return type is the MembersInjector interface, so
   * callers depend only on injectMembers.
   */
  public static MembersInjector<ComposeActivityCompose> create(
      Provider<DomainRepo> domainRepoProvider,
      Provider<KnownReceiversRepo> knownReceiverRepoProvider,
      Provider<AddressParser> addressParserProvider,
      Provider<AttachmentIntentHelper> attachmentIntentHelperProvider,
      Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider,
      Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider,
      Provider<Tracker> trackerProvider) {
    return new ComposeActivityCompose_MembersInjector(
        domainRepoProvider,
        knownReceiverRepoProvider,
        addressParserProvider,
        attachmentIntentHelperProvider,
        composeModulePluginProvider,
        deleteDraftDialogPreferencesProvider,
        trackerProvider);
  }

  /**
   * Each injectMembers call asks every provider for a value again. Whether the activity gets a
   * shared object or a new one depends on how that provider is bound. If a get() call throws, the
   * fields assigned before it stay set and the later ones keep their old values.
   */
  @Override
  public void injectMembers(ComposeActivityCompose instance) {
    injectDomainRepo(instance, domainRepoProvider.get());
    injectKnownReceiverRepo(instance, knownReceiverRepoProvider.get());
    injectAddressParser(instance, addressParserProvider.get());
    injectAttachmentIntentHelper(instance, attachmentIntentHelperProvider.get());
    injectComposeModulePlugin(instance, composeModulePluginProvider.get());
    injectDeleteDraftDialogPreferences(instance, deleteDraftDialogPreferencesProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Stores the given value without any check, so a null value is stored as null. A null instance
   * throws a NullPointerException on the assignment.
   */
  public static void injectDomainRepo(ComposeActivityCompose instance, DomainRepo domainRepo) {
    instance.domainRepo = domainRepo;
  }

  /**
   * The provider field and the activity field are both named knownReceiverRepo, while the injected
   * type is KnownReceiversRepo.
   */
  public static void injectKnownReceiverRepo(
      ComposeActivityCompose instance, KnownReceiversRepo knownReceiverRepo) {
    instance.knownReceiverRepo = knownReceiverRepo;
  }

  public static void injectAddressParser(
      ComposeActivityCompose instance, AddressParser addressParser) {
    instance.addressParser = addressParser;
  }

  public static void injectAttachmentIntentHelper(
      ComposeActivityCompose instance, AttachmentIntentHelper attachmentIntentHelper) {
    instance.attachmentIntentHelper = attachmentIntentHelper;
  }

  public static void injectComposeModulePlugin(
      ComposeActivityCompose instance, ComposeModule.ComposeModulePlugin composeModulePlugin) {
    instance.composeModulePlugin = composeModulePlugin;
  }

  public static void injectDeleteDraftDialogPreferences(
      ComposeActivityCompose instance,
      DeleteDraftDialogPreferences deleteDraftDialogPreferences) {
    instance.deleteDraftDialogPreferences = deleteDraftDialogPreferences;
  }

  public static void injectTracker(ComposeActivityCompose instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
