/*
 * Supplies AttentionMessagesManager to Dagger and holds one provider for each constructor
 * argument. A call to get() asks every provider for a value and hands the five results to
 * newInstance, which makes the plain constructor call. The static create method wires the factory
 * from its providers. Callers that already have the five values can use newInstance to build the
 * manager directly.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttentionMessagesManager_Factory implements Factory<AttentionMessagesManager> {
  /**
   * All five providers are stored unresolved. None is read until get() runs, so building the
   * factory constructs none of its dependencies.
   */
  private final Provider<AttentionMessageStore> storeProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<CurrentTime> currentTimeProvider;

  private final Provider<QuotaRepository> quotaRepositoryProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public AttentionMessagesManager_Factory(Provider<AttentionMessageStore> storeProvider,
      Provider<HostApi> hostApiProvider, Provider<CurrentTime> currentTimeProvider,
      Provider<QuotaRepository> quotaRepositoryProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.storeProvider = storeProvider;
    this.hostApiProvider = hostApiProvider;
    this.currentTimeProvider = currentTimeProvider;
    this.quotaRepositoryProvider = quotaRepositoryProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  @Override
  public AttentionMessagesManager get() {
    // Provider values are fetched left to right in constructor order: store, hostApi, currentTime,
    // quotaRepository, account manager. If one provider throws, the ones after it are never asked
    // and no manager is built.
    return newInstance(storeProvider.get(), hostApiProvider.get(), currentTimeProvider.get(), quotaRepositoryProvider.get(), onlineStorageAccountManagerProvider.get());
  }

  public static AttentionMessagesManager_Factory create(Provider<AttentionMessageStore> storeProvider,
      Provider<HostApi> hostApiProvider, Provider<CurrentTime> currentTimeProvider,
      Provider<QuotaRepository> quotaRepositoryProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new AttentionMessagesManager_Factory(storeProvider, hostApiProvider, currentTimeProvider, quotaRepositoryProvider, onlineStorageAccountManagerProvider);
  }

  public static AttentionMessagesManager newInstance(AttentionMessageStore store, HostApi hostApi,
      CurrentTime currentTime, QuotaRepository quotaRepository,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    return new AttentionMessagesManager(store, hostApi, currentTime, quotaRepository, onlineStorageAccountManager);
  }
}
