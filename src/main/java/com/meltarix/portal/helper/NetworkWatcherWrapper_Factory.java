/*
 * Dagger factory that creates a new NetworkWatcherWrapper on each get(), taking the Context from
 * the provider at that moment rather than at construction. newInstance builds one directly from a
 * given Context.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkWatcherWrapper_Factory implements Factory<NetworkWatcherWrapper> {
  private final Provider<Context> contextProvider;

  public NetworkWatcherWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkWatcherWrapper get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkWatcherWrapper_Factory create(Provider<Context> contextProvider) {
    return new NetworkWatcherWrapper_Factory(contextProvider);
  }

  public static NetworkWatcherWrapper newInstance(Context context) {
    return new NetworkWatcherWrapper(context);
  }
}
