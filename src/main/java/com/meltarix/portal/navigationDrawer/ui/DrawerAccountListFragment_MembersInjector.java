/*
 * Fills the viewModelFactory field of an already constructed DrawerAccountListFragment with a
 * DrawerAccountListViewModelFactory taken from a provider. Because the value is assigned directly,
 * that field must be visible to this package and not final.
 */
package com.meltarix.portal.navigationDrawer.ui;

import com.meltarix.portal.navigationDrawer.viewmodel.DrawerAccountListViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrawerAccountListFragment_MembersInjector implements MembersInjector<DrawerAccountListFragment> {
  private final Provider<DrawerAccountListViewModelFactory> viewModelFactoryProvider;

  public DrawerAccountListFragment_MembersInjector(
      Provider<DrawerAccountListViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DrawerAccountListFragment> create(
      Provider<DrawerAccountListViewModelFactory> viewModelFactoryProvider) {
    return new DrawerAccountListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DrawerAccountListFragment instance) {
    // The provider is asked again on every injection, so two fragments get the same factory only
    // if its binding hands back one shared object.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DrawerAccountListFragment instance,
      DrawerAccountListViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
