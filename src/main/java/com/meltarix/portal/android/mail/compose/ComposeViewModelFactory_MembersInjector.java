/*
 * Fills twenty fields of a ComposeViewModelFactory with dependencies taken from Dagger providers.
 * These cover identity, contact, draft and quoted-mail loading; sending and address parsing and
 * validation; attachments and files; mail and repository access; resources; tracking; and PGP key
 * helpers. The constructor or create only stores the twenty providers. injectMembers later calls
 * get() on each one in declaration order and passes each result to a static inject method, which
 * writes the matching field of the instance directly. Four of these types, AddressParser,
 * AttachmentIntentHelper, ComposeModule.ComposeModulePlugin and Tracker, are also injected into
 * ComposeActivityCompose. Whether both receive the same object depends on how each provider is
 * bound, not on this class.
 */
package com.meltarix.portal.android.mail.compose;

import android.content.Context;

import com.meltarix.android.pgp.controller.key.KeyManagerHelper;
import com.meltarix.android.pgp.db.PGPProviderClientHelper;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper;
import com.meltarix.portal.android.mail.compose.draft.ComposeIdentityLoader;
import com.meltarix.portal.android.mail.compose.draft.ContactLoader;
import com.meltarix.portal.android.mail.compose.draft.DraftHandler;
import com.meltarix.portal.android.mail.compose.draft.DraftLoader;
import com.meltarix.portal.android.mail.compose.draft.MailSender;
import com.meltarix.portal.android.mail.compose.draft.QuoteMailLoader;
import com.meltarix.portal.android.mail.compose.draft.wrapper.ResourceWrapper;
import com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator;
import com.meltarix.portal.android.mail.compose.helper.FileWrapper;
import com.meltarix.portal.android.mail.compose.helper.IdentityFilter;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;
import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("PMD")
public final class ComposeViewModelFactory_MembersInjector
    implements MembersInjector<ComposeViewModelFactory> {
  /**
   * The Context stored into the applicationContext field is whatever this provider returns.
   * Nothing here checks which kind of Context it is.
   */
  private final Provider<Context> applicationContextProvider;

  /**
   * The provider supplies a ComposeIdentityLoader, and its value is stored in the instance field
   * composeIdentityService, not in a field named after the loader type.
   */
  private final Provider<ComposeIdentityLoader> composeIdentityServiceProvider;

  private final Provider<MailSender> mailSenderProvider;

  private final Provider<AddressParser> addressParserProvider;

  private final Provider<EmailAddressValidator> emailAddressValidatorProvider;

  private final Provider<QuoteMailLoader> quoteMailLoaderProvider;

  private final Provider<MailDao> mailDaoProvider;

  private final Provider<ResourceWrapper> resourceWrapperProvider;

  private final Provider<ContactLoader> contactLoaderProvider;

  private final Provider<AttachmentHandler> attachmentHandlerProvider;

  private final Provider<AttachmentIntentHelper> attachmentIntentHelperProvider;

  private final Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider;

  private final Provider<DraftHandler> draftHandlerProvider;

  private final Provider<IdentityFilter> identityFilterProvider;

  private final Provider<DraftLoader> draftLoaderProvider;

  /**
   * ComposeRepo_Factory is a Factory<ComposeRepo> and so fits this slot. If it is used here
   * unscoped, every injectMembers call builds a new ComposeRepo through it.
   */
  private final Provider<ComposeRepo> composeRepoProvider;

  private final Provider<FileWrapper> fileWrapperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<PGPProviderClientHelper> pgpProviderClientHelperProvider;

  private final Provider<KeyManagerHelper> keyManagerHelperProvider;

  /**
   * Stores the providers without calling any of them, so building this injector creates no
   * dependency. The parameter order must match the fields, since only the types tell the twenty
   * arguments apart. None is checked for null here, so a null provider fails only when
   * injectMembers calls its get().
   */
  public ComposeViewModelFactory_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<ComposeIdentityLoader> composeIdentityServiceProvider,
      Provider<MailSender> mailSenderProvider,
      Provider<AddressParser> addressParserProvider,
      Provider<EmailAddressValidator> emailAddressValidatorProvider,
      Provider<QuoteMailLoader> quoteMailLoaderProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<ResourceWrapper> resourceWrapperProvider,
      Provider<ContactLoader> contactLoaderProvider,
      Provider<AttachmentHandler> attachmentHandlerProvider,
      Provider<AttachmentIntentHelper> attachmentIntentHelperProvider,
      Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider,
      Provider<DraftHandler> draftHandlerProvider,
      Provider<IdentityFilter> identityFilterProvider,
      Provider<DraftLoader> draftLoaderProvider,
      Provider<ComposeRepo> composeRepoProvider,
      Provider<FileWrapper> fileWrapperProvider,
      Provider<Tracker> trackerProvider,
      Provider<PGPProviderClientHelper> pgpProviderClientHelperProvider,
      Provider<KeyManagerHelper> keyManagerHelperProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.composeIdentityServiceProvider = composeIdentityServiceProvider;
    this.mailSenderProvider = mailSenderProvider;
    this.addressParserProvider = addressParserProvider;
    this.emailAddressValidatorProvider = emailAddressValidatorProvider;
    this.quoteMailLoaderProvider = quoteMailLoaderProvider;
    this.mailDaoProvider = mailDaoProvider;
    this.resourceWrapperProvider = resourceWrapperProvider;
    this.contactLoaderProvider = contactLoaderProvider;
    this.attachmentHandlerProvider = attachmentHandlerProvider;
    this.attachmentIntentHelperProvider = attachmentIntentHelperProvider;
    this.composeModulePluginProvider = composeModulePluginProvider;
    this.draftHandlerProvider = draftHandlerProvider;
    this.identityFilterProvider = identityFilterProvider;
    this.draftLoaderProvider = draftLoaderProvider;
    this.composeRepoProvider = composeRepoProvider;
    this.fileWrapperProvider = fileWrapperProvider;
    this.trackerProvider = trackerProvider;
    this.pgpProviderClientHelperProvider = pgpProviderClientHelperProvider;
    this.keyManagerHelperProvider = keyManagerHelperProvider;
  }

  /**
   * Static entry point equivalent to the constructor. It takes the same twenty providers in the
   * same order and returns only the MembersInjector view of the new injector.
   */
  public static MembersInjector<ComposeViewModelFactory> create(
      Provider<Context> applicationContextProvider,
      Provider<ComposeIdentityLoader> composeIdentityServiceProvider,
      Provider<MailSender> mailSenderProvider,
      Provider<AddressParser> addressParserProvider,
      Provider<EmailAddressValidator> emailAddressValidatorProvider,
      Provider<QuoteMailLoader> quoteMailLoaderProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<ResourceWrapper> resourceWrapperProvider,
      Provider<ContactLoader> contactLoaderProvider,
      Provider<AttachmentHandler> attachmentHandlerProvider,
      Provider<AttachmentIntentHelper> attachmentIntentHelperProvider,
      Provider<ComposeModule.ComposeModulePlugin> composeModulePluginProvider,
      Provider<DraftHandler> draftHandlerProvider,
      Provider<IdentityFilter> identityFilterProvider,
      Provider<DraftLoader> draftLoaderProvider,
      Provider<ComposeRepo> composeRepoProvider,
      Provider<FileWrapper> fileWrapperProvider,
      Provider<Tracker> trackerProvider,
      Provider<PGPProviderClientHelper> pgpProviderClientHelperProvider,
      Provider<KeyManagerHelper> keyManagerHelperProvider) {
    return new ComposeViewModelFactory_MembersInjector(
        applicationContextProvider,
        composeIdentityServiceProvider,
        mailSenderProvider,
        addressParserProvider,
        emailAddressValidatorProvider,
        quoteMailLoaderProvider,
        mailDaoProvider,
        resourceWrapperProvider,
        contactLoaderProvider,
        attachmentHandlerProvider,
        attachmentIntentHelperProvider,
        composeModulePluginProvider,
        draftHandlerProvider,
        identityFilterProvider,
        draftLoaderProvider,
        composeRepoProvider,
        fileWrapperProvider,
        trackerProvider,
        pgpProviderClientHelperProvider,
        keyManagerHelperProvider);
  }

  /**
   * Assigns all twenty fields in a fixed sequence, starting with applicationContext and ending
   * with keyManagerHelper. Each field gets the result of one fresh get() call. If a provider's
   * get() throws, the fields already assigned keep their new values and all later fields stay as
   * they were. Calling this twice on the same instance replaces every field again with whatever
   * the providers return the second time.
   */
  @Override
  public void injectMembers(ComposeViewModelFactory instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
    injectComposeIdentityService(instance, composeIdentityServiceProvider.get());
    injectMailSender(instance, mailSenderProvider.get());
    injectAddressParser(instance, addressParserProvider.get());
    injectEmailAddressValidator(instance, emailAddressValidatorProvider.get());
    injectQuoteMailLoader(instance, quoteMailLoaderProvider.get());
    injectMailDao(instance, mailDaoProvider.get());
    injectResourceWrapper(instance, resourceWrapperProvider.get());
    injectContactLoader(instance, contactLoaderProvider.get());
    injectAttachmentHandler(instance, attachmentHandlerProvider.get());
    injectAttachmentIntentHelper(instance, attachmentIntentHelperProvider.get());
    injectComposeModulePlugin(instance, composeModulePluginProvider.get());
    injectDraftHandler(instance, draftHandlerProvider.get());
    injectIdentityFilter(instance, identityFilterProvider.get());
    injectDraftLoader(instance, draftLoaderProvider.get());
    injectComposeRepo(instance, composeRepoProvider.get());
    injectFileWrapper(instance, fileWrapperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectPgpProviderClientHelper(instance, pgpProviderClientHelperProvider.get());
    injectKeyManagerHelper(instance, keyManagerHelperProvider.get());
  }

  /**
   * Like every inject method here, it assigns without any check: a null value is stored as null,
   * and a null instance throws a NullPointerException.
   */
  public static void injectApplicationContext(
      ComposeViewModelFactory instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  /**
   * Sets the field named composeIdentityService to a ComposeIdentityLoader. It can be called alone
   * to replace just this one dependency after injectMembers has run.
   */
  public static void injectComposeIdentityService(
      ComposeViewModelFactory instance, ComposeIdentityLoader composeIdentityService) {
    instance.composeIdentityService = composeIdentityService;
  }

  public static void injectMailSender(ComposeViewModelFactory instance, MailSender mailSender) {
    instance.mailSender = mailSender;
  }

  public static void injectAddressParser(
      ComposeViewModelFactory instance, AddressParser addressParser) {
    instance.addressParser = addressParser;
  }

  public static void injectEmailAddressValidator(
      ComposeViewModelFactory instance, EmailAddressValidator emailAddressValidator) {
    instance.emailAddressValidator = emailAddressValidator;
  }

  public static void injectQuoteMailLoader(
      ComposeViewModelFactory instance, QuoteMailLoader quoteMailLoader) {
    instance.quoteMailLoader = quoteMailLoader;
  }

  public static void injectMailDao(ComposeViewModelFactory instance, MailDao mailDao) {
    instance.mailDao = mailDao;
  }

  public static void injectResourceWrapper(
      ComposeViewModelFactory instance, ResourceWrapper resourceWrapper) {
    instance.resourceWrapper = resourceWrapper;
  }

  public static void injectContactLoader(
      ComposeViewModelFactory instance, ContactLoader contactLoader) {
    instance.contactLoader = contactLoader;
  }

  public static void injectAttachmentHandler(
      ComposeViewModelFactory instance, AttachmentHandler attachmentHandler) {
    instance.attachmentHandler = attachmentHandler;
  }

  public static void injectAttachmentIntentHelper(
      ComposeViewModelFactory instance, AttachmentIntentHelper attachmentIntentHelper) {
    instance.attachmentIntentHelper = attachmentIntentHelper;
  }

  public static void injectComposeModulePlugin(
      ComposeViewModelFactory instance, ComposeModule.ComposeModulePlugin composeModulePlugin) {
    instance.composeModulePlugin = composeModulePlugin;
  }

  public static void injectDraftHandler(
      ComposeViewModelFactory instance, DraftHandler draftHandler) {
    instance.draftHandler = draftHandler;
  }

  public static void injectIdentityFilter(
      ComposeViewModelFactory instance, IdentityFilter identityFilter) {
    instance.identityFilter = identityFilter;
  }

  public static void injectDraftLoader(
      ComposeViewModelFactory instance, DraftLoader draftLoader) {
    instance.draftLoader = draftLoader;
  }

  /**
   * Only this field receives the ComposeRepo. ComposeViewModelFactory gets no separate
   * ComposeNetworkExecutor or AccountDao through this injector.
   */
  public static void injectComposeRepo(ComposeViewModelFactory instance, ComposeRepo composeRepo) {
    instance.composeRepo = composeRepo;
  }

  public static void injectFileWrapper(
      ComposeViewModelFactory instance, FileWrapper fileWrapper) {
    instance.fileWrapper = fileWrapper;
  }

  public static void injectTracker(ComposeViewModelFactory instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * The two PGP-related fields, pgpProviderClientHelper and keyManagerHelper, are the last ones
   * written by injectMembers. They are therefore the ones left unset if any earlier provider
   * throws.
   */
  public static void injectPgpProviderClientHelper(
      ComposeViewModelFactory instance,
      PGPProviderClientHelper pgpProviderClientHelper) {
    instance.pgpProviderClientHelper = pgpProviderClientHelper;
  }

  public static void injectKeyManagerHelper(
      ComposeViewModelFactory instance, KeyManagerHelper keyManagerHelper) {
    instance.keyManagerHelper = keyManagerHelper;
  }
}
