/*
 * Builds Swipe2UpsellConfigBlock instances for Dagger, giving each one a Lazy over the
 * SharedPreferences provider so the preferences are not fetched until the block first needs them.
 */
package com.meltarix.portal.ui.maillist.view.ads;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class Swipe2UpsellConfigBlock_Factory implements Factory<Swipe2UpsellConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public Swipe2UpsellConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Swipe2UpsellConfigBlock get() {
    // DoubleCheck.lazy memoizes, so a given block calls the provider at most once, while each
    // get() builds a new block with its own Lazy.
    return new Swipe2UpsellConfigBlock(DoubleCheck.lazy(preferencesProvider));
  }

  public static Swipe2UpsellConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new Swipe2UpsellConfigBlock_Factory(preferencesProvider);
  }

  public static Swipe2UpsellConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new Swipe2UpsellConfigBlock(preferences);
  }
}
