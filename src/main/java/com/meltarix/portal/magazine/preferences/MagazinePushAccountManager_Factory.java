/*
 * Builds MagazinePushAccountManager instances for dependency injection: get() pulls a
 * MagazineAccountFilter from its provider and passes it to newInstance, which calls the injected
 * constructor.
 */
package com.meltarix.portal.magazine.preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MagazinePushAccountManager_Factory implements Factory<MagazinePushAccountManager> {
  private final Provider<MagazineAccountFilter> magazineAccountFilterProvider;

  public MagazinePushAccountManager_Factory(
      Provider<MagazineAccountFilter> magazineAccountFilterProvider) {
    this.magazineAccountFilterProvider = magazineAccountFilterProvider;
  }

  @Override
  public MagazinePushAccountManager get() {
    // Asks the provider on every call, so each get() builds a new manager with whatever filter the
    // provider returns.
    return newInstance(magazineAccountFilterProvider.get());
  }

  public static MagazinePushAccountManager_Factory create(
      Provider<MagazineAccountFilter> magazineAccountFilterProvider) {
    return new MagazinePushAccountManager_Factory(magazineAccountFilterProvider);
  }

  public static MagazinePushAccountManager newInstance(MagazineAccountFilter magazineAccountFilter) {
    return new MagazinePushAccountManager(magazineAccountFilter);
  }
}
