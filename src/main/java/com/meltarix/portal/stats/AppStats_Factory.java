/*
 * Builds AppStats objects for Dagger. Each get() call asks the provider for a Context and passes
 * it to newInstance, so every call constructs a new AppStats instead of reusing one.
 */
package com.meltarix.portal.stats;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStats_Factory implements Factory<AppStats> {
  private final Provider<Context> contextProvider;

  public AppStats_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppStats get() {
    return newInstance(contextProvider.get());
  }

  public static AppStats_Factory create(Provider<Context> contextProvider) {
    return new AppStats_Factory(contextProvider);
  }

  public static AppStats newInstance(Context context) {
    return new AppStats(context);
  }
}
