/*
 * Builds AttachmentEntityConverter objects for Dagger from two Provider fields. get() asks each
 * provider for a value and hands both to newInstance, which calls the converter's constructor.
 * create() wraps the providers, and newInstance can be called directly when both dependencies are
 * already in hand.
 */
package com.meltarix.portal.android.mail.compose.attachment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentEntityConverter_Factory implements Factory<AttachmentEntityConverter> {
  /**
   * Asked once per get() call. The factory stores no result, so every get() builds a new
   * converter.
   */
  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<ThumbnailGenerator> thumbnailGeneratorProvider;

  public AttachmentEntityConverter_Factory(
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<ThumbnailGenerator> thumbnailGeneratorProvider) {
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.thumbnailGeneratorProvider = thumbnailGeneratorProvider;
  }

  @Override
  public AttachmentEntityConverter get() {
    return newInstance(attachmentHelperProvider.get(), thumbnailGeneratorProvider.get());
  }

  public static AttachmentEntityConverter_Factory create(
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<ThumbnailGenerator> thumbnailGeneratorProvider) {
    return new AttachmentEntityConverter_Factory(attachmentHelperProvider, thumbnailGeneratorProvider);
  }

  public static AttachmentEntityConverter newInstance(
      AttachmentHelper attachmentHelper, ThumbnailGenerator thumbnailGenerator) {
    return new AttachmentEntityConverter(attachmentHelper, thumbnailGenerator);
  }
}
