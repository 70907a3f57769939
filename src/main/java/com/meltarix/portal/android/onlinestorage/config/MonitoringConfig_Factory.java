package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds MonitoringConfig from a Context and a MonitoringLogStore. get() asks
 * each provider for a value on every call and passes both to the constructor, so it creates a new
 * config each time. create() only stores the two providers, and newInstance() constructs from
 * values already in hand without going through them.
 */
public final class MonitoringConfig_Factory implements Factory<MonitoringConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  public MonitoringConfig_Factory(Provider<Context> contextProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    this.contextProvider = contextProvider;
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
  }

  @Override
  public MonitoringConfig get() {
    // The Context comes before the log store, matching the constructor's parameter order.
    return new MonitoringConfig(contextProvider.get(), monitoringLogStoreProvider.get());
  }

  public static MonitoringConfig_Factory create(Provider<Context> contextProvider,
      Provider<MonitoringLogStore> monitoringLogStoreProvider) {
    return new MonitoringConfig_Factory(contextProvider, monitoringLogStoreProvider);
  }

  public static MonitoringConfig newInstance(Context context, MonitoringLogStore monitoringLogStore) {
    return new MonitoringConfig(context, monitoringLogStore);
  }
}
