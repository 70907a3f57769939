package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RegistrationConfig, built from one Context. get() fetches the Context from
 * the provider on each call and returns a new config, and newInstance() does the same from a
 * Context given by the caller.
 */
public final class RegistrationConfig_Factory implements Factory<RegistrationConfig> {
  private final Provider<Context> contextProvider;

  public RegistrationConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistrationConfig get() {
    return new RegistrationConfig(contextProvider.get());
  }

  public static RegistrationConfig_Factory create(Provider<Context> contextProvider) {
    return new RegistrationConfig_Factory(contextProvider);
  }

  public static RegistrationConfig newInstance(Context context) {
    return new RegistrationConfig(context);
  }
}
