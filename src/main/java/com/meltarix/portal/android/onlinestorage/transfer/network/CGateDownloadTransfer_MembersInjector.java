/*
 * Fills `CGateDownloadTransfer`'s package-visible `okHttpClient` and `context` fields from two
 * providers. `injectMembers` takes a value from each provider on every call and assigns the client
 * before the context.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CGateDownloadTransfer_MembersInjector implements MembersInjector<CGateDownloadTransfer> {
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Context> contextProvider;

  public CGateDownloadTransfer_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CGateDownloadTransfer> create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    return new CGateDownloadTransfer_MembersInjector(okHttpClientProvider, contextProvider);
  }

  @Override
  public void injectMembers(CGateDownloadTransfer instance) {
    // `CGateDownloadTransfer`'s constructor reads resources through `context` right after
    // injection, so both fields must be set by this call.
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectOkHttpClient(CGateDownloadTransfer instance,
      OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectContext(CGateDownloadTransfer instance, Context context) {
    instance.context = context;
  }
}
