/*
 * Builds SearchRepository objects from an OnlineStorageAccountManager and a
 * DailyAggregationResponseConverter, each drawn from its own Provider. get reads both providers
 * and passes the values to newInstance, which calls the SearchRepository constructor. create is
 * the static way to build the factory from the two providers.
 */
package com.meltarix.portal.android.onlinestorage.search;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchRepository_Factory implements Factory<SearchRepository> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<DailyAggregationResponseConverter> dailyAggregationResponseConverterProvider;

  public SearchRepository_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<DailyAggregationResponseConverter> dailyAggregationResponseConverterProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.dailyAggregationResponseConverterProvider = dailyAggregationResponseConverterProvider;
  }

  @Override
  public SearchRepository get() {
    // A new SearchRepository comes back from every call, and only the providers' own scoping
    // decides whether its dependencies are shared.
    return newInstance(onlineStorageAccountManagerProvider.get(), dailyAggregationResponseConverterProvider.get());
  }

  public static SearchRepository_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<DailyAggregationResponseConverter> dailyAggregationResponseConverterProvider) {
    return new SearchRepository_Factory(onlineStorageAccountManagerProvider, dailyAggregationResponseConverterProvider);
  }

  /**
   * Builds the repository straight from ready values, with no providers involved.
   */
  public static SearchRepository newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager,
      DailyAggregationResponseConverter dailyAggregationResponseConverter) {
    return new SearchRepository(onlineStorageAccountManager, dailyAggregationResponseConverter);
  }
}
