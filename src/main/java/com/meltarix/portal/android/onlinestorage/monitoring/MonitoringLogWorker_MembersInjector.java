/*
 * Fills three fields of an existing MonitoringLogWorker rather than constructing it. injectMembers
 * takes one value from each stored provider and writes it through a static setter for that field.
 * The worker must exist before injection, and its fields stay unset until injectMembers runs. The
 * static setters let other code assign a single field without holding providers.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonitoringLogWorker_MembersInjector implements MembersInjector<MonitoringLogWorker> {
  private final Provider<MonitoringLogStore> monitoringLogStoreProvider;

  private final Provider<RemoteLoggerConfig> remoteLoggerConfigProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public MonitoringLogWorker_MembersInjector(Provider<MonitoringLogStore> monitoringLogStoreProvider,
      Provider<RemoteLoggerConfig> remoteLoggerConfigProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.monitoringLogStoreProvider = monitoringLogStoreProvider;
    this.remoteLoggerConfigProvider = remoteLoggerConfigProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<MonitoringLogWorker> create(
      Provider<MonitoringLogStore> monitoringLogStoreProvider,
      Provider<RemoteLoggerConfig> remoteLoggerConfigProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new MonitoringLogWorker_MembersInjector(monitoringLogStoreProvider, remoteLoggerConfigProvider, onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(MonitoringLogWorker instance) {
    // The fields are set in a fixed order: store, then config, then account manager. Each
    // provider's get() runs once per injectMembers call, so whether repeated injection receives
    // the same objects depends on how each provider is bound.
    injectMonitoringLogStore(instance, monitoringLogStoreProvider.get());
    injectRemoteLoggerConfig(instance, remoteLoggerConfigProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectMonitoringLogStore(MonitoringLogWorker instance,
      MonitoringLogStore monitoringLogStore) {
    // Assigns the field directly, so the field on MonitoringLogWorker must be visible from this
    // package for this to compile.
    instance.monitoringLogStore = monitoringLogStore;
  }

  public static void injectRemoteLoggerConfig(MonitoringLogWorker instance,
      RemoteLoggerConfig remoteLoggerConfig) {
    instance.remoteLoggerConfig = remoteLoggerConfig;
  }

  public static void injectOnlineStorageAccountManager(MonitoringLogWorker instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
