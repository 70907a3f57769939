/*
 * Supplies AccountDao objects to Dagger: the constructor keeps a ContentResolver provider and a
 * Context provider, and each get() reads one value from each and hands both to newInstance, which
 * calls the AccountDao constructor.
 */
package com.meltarix.portal.android.database.dao;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountDao_Factory implements Factory<AccountDao> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<Context> contextProvider;

  public AccountDao_Factory(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountDao get() {
    // Nothing is cached here, so every get() yields a new AccountDao; whether the resolver and
    // context repeat across calls depends on the providers passed in.
    return newInstance(contentResolverProvider.get(), contextProvider.get());
  }

  public static AccountDao_Factory create(Provider<ContentResolver> contentResolverProvider,
      Provider<Context> contextProvider) {
    return new AccountDao_Factory(contentResolverProvider, contextProvider);
  }

  public static AccountDao newInstance(ContentResolver contentResolver, Context context) {
    return new AccountDao(contentResolver, context);
  }
}
