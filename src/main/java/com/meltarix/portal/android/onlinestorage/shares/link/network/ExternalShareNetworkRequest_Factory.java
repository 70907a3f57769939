/*
 * Builds ExternalShareNetworkRequest objects for Dagger. get() pulls an
 * ExternalShareRestApiBuilder from the held provider and passes it to newInstance, which calls the
 * request's constructor. create() wraps a provider into a factory, and newInstance can be called
 * directly when a builder is already at hand.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalShareNetworkRequest_Factory implements Factory<ExternalShareNetworkRequest> {
  private final Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider;

  public ExternalShareNetworkRequest_Factory(
      Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider) {
    this.externalShareRestApiBuilderProvider = externalShareRestApiBuilderProvider;
  }

  @Override
  public ExternalShareNetworkRequest get() {
    // The factory keeps no instance of its own, so any reuse across calls depends only on what the
    // provider returns.
    return newInstance(externalShareRestApiBuilderProvider.get());
  }

  public static ExternalShareNetworkRequest_Factory create(
      Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider) {
    return new ExternalShareNetworkRequest_Factory(externalShareRestApiBuilderProvider);
  }

  public static ExternalShareNetworkRequest newInstance(
      ExternalShareRestApiBuilder externalShareRestApiBuilder) {
    return new ExternalShareNetworkRequest(externalShareRestApiBuilder);
  }
}
