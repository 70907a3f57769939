/*
 * Supplies RepositoryHelper instances for Dagger from a Context provider and an account-manager
 * provider, resolving both only when get() runs; create() wraps the providers and newInstance()
 * takes the two values directly.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryHelper_Factory implements Factory<RepositoryHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public RepositoryHelper_Factory(
      Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.contextProvider = contextProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  @Override
  public RepositoryHelper get() {
    // Every call builds a fresh helper, which reads its content resolver from the Context it
    // receives.
    return new RepositoryHelper(
        contextProvider.get(), onlineStorageAccountManagerProvider.get());
  }

  public static RepositoryHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new RepositoryHelper_Factory(contextProvider, onlineStorageAccountManagerProvider);
  }

  public static RepositoryHelper newInstance(
      Context context, OnlineStorageAccountManager onlineStorageAccountManager) {
    // Bypasses the providers, for callers already holding a Context and an account manager.
    return new RepositoryHelper(context, onlineStorageAccountManager);
  }
}
