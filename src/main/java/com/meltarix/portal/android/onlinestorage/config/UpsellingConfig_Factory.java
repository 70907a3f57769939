package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for UpsellingConfig that depends only on a Context. get() pulls the Context from
 * the provider every time and builds a new config, while newInstance() builds one from a Context
 * supplied directly.
 */
public final class UpsellingConfig_Factory implements Factory<UpsellingConfig> {
  private final Provider<Context> contextProvider;

  public UpsellingConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UpsellingConfig get() {
    return new UpsellingConfig(contextProvider.get());
  }

  public static UpsellingConfig_Factory create(Provider<Context> contextProvider) {
    return new UpsellingConfig_Factory(contextProvider);
  }

  public static UpsellingConfig newInstance(Context context) {
    return new UpsellingConfig(context);
  }
}
