/*
 * Builds LocalAttachmentHandler objects from five dependencies: the Android Context and
 * ContentResolver, a SurreptitiousIntentShareDetector, a ThumbnailGenerator and an
 * AttachmentHelper. The constructor and create() only store the five Providers. get() resolves
 * them all and hands the values to newInstance, which calls the handler's constructor in the same
 * parameter order. Nothing is cached here, so each get() yields a new handler.
 */
package com.meltarix.portal.android.mail.compose.attachment;

import android.content.ContentResolver;
import android.content.Context;

import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalAttachmentHandler_Factory implements Factory<LocalAttachmentHandler> {
  private final Provider<Context> contextProvider;

  /**
   * Kept separate from contextProvider, so the ContentResolver the handler receives comes from its
   * own binding and is not taken from the Context inside this factory.
   */
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider;

  private final Provider<ThumbnailGenerator> thumbnailGeneratorProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  public LocalAttachmentHandler_Factory(
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider,
      Provider<ThumbnailGenerator> thumbnailGeneratorProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    this.contextProvider = contextProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.surreptitiousIntentShareDetectorProvider = surreptitiousIntentShareDetectorProvider;
    this.thumbnailGeneratorProvider = thumbnailGeneratorProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  @Override
  public LocalAttachmentHandler get() {
    // Arguments are evaluated left to right, so the Context provider is asked first and the
    // AttachmentHelper provider last. If one throws, the rest are not asked.
    return newInstance(contextProvider.get(), contentResolverProvider.get(), surreptitiousIntentShareDetectorProvider.get(), thumbnailGeneratorProvider.get(), attachmentHelperProvider.get());
  }

  public static LocalAttachmentHandler_Factory create(
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider,
      Provider<ThumbnailGenerator> thumbnailGeneratorProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    return new LocalAttachmentHandler_Factory(contextProvider, contentResolverProvider, surreptitiousIntentShareDetectorProvider, thumbnailGeneratorProvider, attachmentHelperProvider);
  }

  public static LocalAttachmentHandler newInstance(
      Context context, ContentResolver contentResolver,
      SurreptitiousIntentShareDetector surreptitiousIntentShareDetector,
      ThumbnailGenerator thumbnailGenerator, AttachmentHelper attachmentHelper) {
    return new LocalAttachmentHandler(context, contentResolver, surreptitiousIntentShareDetector, thumbnailGenerator, attachmentHelper);
  }
}
