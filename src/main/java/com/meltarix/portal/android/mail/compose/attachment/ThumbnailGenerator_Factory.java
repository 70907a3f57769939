/*
 * Builds ThumbnailGenerator objects from a Context and a ContentResolver. Each is resolved from
 * its own Provider when get() runs and passed to newInstance, which calls the generator's
 * constructor.
 */
package com.meltarix.portal.android.mail.compose.attachment;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThumbnailGenerator_Factory implements Factory<ThumbnailGenerator> {
  private final Provider<Context> contextProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  public ThumbnailGenerator_Factory(
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider) {
    this.contextProvider = contextProvider;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public ThumbnailGenerator get() {
    // Both providers are asked on every call, and a new generator is returned each time, since
    // nothing is cached here.
    return newInstance(contextProvider.get(), contentResolverProvider.get());
  }

  public static ThumbnailGenerator_Factory create(
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider) {
    return new ThumbnailGenerator_Factory(contextProvider, contentResolverProvider);
  }

  public static ThumbnailGenerator newInstance(Context context, ContentResolver contentResolver) {
    return new ThumbnailGenerator(context, contentResolver);
  }
}
