/*
 * Creates PushNetworkExecutor instances for Dagger from providers of a Context, an OkHttpClient
 * and a SessionController. get() resolves all three providers on each call and passes them in
 * constructor order. create() wraps the providers, and newInstance() builds from values directly.
 * Living in the same package gives this factory access to the executor's package-private
 * constructor.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PushNetworkExecutor_Factory implements Factory<PushNetworkExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SessionController> sessionControllerProvider;

  public PushNetworkExecutor_Factory(
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public PushNetworkExecutor get() {
    // Each new executor starts with an empty per-account interface cache.
    return new PushNetworkExecutor(
        contextProvider.get(),
        okHttpClientProvider.get(),
        sessionControllerProvider.get());
  }

  public static PushNetworkExecutor_Factory create(
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    return new PushNetworkExecutor_Factory(contextProvider, okHttpClientProvider, sessionControllerProvider);
  }

  public static PushNetworkExecutor newInstance(Context context, OkHttpClient okHttpClient, SessionController sessionController) {
    return new PushNetworkExecutor(context, okHttpClient, sessionController);
  }
}
