/*
 * Fills the injectable fields of an InternalShareListViewHolder that already exists, taking one
 * value from each of two Dagger providers. injectMembers first hands the expiry decider to the
 * setter kept by ResourceViewHolder_MembersInjector, then sets the labels provider through this
 * class's own static setter.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter;

import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternalShareListViewHolder_MembersInjector implements MembersInjector<InternalShareListViewHolder> {
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  private final Provider<ShareLabelsProvider> shareLabelsProvider;

  public InternalShareListViewHolder_MembersInjector(
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ShareLabelsProvider> shareLabelsProvider) {
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.shareLabelsProvider = shareLabelsProvider;
  }

  public static MembersInjector<InternalShareListViewHolder> create(
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ShareLabelsProvider> shareLabelsProvider) {
    return new InternalShareListViewHolder_MembersInjector(shareExpirityDeciderProvider, shareLabelsProvider);
  }

  /**
   * Both providers are asked again on every call, so whether two view holders share one decider or
   * one labels object depends on how those providers are bound.
   */
  @Override
  public void injectMembers(InternalShareListViewHolder instance) {
    ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
    injectShareLabelsProvider(instance, shareLabelsProvider.get());
  }

  /**
   * Assigns the field directly, so that field must not be private and must be reachable from this
   * package; a null argument is stored as is.
   */
  public static void injectShareLabelsProvider(InternalShareListViewHolder instance,
      ShareLabelsProvider shareLabelsProvider) {
    instance.shareLabelsProvider = shareLabelsProvider;
  }
}
