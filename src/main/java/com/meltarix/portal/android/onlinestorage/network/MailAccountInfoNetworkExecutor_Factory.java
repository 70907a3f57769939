/*
 * Creates MailAccountInfoNetworkExecutor instances for Dagger from providers of a Context, an
 * OkHttpClient and a SessionController. get() reads all three providers on every call and passes
 * them in constructor order. create() wraps the providers, and newInstance() builds directly from
 * values. The executor's constructor is package-private, so this factory must stay in the same
 * package to reach it.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MailAccountInfoNetworkExecutor_Factory implements Factory<MailAccountInfoNetworkExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SessionController> sessionControllerProvider;

  public MailAccountInfoNetworkExecutor_Factory(
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public MailAccountInfoNetworkExecutor get() {
    // Each call yields a separate executor with its own empty per-account interface cache.
    return new MailAccountInfoNetworkExecutor(
        contextProvider.get(),
        okHttpClientProvider.get(),
        sessionControllerProvider.get());
  }

  public static MailAccountInfoNetworkExecutor_Factory create(
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    return new MailAccountInfoNetworkExecutor_Factory(contextProvider, okHttpClientProvider, sessionControllerProvider);
  }

  public static MailAccountInfoNetworkExecutor newInstance(Context context, OkHttpClient okHttpClient, SessionController sessionController) {
    return new MailAccountInfoNetworkExecutor(context, okHttpClient, sessionController);
  }
}
