/*
 * Dagger Factory for LoginHelper. It holds one Provider per constructor dependency and, on each
 * get(), builds a new LoginHelper from fresh provider values. create wraps the three providers,
 * and newInstance calls the constructor directly for already resolved values. Arguments are
 * positional in the order HostApi, account manager, NavigationStore, which must match
 * LoginHelper's constructor.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginHelper_Factory implements Factory<LoginHelper> {
  /**
   * None of the providers is queried until get() runs, so the dependencies are resolved lazily and
   * anew for each instance.
   */
  private final Provider<HostApi> hostApiProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<NavigationStore> navigationStoreProvider;

  public LoginHelper_Factory(
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<NavigationStore> navigationStoreProvider) {
    this.hostApiProvider = hostApiProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.navigationStoreProvider = navigationStoreProvider;
  }

  @Override
  public LoginHelper get() {
    // Each call returns a separate LoginHelper. Whether the three dependencies are shared depends
    // on how their providers are scoped.
    return
        new LoginHelper(
            hostApiProvider.get(),
            onlineStorageAccountManagerProvider.get(),
            navigationStoreProvider.get());
  }

  public static LoginHelper_Factory create(
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<NavigationStore> navigationStoreProvider) {
    return
        new LoginHelper_Factory(
            hostApiProvider, onlineStorageAccountManagerProvider, navigationStoreProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the three dependencies.
   */
  public static LoginHelper newInstance(
      HostApi hostApi,
      OnlineStorageAccountManager onlineStorageAccountManager,
      NavigationStore navigationStore) {
    return new LoginHelper(hostApi, onlineStorageAccountManager, navigationStore);
  }
}
