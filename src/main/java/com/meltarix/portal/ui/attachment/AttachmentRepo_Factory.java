/*
 * Supplies AttachmentRepo instances to Dagger. The constructor keeps five javax.inject providers,
 * and each get() call pulls one value from every provider and passes them to a new AttachmentRepo.
 * create wraps the providers in a new factory, while newInstance skips providers and builds the
 * repo straight from values already in hand. No dependency is requested until get() runs, so
 * building the factory itself creates none of them.
 */
package com.meltarix.portal.ui.attachment;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor;
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentRepo_Factory implements Factory<AttachmentRepo> {
  private final Provider<AttachmentDao> attachmentDaoProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<SaveAttachmentToFile> saveAttachmentToFileProvider;

  private final Provider<MailViewAttachmentNetworkExecutor> attachmentNetworkExecutorProvider;

  private final Provider<PgpKeyImport> pgpKeyImportProvider;

  /**
   * Stores the providers without null checks, so a null provider shows up only later, as a
   * NullPointerException inside get().
   */
  public AttachmentRepo_Factory(Provider<AttachmentDao> attachmentDaoProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<SaveAttachmentToFile> saveAttachmentToFileProvider,
      Provider<MailViewAttachmentNetworkExecutor> attachmentNetworkExecutorProvider,
      Provider<PgpKeyImport> pgpKeyImportProvider) {
    this.attachmentDaoProvider = attachmentDaoProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.saveAttachmentToFileProvider = saveAttachmentToFileProvider;
    this.attachmentNetworkExecutorProvider = attachmentNetworkExecutorProvider;
    this.pgpKeyImportProvider = pgpKeyImportProvider;
  }

  @Override
  public AttachmentRepo get() {
    // Asks the providers once each, in constructor-argument order, and caches nothing. Two get()
    // calls therefore give two distinct repos, which share a dependency only if its provider
    // returns the same object.
    return new AttachmentRepo(attachmentDaoProvider.get(), commandFactoryProvider.get(), saveAttachmentToFileProvider.get(), attachmentNetworkExecutorProvider.get(), pgpKeyImportProvider.get());
  }

  public static AttachmentRepo_Factory create(Provider<AttachmentDao> attachmentDaoProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<SaveAttachmentToFile> saveAttachmentToFileProvider,
      Provider<MailViewAttachmentNetworkExecutor> attachmentNetworkExecutorProvider,
      Provider<PgpKeyImport> pgpKeyImportProvider) {
    return new AttachmentRepo_Factory(attachmentDaoProvider, commandFactoryProvider, saveAttachmentToFileProvider, attachmentNetworkExecutorProvider, pgpKeyImportProvider);
  }

  public static AttachmentRepo newInstance(AttachmentDao attachmentDao,
      CommandFactory commandFactory, SaveAttachmentToFile saveAttachmentToFile,
      MailViewAttachmentNetworkExecutor attachmentNetworkExecutor, PgpKeyImport pgpKeyImport) {
    return new AttachmentRepo(attachmentDao, commandFactory, saveAttachmentToFile, attachmentNetworkExecutor, pgpKeyImport);
  }
}
