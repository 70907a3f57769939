/*
 * Builds MagazineAccessTokenProvider instances for Dagger from a MagazineAccountFilter provider
 * and a MailCommunicatorProvider provider. get pulls one value from each provider and passes both
 * to the constructor, so every call yields a new token provider. newInstance does the same from
 * values already in hand, and create only wraps the two providers.
 */
package com.meltarix.portal.magazine.model;

import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MagazineAccessTokenProvider_Factory
    implements Factory<MagazineAccessTokenProvider> {
  private final Provider<MagazineAccountFilter> magazineAccountFilterProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public MagazineAccessTokenProvider_Factory(
      Provider<MagazineAccountFilter> magazineAccountFilterProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.magazineAccountFilterProvider = magazineAccountFilterProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Nothing is cached here, so two calls give two separate MagazineAccessTokenProvider objects.
   */
  @Override
  public MagazineAccessTokenProvider get() {
    return new MagazineAccessTokenProvider(
        magazineAccountFilterProvider.get(), mailCommunicatorProvider.get());
  }

  public static MagazineAccessTokenProvider_Factory create(
      Provider<MagazineAccountFilter> magazineAccountFilterProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new MagazineAccessTokenProvider_Factory(
        magazineAccountFilterProvider, mailCommunicatorProvider);
  }

  public static MagazineAccessTokenProvider newInstance(
      MagazineAccountFilter magazineAccountFilter,
      MailCommunicatorProvider mailCommunicatorProvider) {
    return new MagazineAccessTokenProvider(magazineAccountFilter, mailCommunicatorProvider);
  }
}
