/*
 * Builds AutoUploadUiState objects for dependency injection from five providers: the auto upload
 * store and manager, the transfer queue helper, the account manager and the container events. The
 * providers are kept as given and are asked for values only when get() runs, so whether those
 * dependencies are shared or fresh depends on each provider's own scope.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AutoUploadUiState (the form Dagger 2.28 generates): a new instance on each get(), built
 * from the providers' current values.
 */
public final class AutoUploadUiState_Factory implements Factory<AutoUploadUiState> {
  private final Provider<AutoUploadStore> autoUploadStoreProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<ContainerEvents> containerEventsProvider;

  public AutoUploadUiState_Factory(Provider<AutoUploadStore> autoUploadStoreProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<ContainerEvents> containerEventsProvider) {
    this.autoUploadStoreProvider = autoUploadStoreProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.containerEventsProvider = containerEventsProvider;
  }

  /**
   * Calls every provider in constructor order each time, so an exception from any provider
   * propagates out of get() before a state is built.
   */
  @Override
  public AutoUploadUiState get() {
    return newInstance(autoUploadStoreProvider.get(), autoUploadManagerProvider.get(), transferQueueHelperProvider.get(), accountManagerProvider.get(), containerEventsProvider.get());
  }

  /**
   * Static entry point used in place of the constructor; it wraps the providers unchanged and
   * reads none of them yet.
   */
  public static AutoUploadUiState_Factory create(Provider<AutoUploadStore> autoUploadStoreProvider, Provider<AutoUploadManager> autoUploadManagerProvider, Provider<TransferQueueHelper> transferQueueHelperProvider, Provider<OnlineStorageAccountManager> accountManagerProvider, Provider<ContainerEvents> containerEventsProvider) {
    return new AutoUploadUiState_Factory(autoUploadStoreProvider, autoUploadManagerProvider, transferQueueHelperProvider, accountManagerProvider, containerEventsProvider);
  }

  /**
   * Builds a state directly from ready values, without providers, for callers that already hold
   * the dependencies.
   */
  public static AutoUploadUiState newInstance(AutoUploadStore autoUploadStore, AutoUploadManager autoUploadManager, TransferQueueHelper transferQueueHelper, OnlineStorageAccountManager accountManager, ContainerEvents containerEvents) {
    return new AutoUploadUiState(autoUploadStore, autoUploadManager, transferQueueHelper, accountManager, containerEvents);
  }
}
