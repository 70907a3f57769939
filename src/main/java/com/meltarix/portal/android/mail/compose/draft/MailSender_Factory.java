/*
 * Builds MailSender objects from nine providers: the mail, folder and attachment DAOs, a
 * DraftHandler, the known receivers repository, an address parser, the compose plugin, a REST mail
 * entity creator and an attachment entity converter. The constructor and create() only store the
 * providers, and get() pulls one value from each in declaration order and hands them to
 * newInstance. DraftHandler and RestMailEntityCreator have factories of their own in this package.
 * DraftHandler itself needs a RestMailEntityCreator, so a single MailSender can end up with two
 * distinct creators unless the providers share one.
 */
package com.meltarix.portal.android.mail.compose.draft;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.FolderDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.mail.compose.ComposeModule.ComposeModulePlugin;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter;
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailSender_Factory implements Factory<MailSender> {
  private final Provider<MailDao> mailDaoProvider;

  /**
   * Held as a provider rather than a DraftHandler, so the handler and its eleven dependencies are
   * built only when get() runs.
   */
  private final Provider<DraftHandler> draftHandlerProvider;

  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  private final Provider<FolderDao> folderDaoProvider;

  private final Provider<AddressParser> addressParserProvider;

  private final Provider<ComposeModulePlugin> composeModulePluginProvider;

  private final Provider<RestMailEntityCreator> restMailEntityCreatorProvider;

  private final Provider<AttachmentEntityConverter> attachmentEntityConverterProvider;

  private final Provider<AttachmentDao> attachmentDaoProvider;

  /**
   * The parameter order here fixes the order of the fields, of get()'s provider calls and of
   * newInstance's arguments. Keep all of these, and create(), aligned when adding a dependency.
   */
  public MailSender_Factory(Provider<MailDao> mailDaoProvider,
      Provider<DraftHandler> draftHandlerProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider,
      Provider<FolderDao> folderDaoProvider, Provider<AddressParser> addressParserProvider,
      Provider<ComposeModulePlugin> composeModulePluginProvider,
      Provider<RestMailEntityCreator> restMailEntityCreatorProvider,
      Provider<AttachmentEntityConverter> attachmentEntityConverterProvider,
      Provider<AttachmentDao> attachmentDaoProvider) {
    this.mailDaoProvider = mailDaoProvider;
    this.draftHandlerProvider = draftHandlerProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
    this.folderDaoProvider = folderDaoProvider;
    this.addressParserProvider = addressParserProvider;
    this.composeModulePluginProvider = composeModulePluginProvider;
    this.restMailEntityCreatorProvider = restMailEntityCreatorProvider;
    this.attachmentEntityConverterProvider = attachmentEntityConverterProvider;
    this.attachmentDaoProvider = attachmentDaoProvider;
  }

  @Override
  public MailSender get() {
    // There is no catch, so an exception from any provider leaves get() unchanged and the
    // providers after it are never asked. For example, a failure in draftHandlerProvider means
    // knownReceiversRepoProvider and every later provider are skipped.
    return newInstance(mailDaoProvider.get(), draftHandlerProvider.get(), knownReceiversRepoProvider.get(), folderDaoProvider.get(), addressParserProvider.get(), composeModulePluginProvider.get(), restMailEntityCreatorProvider.get(), attachmentEntityConverterProvider.get(), attachmentDaoProvider.get());
  }

  public static MailSender_Factory create(Provider<MailDao> mailDaoProvider,
      Provider<DraftHandler> draftHandlerProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider,
      Provider<FolderDao> folderDaoProvider, Provider<AddressParser> addressParserProvider,
      Provider<ComposeModulePlugin> composeModulePluginProvider,
      Provider<RestMailEntityCreator> restMailEntityCreatorProvider,
      Provider<AttachmentEntityConverter> attachmentEntityConverterProvider,
      Provider<AttachmentDao> attachmentDaoProvider) {
    return new MailSender_Factory(mailDaoProvider, draftHandlerProvider, knownReceiversRepoProvider, folderDaoProvider, addressParserProvider, composeModulePluginProvider, restMailEntityCreatorProvider, attachmentEntityConverterProvider, attachmentDaoProvider);
  }

  /**
   * Forwards all nine values straight to the MailSender constructor with no checks, for callers
   * that have the values and no providers.
   */
  public static MailSender newInstance(MailDao mailDao, DraftHandler draftHandler,
      KnownReceiversRepo knownReceiversRepo, FolderDao folderDao, AddressParser addressParser,
      ComposeModulePlugin composeModulePlugin, RestMailEntityCreator restMailEntityCreator,
      AttachmentEntityConverter attachmentEntityConverter, AttachmentDao attachmentDao) {
    return new MailSender(mailDao, draftHandler, knownReceiversRepo, folderDao, addressParser, composeModulePlugin, restMailEntityCreator, attachmentEntityConverter, attachmentDao);
  }
}
