/*
 * Provides QuotaRepository objects. get() fetches a Context from the stored provider, and
 * newInstance passes it to the repository's constructor. create() is the static way to build the
 * factory.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotaRepository_Factory implements Factory<QuotaRepository> {
  private final Provider<Context> contextProvider;

  public QuotaRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public QuotaRepository get() {
    // The factory keeps no instance of its own, so every get() constructs a new repository.
    return newInstance(contextProvider.get());
  }

  public static QuotaRepository_Factory create(Provider<Context> contextProvider) {
    return new QuotaRepository_Factory(contextProvider);
  }

  public static QuotaRepository newInstance(Context context) {
    return new QuotaRepository(context);
  }
}
