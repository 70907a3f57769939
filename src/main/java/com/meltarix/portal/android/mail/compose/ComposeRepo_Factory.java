/*
 * Builds ComposeRepo objects from a ComposeNetworkExecutor and an AccountDao. get() takes one
 * value from each stored provider and passes both to newInstance, which calls the ComposeRepo
 * constructor with the executor first and the DAO second. Nothing is cached here, so each get()
 * call constructs a new ComposeRepo.
 */
package com.meltarix.portal.android.mail.compose;

import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.mail.compose.rest.ComposeNetworkExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("PMD")
public final class ComposeRepo_Factory implements Factory<ComposeRepo> {
  private final Provider<ComposeNetworkExecutor> composeNetworkExecutorProvider;

  private final Provider<AccountDao> accountDaoProvider;

  public ComposeRepo_Factory(
      Provider<ComposeNetworkExecutor> composeNetworkExecutorProvider,
      Provider<AccountDao> accountDaoProvider) {
    this.composeNetworkExecutorProvider = composeNetworkExecutorProvider;
    this.accountDaoProvider = accountDaoProvider;
  }

  @Override
  public ComposeRepo get() {
    return newInstance(composeNetworkExecutorProvider.get(), accountDaoProvider.get());
  }

  /**
   * Static counterpart of the constructor. It also only stores the providers and builds nothing.
   */
  public static ComposeRepo_Factory create(
      Provider<ComposeNetworkExecutor> composeNetworkExecutorProvider,
      Provider<AccountDao> accountDaoProvider) {
    return new ComposeRepo_Factory(composeNetworkExecutorProvider, accountDaoProvider);
  }

  /**
   * Builds a ComposeRepo from ready objects, without any providers. The argument order must match
   * the ComposeRepo constructor.
   */
  public static ComposeRepo newInstance(
      ComposeNetworkExecutor composeNetworkExecutor, AccountDao accountDao) {
    return new ComposeRepo(composeNetworkExecutor, accountDao);
  }
}
