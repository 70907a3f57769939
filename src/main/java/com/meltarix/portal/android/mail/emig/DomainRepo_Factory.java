/*
 * Builds DomainRepo objects from three dependencies: SharedPreferences, a DomainFetcher and a
 * DomainDao. The constructor only stores the three providers. get() resolves them in that order
 * and hands the results to the repository constructor, while newInstance() accepts objects that
 * are already resolved.
 */
package com.meltarix.portal.android.mail.emig;

import android.content.SharedPreferences;

import com.meltarix.portal.android.mail.emig.network.DomainFetcher;
import com.meltarix.portal.android.mail.emig.room.DomainDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DomainRepo_Factory implements Factory<DomainRepo> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DomainFetcher> domainFetcherProvider;

  private final Provider<DomainDao> domainDaoProvider;

  public DomainRepo_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DomainFetcher> domainFetcherProvider, Provider<DomainDao> domainDaoProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.domainFetcherProvider = domainFetcherProvider;
    this.domainDaoProvider = domainDaoProvider;
  }

  @Override
  public DomainRepo get() {
    // The provider order decides when each lookup runs: preferences, then fetcher, then DAO. If
    // one provider throws, the ones after it are never called for this instance.
    return new DomainRepo(sharedPreferencesProvider.get(), domainFetcherProvider.get(), domainDaoProvider.get());
  }

  public static DomainRepo_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DomainFetcher> domainFetcherProvider, Provider<DomainDao> domainDaoProvider) {
    return new DomainRepo_Factory(sharedPreferencesProvider, domainFetcherProvider, domainDaoProvider);
  }

  public static DomainRepo newInstance(SharedPreferences sharedPreferences,
      DomainFetcher domainFetcher, DomainDao domainDao) {
    return new DomainRepo(sharedPreferences, domainFetcher, domainDao);
  }
}
