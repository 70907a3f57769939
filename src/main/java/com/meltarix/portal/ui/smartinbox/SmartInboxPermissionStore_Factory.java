/*
 * Builds a SmartInboxPermissionStore from a SmartInboxPermissionNetworkHandler, an AccountDao and
 * Preferences. get() reads the three providers in that order and passes the results to
 * newInstance, which calls the store's constructor. Every get() therefore produces a new store.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.AccountDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartInboxPermissionStore_Factory implements Factory<SmartInboxPermissionStore> {
  /**
   * When this field is wired to SmartInboxPermissionNetworkHandler_Factory, each store built here
   * also gets a new network handler, because that factory's get() constructs one per call.
   */
  private final Provider<SmartInboxPermissionNetworkHandler> networkHandlerProvider;

  private final Provider<AccountDao> accountDaoProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Keeps the providers unread; nothing is fetched until get() is called.
   */
  public SmartInboxPermissionStore_Factory(
      Provider<SmartInboxPermissionNetworkHandler> networkHandlerProvider,
      Provider<AccountDao> accountDaoProvider, Provider<Preferences> preferencesProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.accountDaoProvider = accountDaoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SmartInboxPermissionStore get() {
    return newInstance(networkHandlerProvider.get(), accountDaoProvider.get(), preferencesProvider.get());
  }

  public static SmartInboxPermissionStore_Factory create(
      Provider<SmartInboxPermissionNetworkHandler> networkHandlerProvider,
      Provider<AccountDao> accountDaoProvider, Provider<Preferences> preferencesProvider) {
    return new SmartInboxPermissionStore_Factory(networkHandlerProvider, accountDaoProvider, preferencesProvider);
  }

  public static SmartInboxPermissionStore newInstance(
      SmartInboxPermissionNetworkHandler networkHandler, AccountDao accountDao,
      Preferences preferences) {
    return new SmartInboxPermissionStore(networkHandler, accountDao, preferences);
  }
}
