/*
 * Dagger factory for NewsletterOptInConfigBlock that wraps both dependencies, the
 * SharedPreferences and the account Preferences, in Lazy. Each call to get() creates a new block
 * with new Lazy wrappers, so two blocks never share the memoized value from one wrapper.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;

import com.meltarix.portal.account.Preferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsletterOptInConfigBlock_Factory implements Factory<NewsletterOptInConfigBlock> {
  /**
   * Source of the SharedPreferences, passed on lazily.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Source of the account Preferences, also passed on lazily, so neither dependency is resolved
   * until the block first uses it.
   */
  private final Provider<Preferences> accountPreferencesProvider;

  public NewsletterOptInConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<Preferences> accountPreferencesProvider) {
    this.preferencesProvider = preferencesProvider;
    this.accountPreferencesProvider = accountPreferencesProvider;
  }

  @Override
  public NewsletterOptInConfigBlock get() {
    // Each DoubleCheck.lazy calls its provider at most once, on the first get(), and caches the
    // result for that block.
    return new NewsletterOptInConfigBlock(DoubleCheck.lazy(preferencesProvider), DoubleCheck.lazy(accountPreferencesProvider));
  }

  public static NewsletterOptInConfigBlock_Factory create(
      Provider<SharedPreferences> preferencesProvider, Provider<Preferences> accountPreferencesProvider) {
    return new NewsletterOptInConfigBlock_Factory(preferencesProvider, accountPreferencesProvider);
  }

  /**
   * Builds an instance directly from Lazy values the caller supplies.
   */
  public static NewsletterOptInConfigBlock newInstance(Lazy<SharedPreferences> preferences,
      Lazy<Preferences> accountPreferences) {
    return new NewsletterOptInConfigBlock(preferences, accountPreferences);
  }
}
