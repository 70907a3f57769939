/*
 * Builds ExternalShareRestApiBuilder objects for Dagger from an Android Context and an
 * OkHttpClient. get() pulls one value from each of the two held providers and passes them to
 * newInstance, which calls the builder's constructor. create() wraps the two providers into a
 * factory.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ExternalShareRestApiBuilder_Factory implements Factory<ExternalShareRestApiBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ExternalShareRestApiBuilder_Factory(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ExternalShareRestApiBuilder get() {
    // Both providers are queried on every call, context first, and nothing is cached here, so each
    // get() constructs a new builder.
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static ExternalShareRestApiBuilder_Factory create(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ExternalShareRestApiBuilder_Factory(contextProvider, okHttpClientProvider);
  }

  public static ExternalShareRestApiBuilder newInstance(
      Context context, OkHttpClient okHttpClient) {
    return new ExternalShareRestApiBuilder(context, okHttpClient);
  }
}
