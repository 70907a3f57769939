/*
 * Supplies ShareLabelsProvider instances for Dagger by combining a Context and a
 * ShareExpirityDecider, both taken from providers only when get() is called; create() wraps the
 * providers and newInstance() accepts the values directly.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareLabelsProvider_Factory implements Factory<ShareLabelsProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ShareExpirityDecider> shareExpirityProvider;

  public ShareLabelsProvider_Factory(
      Provider<Context> contextProvider, Provider<ShareExpirityDecider> shareExpirityProvider) {
    this.contextProvider = contextProvider;
    this.shareExpirityProvider = shareExpirityProvider;
  }

  @Override
  public ShareLabelsProvider get() {
    // Each call builds a new object, passing the context first and the decider second, matching
    // the constructor.
    return new ShareLabelsProvider(contextProvider.get(), shareExpirityProvider.get());
  }

  public static ShareLabelsProvider_Factory create(
      Provider<Context> contextProvider, Provider<ShareExpirityDecider> shareExpirityProvider) {
    return new ShareLabelsProvider_Factory(contextProvider, shareExpirityProvider);
  }

  public static ShareLabelsProvider newInstance(
      Context context, ShareExpirityDecider shareExpirityDecider) {
    return new ShareLabelsProvider(context, shareExpirityDecider);
  }
}
