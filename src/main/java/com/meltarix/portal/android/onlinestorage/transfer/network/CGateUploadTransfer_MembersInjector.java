/*
 * Fills the two injected fields of CGateUploadTransfer from Dagger providers. injectMembers asks
 * each provider for a value on every call and assigns the client before the context. The static
 * inject methods set one field at a time. The CGateUploadTransfer constructor relies on this
 * running, through the component's inject call, before it reads either field.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CGateUploadTransfer_MembersInjector implements MembersInjector<CGateUploadTransfer> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  public CGateUploadTransfer_MembersInjector(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CGateUploadTransfer> create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    return new CGateUploadTransfer_MembersInjector(okHttpClientProvider, contextProvider);
  }

  @Override
  public void injectMembers(CGateUploadTransfer instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Writes the package-private field directly, which only works while this class stays in the same
   * package as CGateUploadTransfer.
   */
  public static void injectOkHttpClient(CGateUploadTransfer instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectContext(CGateUploadTransfer instance, Context context) {
    instance.context = context;
  }
}
