/*
 * Assembles an AttachmentHandler from six dependencies, each held behind a Provider. The
 * constructor and create() only store the providers, so nothing is resolved until get() runs.
 * get() resolves all six on every call and passes them to newInstance, which calls the
 * AttachmentHandler constructor. The factory keeps no instance, so any reuse depends on what the
 * providers return.
 */
package com.meltarix.portal.android.mail.compose.attachment;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.mail.compose.ComposeModule.ComposeModulePlugin;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentHandler_Factory implements Factory<AttachmentHandler> {
  private final Provider<AttachmentDao> attachmentDaoProvider;

  private final Provider<LocalAttachmentHandler> localAttachmentHandlerProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<AttachmentEntityConverter> converterProvider;

  private final Provider<ThumbnailGenerator> thumbnailGeneratorProvider;

  private final Provider<ComposeModulePlugin> composeModulePluginProvider;

  public AttachmentHandler_Factory(
      Provider<AttachmentDao> attachmentDaoProvider,
      Provider<LocalAttachmentHandler> localAttachmentHandlerProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<AttachmentEntityConverter> converterProvider,
      Provider<ThumbnailGenerator> thumbnailGeneratorProvider,
      Provider<ComposeModulePlugin> composeModulePluginProvider) {
    this.attachmentDaoProvider = attachmentDaoProvider;
    this.localAttachmentHandlerProvider = localAttachmentHandlerProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.converterProvider = converterProvider;
    this.thumbnailGeneratorProvider = thumbnailGeneratorProvider;
    this.composeModulePluginProvider = composeModulePluginProvider;
  }

  @Override
  public AttachmentHandler get() {
    // Java evaluates arguments left to right, so the providers are asked in this order: DAO, local
    // handler, helper, converter, thumbnail generator, plugin. A provider that throws stops the
    // later ones from being asked, and no handler is built.
    return newInstance(attachmentDaoProvider.get(), localAttachmentHandlerProvider.get(), attachmentHelperProvider.get(), converterProvider.get(), thumbnailGeneratorProvider.get(), composeModulePluginProvider.get());
  }

  public static AttachmentHandler_Factory create(
      Provider<AttachmentDao> attachmentDaoProvider,
      Provider<LocalAttachmentHandler> localAttachmentHandlerProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<AttachmentEntityConverter> converterProvider,
      Provider<ThumbnailGenerator> thumbnailGeneratorProvider,
      Provider<ComposeModulePlugin> composeModulePluginProvider) {
    return new AttachmentHandler_Factory(attachmentDaoProvider, localAttachmentHandlerProvider, attachmentHelperProvider, converterProvider, thumbnailGeneratorProvider, composeModulePluginProvider);
  }

  /**
   * Values are forwarded by position to the AttachmentHandler constructor. All six parameter types
   * differ, so putting them in the wrong order shows up as a type error rather than a silent swap.
   */
  public static AttachmentHandler newInstance(
      AttachmentDao attachmentDao, LocalAttachmentHandler localAttachmentHandler,
      AttachmentHelper attachmentHelper, AttachmentEntityConverter converter,
      ThumbnailGenerator thumbnailGenerator, ComposeModulePlugin composeModulePlugin) {
    return new AttachmentHandler(attachmentDao, localAttachmentHandler, attachmentHelper, converter, thumbnailGenerator, composeModulePlugin);
  }
}
