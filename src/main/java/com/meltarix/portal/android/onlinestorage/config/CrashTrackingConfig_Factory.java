/*
 * Dagger factory for CrashTrackingConfig, built from a single Context. Each get() call pulls the
 * Context from the provider and returns a new config, and newInstance() builds one from a Context
 * the caller supplies.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CrashTrackingConfig_Factory implements Factory<CrashTrackingConfig> {
  private final Provider<Context> contextProvider;

  public CrashTrackingConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CrashTrackingConfig get() {
    return new CrashTrackingConfig(contextProvider.get());
  }

  public static CrashTrackingConfig_Factory create(Provider<Context> contextProvider) {
    return new CrashTrackingConfig_Factory(contextProvider);
  }

  public static CrashTrackingConfig newInstance(Context context) {
    return new CrashTrackingConfig(context);
  }
}
