/*
 * Supplies CocosBucketProvider instances to Dagger. Each get() takes a Context from the provider
 * and passes it to a new CocosBucketProvider, so no instance is cached here.
 */
package com.meltarix.portal.cocosconfig;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CocosBucketProvider_Factory implements Factory<CocosBucketProvider> {
  private final Provider<Context> contextProvider;

  public CocosBucketProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CocosBucketProvider get() {
    return newInstance(contextProvider.get());
  }

  public static CocosBucketProvider_Factory create(Provider<Context> contextProvider) {
    return new CocosBucketProvider_Factory(contextProvider);
  }

  /**
   * This static path serves callers that already hold a Context.
   */
  public static CocosBucketProvider newInstance(Context context) {
    return new CocosBucketProvider(context);
  }
}
