/*
 * Supplies QuotaNetworkExecutor instances to Dagger from providers of a Context, an OkHttpClient
 * and a SessionController. get() reads each provider at call time and passes the values in
 * constructor order. create() builds the factory from the providers, and newInstance() constructs
 * directly. The shared package is what lets this factory call the executor's package-private
 * constructor.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class QuotaNetworkExecutor_Factory implements Factory<QuotaNetworkExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SessionController> sessionControllerProvider;

  public QuotaNetworkExecutor_Factory(
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public QuotaNetworkExecutor get() {
    // A new executor per call, so quota interfaces cached by one instance are not seen by another.
    return new QuotaNetworkExecutor(
        contextProvider.get(),
        okHttpClientProvider.get(),
        sessionControllerProvider.get());
  }

  public static QuotaNetworkExecutor_Factory create(
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    return new QuotaNetworkExecutor_Factory(contextProvider, okHttpClientProvider, sessionControllerProvider);
  }

  public static QuotaNetworkExecutor newInstance(Context context, OkHttpClient okHttpClient, SessionController sessionController) {
    return new QuotaNetworkExecutor(context, okHttpClient, sessionController);
  }
}
