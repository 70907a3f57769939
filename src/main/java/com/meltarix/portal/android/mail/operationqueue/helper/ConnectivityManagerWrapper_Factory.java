/*
 * Dagger Factory for ConnectivityManagerWrapper. get() asks the Context provider for a context and
 * passes it to newInstance, so each call builds a wrapper that fetches its own
 * ConnectivityManager.
 */
package com.meltarix.portal.android.mail.operationqueue.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory of the Kotlin-declared {@link ConnectivityManagerWrapper} (Dagger's form; the processor
 * only sees Java sources).
 */
public final class ConnectivityManagerWrapper_Factory implements Factory<ConnectivityManagerWrapper> {
  private final Provider<Context> contextProvider;

  public ConnectivityManagerWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManagerWrapper get() {
    // Nothing is cached: every call resolves the context again and constructs a new wrapper.
    return newInstance(contextProvider.get());
  }

  public static ConnectivityManagerWrapper_Factory create(Provider<Context> contextProvider) {
    return new ConnectivityManagerWrapper_Factory(contextProvider);
  }

  public static ConnectivityManagerWrapper newInstance(Context context) {
    return new ConnectivityManagerWrapper(context);
  }
}
