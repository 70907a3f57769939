package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for TrafficControlConfig, whose only input is a Context. Each get() call reads
 * the Context from its provider and constructs a new config. newInstance() bypasses the provider
 * and uses a Context passed in.
 */
public final class TrafficControlConfig_Factory implements Factory<TrafficControlConfig> {
  private final Provider<Context> contextProvider;

  public TrafficControlConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TrafficControlConfig get() {
    return new TrafficControlConfig(contextProvider.get());
  }

  public static TrafficControlConfig_Factory create(Provider<Context> contextProvider) {
    return new TrafficControlConfig_Factory(contextProvider);
  }

  public static TrafficControlConfig newInstance(Context context) {
    return new TrafficControlConfig(context);
  }
}
