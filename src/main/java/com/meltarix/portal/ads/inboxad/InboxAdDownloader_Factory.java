/*
 * Supplies InboxAdDownloader instances: get() takes the OkHttpClient from its provider and builds
 * a new downloader through newInstance on each call, while create() only wraps the provider.
 */
package com.meltarix.portal.ads.inboxad;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InboxAdDownloader_Factory implements Factory<InboxAdDownloader> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public InboxAdDownloader_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public InboxAdDownloader get() {
    return newInstance(okHttpClientProvider.get());
  }

  public static InboxAdDownloader_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new InboxAdDownloader_Factory(okHttpClientProvider);
  }

  /**
   * Builds the downloader straight from a ready client.
   */
  public static InboxAdDownloader newInstance(OkHttpClient okHttpClient) {
    return new InboxAdDownloader(okHttpClient);
  }
}
