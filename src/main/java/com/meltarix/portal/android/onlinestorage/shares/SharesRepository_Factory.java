/*
 * Supplies SharesRepository instances for Dagger from four providers: a ResourceHelper, the
 * account manager, a Context and a RepositoryHelper. get() resolves every provider at call time,
 * create() bundles providers into a factory, and newInstance() builds a repository straight from
 * values already in hand.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharesRepository_Factory implements Factory<SharesRepository> {
  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the RepositoryHelper whose observeDatabaseChanges() wraps content observers for the
   * selected account's share URIs.
   */
  private final Provider<RepositoryHelper> repositoryHelperProvider;

  public SharesRepository_Factory(
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider,
      Provider<RepositoryHelper> repositoryHelperProvider) {
    this.resourceHelperProvider = resourceHelperProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.contextProvider = contextProvider;
    this.repositoryHelperProvider = repositoryHelperProvider;
  }

  @Override
  public SharesRepository get() {
    // A fresh repository is created on every call; the arguments must follow the constructor's
    // order: resource helper, account manager, context, repository helper.
    return new SharesRepository(
        resourceHelperProvider.get(),
        onlineStorageAccountManagerProvider.get(),
        contextProvider.get(),
        repositoryHelperProvider.get());
  }

  public static SharesRepository_Factory create(
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider,
      Provider<RepositoryHelper> repositoryHelperProvider) {
    return new SharesRepository_Factory(
        resourceHelperProvider,
        onlineStorageAccountManagerProvider,
        contextProvider,
        repositoryHelperProvider);
  }

  public static SharesRepository newInstance(
      ResourceHelper resourceHelper,
      OnlineStorageAccountManager onlineStorageAccountManager,
      Context context,
      RepositoryHelper repositoryHelper) {
    // Used when the dependencies are already resolved, so no provider lookup happens.
    return new SharesRepository(
        resourceHelper,
        onlineStorageAccountManager,
        context,
        repositoryHelper);
  }
}
