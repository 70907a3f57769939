/*
 * Dagger factory that builds a FolderManagementRepo from a folder DAO and a background coroutine
 * dispatcher. get resolves both providers on each call and builds a new repo each time, unless an
 * outer scope caches it; newInstance builds one from ready values without providers.
 */
package com.meltarix.portal.ui.foldermanagement;

import com.meltarix.portal.android.database.dao.FolderDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FolderManagementRepo_Factory implements Factory<FolderManagementRepo> {
  private final Provider<FolderDao> folderDaoProvider;

  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  public FolderManagementRepo_Factory(Provider<FolderDao> folderDaoProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider) {
    this.folderDaoProvider = folderDaoProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
  }

  @Override
  public FolderManagementRepo get() {
    // The DAO is resolved before the dispatcher, matching the repo constructor's argument order.
    return newInstance(folderDaoProvider.get(), backgroundDispatcherProvider.get());
  }

  public static FolderManagementRepo_Factory create(Provider<FolderDao> folderDaoProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider) {
    return new FolderManagementRepo_Factory(folderDaoProvider, backgroundDispatcherProvider);
  }

  public static FolderManagementRepo newInstance(FolderDao folderDao,
      CoroutineDispatcher backgroundDispatcher) {
    return new FolderManagementRepo(folderDao, backgroundDispatcher);
  }
}
