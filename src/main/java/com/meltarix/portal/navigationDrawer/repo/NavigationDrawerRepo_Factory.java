/*
 * Supplies NavigationDrawerRepo objects by resolving a coroutine dispatcher and a FolderDao from
 * two providers and handing them, in that order, to the repo's constructor through newInstance.
 */
package com.meltarix.portal.navigationDrawer.repo;

import com.meltarix.portal.android.database.dao.FolderDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NavigationDrawerRepo_Factory implements Factory<NavigationDrawerRepo> {
  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  private final Provider<FolderDao> folderDaoProvider;

  public NavigationDrawerRepo_Factory(Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<FolderDao> folderDaoProvider) {
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.folderDaoProvider = folderDaoProvider;
  }

  @Override
  public NavigationDrawerRepo get() {
    // The dispatcher is resolved before the DAO on every call, and nothing is cached here, so
    // whether repos share either object depends only on how the two providers are bound.
    return newInstance(backgroundDispatcherProvider.get(), folderDaoProvider.get());
  }

  public static NavigationDrawerRepo_Factory create(
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<FolderDao> folderDaoProvider) {
    return new NavigationDrawerRepo_Factory(backgroundDispatcherProvider, folderDaoProvider);
  }

  public static NavigationDrawerRepo newInstance(CoroutineDispatcher backgroundDispatcher,
      FolderDao folderDao) {
    return new NavigationDrawerRepo(backgroundDispatcher, folderDao);
  }
}
