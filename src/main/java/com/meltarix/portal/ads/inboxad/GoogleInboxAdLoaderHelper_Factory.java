/*
 * Builds a GoogleInboxAdLoaderHelper from a Context provider: each get() pulls one context and
 * constructs a new helper through newInstance, while create() just wraps the provider.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleInboxAdLoaderHelper_Factory implements Factory<GoogleInboxAdLoaderHelper> {
  private final Provider<Context> contextProvider;

  public GoogleInboxAdLoaderHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleInboxAdLoaderHelper get() {
    return newInstance(contextProvider.get());
  }

  public static GoogleInboxAdLoaderHelper_Factory create(Provider<Context> contextProvider) {
    return new GoogleInboxAdLoaderHelper_Factory(contextProvider);
  }

  /**
   * Direct constructor call that needs no provider.
   */
  public static GoogleInboxAdLoaderHelper newInstance(Context context) {
    return new GoogleInboxAdLoaderHelper(context);
  }
}
