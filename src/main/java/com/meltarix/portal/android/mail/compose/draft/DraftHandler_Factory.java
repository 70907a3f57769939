/*
 * Creates DraftHandler instances for Dagger from eleven providers: the compose plugin, the mail,
 * folder and attachment DAOs, attachment handling and conversion, draft entity and representation
 * conversion, body loading and the draft repository. The public constructor and create() only
 * store the providers. No dependency is fetched until get(), which pulls one value from each
 * provider and forwards them to newInstance. RestMailEntityCreator, MailBodyLoader and
 * DraftRepresentationConverter have factories of their own in this package.
 */
package com.meltarix.portal.android.mail.compose.draft;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.FolderDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.mail.compose.ComposeModule.ComposeModulePlugin;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter;
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftHandler_Factory implements Factory<DraftHandler> {
  /**
   * Each field holds one dependency's provider. The fields are final and assigned only in the
   * constructor, so the factory has no mutable state and get() can run any number of times.
   */
  private final Provider<ComposeModulePlugin> composeModulePluginProvider;

  private final Provider<MailDao> mailDaoProvider;

  private final Provider<FolderDao> folderDaoProvider;

  private final Provider<AttachmentDao> attachmentDaoProvider;

  private final Provider<AttachmentHandler> attachmentHandlerProvider;

  private final Provider<RestMailEntityCreator> restMailEntityCreatorProvider;

  private final Provider<AttachmentEntityConverter> attachmentEntityConverterProvider;

  private final Provider<DraftEntityConverter> draftEntityConverterProvider;

  private final Provider<MailBodyLoader> mailBodyLoaderProvider;

  private final Provider<DraftRepo> draftRepoProvider;

  private final Provider<DraftRepresentationConverter> draftRepresentationConverterProvider;

  /**
   * Takes the providers in the same order in which newInstance and the DraftHandler constructor
   * take their values. Adding a dependency means extending all three lists, plus create(), in
   * matching positions.
   */
  public DraftHandler_Factory(Provider<ComposeModulePlugin> composeModulePluginProvider,
      Provider<MailDao> mailDaoProvider, Provider<FolderDao> folderDaoProvider,
      Provider<AttachmentDao> attachmentDaoProvider,
      Provider<AttachmentHandler> attachmentHandlerProvider,
      Provider<RestMailEntityCreator> restMailEntityCreatorProvider,
      Provider<AttachmentEntityConverter> attachmentEntityConverterProvider,
      Provider<DraftEntityConverter> draftEntityConverterProvider,
      Provider<MailBodyLoader> mailBodyLoaderProvider, Provider<DraftRepo> draftRepoProvider,
      Provider<DraftRepresentationConverter> draftRepresentationConverterProvider) {
    this.composeModulePluginProvider = composeModulePluginProvider;
    this.mailDaoProvider = mailDaoProvider;
    this.folderDaoProvider = folderDaoProvider;
    this.attachmentDaoProvider = attachmentDaoProvider;
    this.attachmentHandlerProvider = attachmentHandlerProvider;
    this.restMailEntityCreatorProvider = restMailEntityCreatorProvider;
    this.attachmentEntityConverterProvider = attachmentEntityConverterProvider;
    this.draftEntityConverterProvider = draftEntityConverterProvider;
    this.mailBodyLoaderProvider = mailBodyLoaderProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.draftRepresentationConverterProvider = draftRepresentationConverterProvider;
  }

  @Override
  public DraftHandler get() {
    // Java evaluates arguments left to right, so the providers are asked in declaration order,
    // composeModulePluginProvider first and draftRepresentationConverterProvider last. If one
    // throws, the later ones are never asked and no DraftHandler is built.
    return newInstance(composeModulePluginProvider.get(), mailDaoProvider.get(), folderDaoProvider.get(), attachmentDaoProvider.get(), attachmentHandlerProvider.get(), restMailEntityCreatorProvider.get(), attachmentEntityConverterProvider.get(), draftEntityConverterProvider.get(), mailBodyLoaderProvider.get(), draftRepoProvider.get(), draftRepresentationConverterProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameters. It returns a new factory on
   * every call and caches nothing.
   */
  public static DraftHandler_Factory create(
      Provider<ComposeModulePlugin> composeModulePluginProvider,
      Provider<MailDao> mailDaoProvider, Provider<FolderDao> folderDaoProvider,
      Provider<AttachmentDao> attachmentDaoProvider,
      Provider<AttachmentHandler> attachmentHandlerProvider,
      Provider<RestMailEntityCreator> restMailEntityCreatorProvider,
      Provider<AttachmentEntityConverter> attachmentEntityConverterProvider,
      Provider<DraftEntityConverter> draftEntityConverterProvider,
      Provider<MailBodyLoader> mailBodyLoaderProvider, Provider<DraftRepo> draftRepoProvider,
      Provider<DraftRepresentationConverter> draftRepresentationConverterProvider) {
    return new DraftHandler_Factory(composeModulePluginProvider, mailDaoProvider, folderDaoProvider, attachmentDaoProvider, attachmentHandlerProvider, restMailEntityCreatorProvider, attachmentEntityConverterProvider, draftEntityConverterProvider, mailBodyLoaderProvider, draftRepoProvider, draftRepresentationConverterProvider);
  }

  /**
   * Lets callers build a DraftHandler from ready-made values without providers. It forwards all
   * eleven arguments unchanged and adds no null checks of its own.
   */
  public static DraftHandler newInstance(ComposeModulePlugin composeModulePlugin, MailDao mailDao,
      FolderDao folderDao, AttachmentDao attachmentDao, AttachmentHandler attachmentHandler,
      RestMailEntityCreator restMailEntityCreator,
      AttachmentEntityConverter attachmentEntityConverter,
      DraftEntityConverter draftEntityConverter, MailBodyLoader mailBodyLoader,
      DraftRepo draftRepo, DraftRepresentationConverter draftRepresentationConverter) {
    return new DraftHandler(composeModulePlugin, mailDao, folderDao, attachmentDao, attachmentHandler, restMailEntityCreator, attachmentEntityConverter, draftEntityConverter, mailBodyLoader, draftRepo, draftRepresentationConverter);
  }
}
