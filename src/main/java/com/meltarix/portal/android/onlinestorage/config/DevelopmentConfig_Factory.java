/*
 * Dagger factory for DevelopmentConfig, which needs only a Context. get() reads the Context from
 * its provider each time and creates a new config, and newInstance() takes the Context directly
 * instead of through a provider.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevelopmentConfig_Factory implements Factory<DevelopmentConfig> {
  private final Provider<Context> contextProvider;

  public DevelopmentConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DevelopmentConfig get() {
    return new DevelopmentConfig(contextProvider.get());
  }

  public static DevelopmentConfig_Factory create(Provider<Context> contextProvider) {
    return new DevelopmentConfig_Factory(contextProvider);
  }

  public static DevelopmentConfig newInstance(Context context) {
    return new DevelopmentConfig(context);
  }
}
