/*
 * Supplies TransferHelper objects to dagger. Each call to get resolves a Context, a
 * CancellableExecutor and an OnlineStorageAccountManager from their providers and constructs a new
 * TransferHelper with them.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferHelper_Factory implements Factory<TransferHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<CancellableExecutor> cancellableExecutorProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public TransferHelper_Factory(
      Provider<Context> contextProvider,
      Provider<CancellableExecutor> cancellableExecutorProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.contextProvider = contextProvider;
    this.cancellableExecutorProvider = cancellableExecutorProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TransferHelper get() {
    // The provider order matches the TransferHelper constructor: context, executor, account
    // manager.
    return newInstance(
        contextProvider.get(), cancellableExecutorProvider.get(), accountManagerProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static TransferHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<CancellableExecutor> cancellableExecutorProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new TransferHelper_Factory(
        contextProvider, cancellableExecutorProvider, accountManagerProvider);
  }

  /**
   * Builds a TransferHelper straight from the supplied instances, bypassing the providers; get
   * uses it, so both paths construct the helper the same way.
   */
  public static TransferHelper newInstance(
      Context context, CancellableExecutor cancellableExecutor, OnlineStorageAccountManager accountManager) {
    return new TransferHelper(context, cancellableExecutor, accountManager);
  }
}
