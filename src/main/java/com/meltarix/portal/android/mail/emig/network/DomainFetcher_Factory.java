/*
 * Builds DomainFetcher objects from an EmigDomainsModuleAdapter and an OkHttpClient. get() reads
 * both providers and passes them to newInstance, which calls the constructor. Nothing is cached
 * here, so each get() yields a new fetcher, though the adapter and client may be shared if their
 * providers cache.
 */
package com.meltarix.portal.android.mail.emig.network;

import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DomainFetcher_Factory implements Factory<DomainFetcher> {
  private final Provider<EmigDomainsModuleAdapter> moduleAdapterProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DomainFetcher_Factory(Provider<EmigDomainsModuleAdapter> moduleAdapterProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.moduleAdapterProvider = moduleAdapterProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DomainFetcher get() {
    // The adapter provider is read before the client provider, so any lazy creation happens in
    // that order.
    return newInstance(moduleAdapterProvider.get(), okHttpClientProvider.get());
  }

  public static DomainFetcher_Factory create(Provider<EmigDomainsModuleAdapter> moduleAdapterProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DomainFetcher_Factory(moduleAdapterProvider, okHttpClientProvider);
  }

  public static DomainFetcher newInstance(EmigDomainsModuleAdapter moduleAdapter,
      OkHttpClient okHttpClient) {
    return new DomainFetcher(moduleAdapter, okHttpClient);
  }
}
