/*
 * Dagger factory that creates a new LocalPclEnqueuer from the Context provider's value on each
 * get(). newInstance builds one from a given Context, and create wraps a provider.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalPclEnqueuer_Factory implements Factory<LocalPclEnqueuer> {
  private final Provider<Context> contextProvider;

  public LocalPclEnqueuer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalPclEnqueuer get() {
    return newInstance(contextProvider.get());
  }

  public static LocalPclEnqueuer_Factory create(Provider<Context> contextProvider) {
    return new LocalPclEnqueuer_Factory(contextProvider);
  }

  public static LocalPclEnqueuer newInstance(Context context) {
    return new LocalPclEnqueuer(context);
  }
}
