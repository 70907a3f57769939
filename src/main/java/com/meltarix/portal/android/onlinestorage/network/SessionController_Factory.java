/*
 * Provides SessionController instances to Dagger from a single OnlineStorageAccountManager
 * provider. get() resolves the account manager each time it is called and constructs a new
 * controller. create() wraps the provider, and newInstance() builds from a manager already in
 * hand.
 */
package com.meltarix.portal.android.onlinestorage.network;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionController_Factory implements Factory<SessionController> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public SessionController_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  @Override
  public SessionController get() {
    // The account manager is fetched when get() is called, not when the factory is built.
    return new SessionController(onlineStorageAccountManagerProvider.get());
  }

  public static SessionController_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new SessionController_Factory(onlineStorageAccountManagerProvider);
  }

  public static SessionController newInstance(OnlineStorageAccountManager onlineStorageAccountManager) {
    return new SessionController(onlineStorageAccountManager);
  }
}
