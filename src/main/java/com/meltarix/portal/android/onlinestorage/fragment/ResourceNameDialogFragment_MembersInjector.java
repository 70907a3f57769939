/*
 * Dagger MembersInjector that sets the resourceNameDialogEventBus field of a
 * ResourceNameDialogFragment. It asks the provider for an instance on every injectMembers call.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceNameDialogFragment_MembersInjector implements MembersInjector<ResourceNameDialogFragment> {
  private final Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  public ResourceNameDialogFragment_MembersInjector(
      Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider) {
    this.resourceNameDialogEventBusProvider = resourceNameDialogEventBusProvider;
  }

  public static MembersInjector<ResourceNameDialogFragment> create(
      Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider) {
    return new ResourceNameDialogFragment_MembersInjector(resourceNameDialogEventBusProvider);
  }

  @Override
  public void injectMembers(ResourceNameDialogFragment instance) {
    injectResourceNameDialogEventBus(instance, resourceNameDialogEventBusProvider.get());
  }

  /**
   * Static single-field setter that injectMembers uses. It writes the package-visible field
   * directly.
   */
  public static void injectResourceNameDialogEventBus(ResourceNameDialogFragment instance,
      ResourceNameDialogEventBus resourceNameDialogEventBus) {
    instance.resourceNameDialogEventBus = resourceNameDialogEventBus;
  }
}
