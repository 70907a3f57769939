/*
 * Builds MailDao objects on request from two injected providers, one for a ContentResolver and one
 * for a Context, kept in final fields; get() reads both and delegates to newInstance, which simply
 * calls new MailDao.
 */
package com.meltarix.portal.android.database.dao;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailDao_Factory implements Factory<MailDao> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<Context> contextProvider;

  public MailDao_Factory(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MailDao get() {
    // A new MailDao comes back on every call, since no instance is remembered between calls.
    return newInstance(contentResolverProvider.get(), contextProvider.get());
  }

  public static MailDao_Factory create(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    return new MailDao_Factory(contentResolverProvider, contextProvider);
  }

  public static MailDao newInstance(ContentResolver contentResolver, Context context) {
    return new MailDao(contentResolver, context);
  }
}
