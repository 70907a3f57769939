/*
 * Dagger members injector that sets the decider field on a ResourceViewHolder from a Provider,
 * either through injectMembers or through the static helper.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceViewHolder_MembersInjector implements MembersInjector<ResourceViewHolder> {
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  public ResourceViewHolder_MembersInjector(Provider<ShareExpirityDecider> shareExpirityDeciderProvider) {
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
  }

  public static MembersInjector<ResourceViewHolder> create(
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider) {
    return new ResourceViewHolder_MembersInjector(shareExpirityDeciderProvider);
  }

  @Override
  public void injectMembers(ResourceViewHolder instance) {
    // The provider is queried once for each injected holder, so whether holders share one decider
    // depends on how the provider is bound.
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
  }

  public static void injectShareExpirityDecider(ResourceViewHolder instance, ShareExpirityDecider shareExpirityDecider) {
    // Writes the field directly, which is why that field in ResourceViewHolder is public and not
    // private.
    instance.shareExpirityDecider = shareExpirityDecider;
  }
}
