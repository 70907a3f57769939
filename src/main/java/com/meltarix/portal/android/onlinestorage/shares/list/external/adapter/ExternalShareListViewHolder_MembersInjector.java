/*
 * Fills the two injectable fields of an ExternalShareListViewHolder, the expiry decider and the
 * labels provider, from Dagger providers. The providers are kept from construction, either
 * directly or through create, and are read only when injectMembers runs. That method asks each
 * provider for one value per call and writes it straight into the holder's field. The static
 * inject methods perform the same field writes with a value the caller supplies.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.adapter;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalShareListViewHolder_MembersInjector implements MembersInjector<ExternalShareListViewHolder> {
  /**
   * Read once per injectMembers call, and its result becomes the holder's expiry decider.
   */
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  private final Provider<ShareLabelsProvider> shareLabelsProvider;

  public ExternalShareListViewHolder_MembersInjector(
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ShareLabelsProvider> shareLabelsProvider) {
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.shareLabelsProvider = shareLabelsProvider;
  }

  public static MembersInjector<ExternalShareListViewHolder> create(
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ShareLabelsProvider> shareLabelsProvider) {
    return new ExternalShareListViewHolder_MembersInjector(
        shareExpirityDeciderProvider, shareLabelsProvider);
  }

  @Override
  public void injectMembers(ExternalShareListViewHolder instance) {
    // The decider is set before the labels provider; neither write reads the other field, so the
    // order carries no dependency.
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
    injectShareLabelsProvider(instance, shareLabelsProvider.get());
  }

  /**
   * Injects the provided {@link ShareExpirityDecider} into the {@link
   * ExternalShareListViewHolder#shareExpirityDecider} field.
   */
  public static void injectShareExpirityDecider(
      ExternalShareListViewHolder instance, ShareExpirityDecider shareExpirityDecider) {
    // Plain field assignment, so the holder's field must be reachable from this package; any
    // earlier value is overwritten and a null argument is stored as is.
    instance.shareExpirityDecider = shareExpirityDecider;
  }

  /**
   * Injects the provided {@link ShareLabelsProvider} into the {@link
   * ExternalShareListViewHolder#shareLabelsProvider} field.
   */
  public static void injectShareLabelsProvider(
      ExternalShareListViewHolder instance, ShareLabelsProvider shareLabelsProvider) {
    instance.shareLabelsProvider = shareLabelsProvider;
  }
}
