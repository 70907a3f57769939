/*
 * Supplies DrawerAccountListViewModelFactory objects built from an Android Context, an
 * AccountListRepo and Preferences, each resolved from its own provider. get resolves the three in
 * that order and passes them to newInstance, which calls the factory's constructor. The result is
 * the type that DrawerAccountListFragment_MembersInjector places into the fragment's
 * viewModelFactory field.
 */
package com.meltarix.portal.navigationDrawer.viewmodel;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.navigationDrawer.repo.AccountListRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrawerAccountListViewModelFactory_Factory implements Factory<DrawerAccountListViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountListRepo> accountListRepoProvider;

  private final Provider<Preferences> preferencesProvider;

  public DrawerAccountListViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<AccountListRepo> accountListRepoProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.accountListRepoProvider = accountListRepoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DrawerAccountListViewModelFactory get() {
    // The repo is taken from its provider on each call, so whether two factories share one
    // AccountListRepo depends on how that provider is bound.
    return newInstance(contextProvider.get(), accountListRepoProvider.get(), preferencesProvider.get());
  }

  public static DrawerAccountListViewModelFactory_Factory create(Provider<Context> contextProvider,
      Provider<AccountListRepo> accountListRepoProvider, Provider<Preferences> preferencesProvider) {
    return new DrawerAccountListViewModelFactory_Factory(contextProvider, accountListRepoProvider, preferencesProvider);
  }

  public static DrawerAccountListViewModelFactory newInstance(Context context, AccountListRepo accountListRepo,
      Preferences preferences) {
    return new DrawerAccountListViewModelFactory(context, accountListRepo, preferences);
  }
}
