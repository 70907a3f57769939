/*
 * Creates AttachmentDao objects for Dagger from two providers stored at construction. create wraps
 * the given providers in a new factory, get() reads a ContentResolver and a Context from them, and
 * newInstance builds the DAO from those two values.
 */
package com.meltarix.portal.android.database.dao;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentDao_Factory implements Factory<AttachmentDao> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<Context> contextProvider;

  public AttachmentDao_Factory(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AttachmentDao get() {
    return newInstance(contentResolverProvider.get(), contextProvider.get());
  }

  public static AttachmentDao_Factory create(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    return new AttachmentDao_Factory(contentResolverProvider, contextProvider);
  }

  /**
   * Takes plain values rather than providers, so callers that already hold a resolver and a
   * context can build the DAO directly; the argument order matches the AttachmentDao constructor.
   */
  public static AttachmentDao newInstance(ContentResolver contentResolver, Context context) {
    return new AttachmentDao(contentResolver, context);
  }
}
