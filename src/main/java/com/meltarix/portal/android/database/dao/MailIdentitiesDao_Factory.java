/*
 * Turns a ContentResolver provider and a Context provider into MailIdentitiesDao instances: create
 * stores the two providers in a new factory, and each get() draws one value from each provider and
 * passes them to newInstance, which invokes the MailIdentitiesDao constructor.
 */
package com.meltarix.portal.android.database.dao;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailIdentitiesDao_Factory implements Factory<MailIdentitiesDao> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<Context> contextProvider;

  public MailIdentitiesDao_Factory(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MailIdentitiesDao get() {
    return newInstance(contentResolverProvider.get(), contextProvider.get());
  }

  public static MailIdentitiesDao_Factory create(
      Provider<ContentResolver> contentResolverProvider, Provider<Context> contextProvider) {
    return new MailIdentitiesDao_Factory(contentResolverProvider, contextProvider);
  }

  /**
   * Does no provider lookups of its own and just forwards both arguments to the constructor.
   */
  public static MailIdentitiesDao newInstance(ContentResolver contentResolver, Context context) {
    return new MailIdentitiesDao(contentResolver, context);
  }
}
