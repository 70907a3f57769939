/*
 * Sets the magazineAccessTokenProvider field of a MagazineViewModelFactory from a Dagger provider.
 * injectMembers fetches one value per call and writes it through the static setter, which can also
 * be used alone to set the field directly.
 */
package com.meltarix.portal.magazine.model;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagazineViewModelFactory_MembersInjector implements
    MembersInjector<MagazineViewModelFactory> {
  private final Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;

  public MagazineViewModelFactory_MembersInjector(
      Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider) {
    this.magazineAccessTokenProvider = magazineAccessTokenProvider;
  }

  public static MembersInjector<MagazineViewModelFactory> create(
      Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider) {
    return new MagazineViewModelFactory_MembersInjector(magazineAccessTokenProvider);
  }

  /**
   * This must run before create is called on the target factory, because create passes the field
   * straight into the new MagazineViewModel.
   */
  @Override
  public void injectMembers(MagazineViewModelFactory instance) {
    injectMagazineAccessTokenProvider(instance, magazineAccessTokenProvider.get());
  }

  public static void injectMagazineAccessTokenProvider(
      MagazineViewModelFactory instance,
      MagazineAccessTokenProvider magazineAccessTokenProvider) {
    instance.magazineAccessTokenProvider = magazineAccessTokenProvider;
  }
}
