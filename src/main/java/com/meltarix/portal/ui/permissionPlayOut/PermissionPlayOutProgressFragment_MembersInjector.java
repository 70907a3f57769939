/*
 * Injects a PermissionPlayOutHelper into a PermissionPlayOutProgressFragment that already exists.
 * create stores one provider. injectMembers fetches a helper from it and writes it into the
 * fragment's permissionPlayOutHelper field through the static setter.
 */
package com.meltarix.portal.ui.permissionPlayOut;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionPlayOutProgressFragment_MembersInjector implements MembersInjector<PermissionPlayOutProgressFragment> {
  private final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider;

  public PermissionPlayOutProgressFragment_MembersInjector(
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider) {
    this.permissionPlayOutHelperProvider = permissionPlayOutHelperProvider;
  }

  public static MembersInjector<PermissionPlayOutProgressFragment> create(
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider) {
    return new PermissionPlayOutProgressFragment_MembersInjector(permissionPlayOutHelperProvider);
  }

  @Override
  public void injectMembers(PermissionPlayOutProgressFragment instance) {
    injectPermissionPlayOutHelper(instance, permissionPlayOutHelperProvider.get());
  }

  /**
   * Assigns directly to a field of the fragment in the same package, with no null check, so a null
   * helper is stored unchanged.
   */
  public static void injectPermissionPlayOutHelper(PermissionPlayOutProgressFragment instance,
      PermissionPlayOutHelper permissionPlayOutHelper) {
    instance.permissionPlayOutHelper = permissionPlayOutHelper;
  }
}
