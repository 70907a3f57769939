/*
 * Injects a PermissionPlayOutLogicViewModelFactory into a PermissionPlayOutLogicFragment that
 * already exists. create keeps the provider. injectMembers asks it for one factory and assigns
 * that factory to the fragment's viewModelFactory field through the static injectViewModelFactory.
 */
package com.meltarix.portal.ui.permissionPlayOut;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionPlayOutLogicFragment_MembersInjector implements MembersInjector<PermissionPlayOutLogicFragment> {
  private final Provider<PermissionPlayOutLogicViewModelFactory> viewModelFactoryProvider;

  public PermissionPlayOutLogicFragment_MembersInjector(
      Provider<PermissionPlayOutLogicViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PermissionPlayOutLogicFragment> create(
      Provider<PermissionPlayOutLogicViewModelFactory> viewModelFactoryProvider) {
    return new PermissionPlayOutLogicFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * The field is set only here, so any use of it before injection sees null.
   */
  @Override
  public void injectMembers(PermissionPlayOutLogicFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PermissionPlayOutLogicFragment instance,
      PermissionPlayOutLogicViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
