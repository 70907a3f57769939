/*
 * Supplies AccountListRepo objects by resolving a coroutine dispatcher and an AccountDao from two
 * providers and passing them, in that order, to the repo's constructor through newInstance.
 */
package com.meltarix.portal.navigationDrawer.repo;

import com.meltarix.portal.android.database.dao.AccountDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AccountListRepo_Factory implements Factory<AccountListRepo> {
  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  private final Provider<AccountDao> accountDaoProvider;

  public AccountListRepo_Factory(Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<AccountDao> accountDaoProvider) {
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.accountDaoProvider = accountDaoProvider;
  }

  @Override
  public AccountListRepo get() {
    // Both providers are resolved again on every call, dispatcher first, so whether separate repos
    // share a dispatcher or DAO depends only on how those providers are bound.
    return newInstance(backgroundDispatcherProvider.get(), accountDaoProvider.get());
  }

  public static AccountListRepo_Factory create(
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<AccountDao> accountDaoProvider) {
    return new AccountListRepo_Factory(backgroundDispatcherProvider, accountDaoProvider);
  }

  /**
   * Lets a caller that already holds a dispatcher and DAO build a repo directly, without going
   * through the providers.
   */
  public static AccountListRepo newInstance(CoroutineDispatcher backgroundDispatcher,
      AccountDao accountDao) {
    return new AccountListRepo(backgroundDispatcher, accountDao);
  }
}
