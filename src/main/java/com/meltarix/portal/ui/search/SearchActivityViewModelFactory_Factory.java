/*
 * Produces SearchActivityViewModelFactory objects for Dagger from four providers: the search
 * suggestions DAO, the Rx command executor, the tracker and the search repo. create and the
 * constructor only store the providers. get() reads each one once per call and hands the four
 * values to newInstance, which runs the constructor, so every get() returns a new object. The
 * tracker is held under the name trackerHelper, and that name carries through to newInstance.
 */
package com.meltarix.portal.ui.search;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchActivityViewModelFactory_Factory implements Factory<SearchActivityViewModelFactory> {
  private final Provider<SearchSuggestionsDao> searchSuggestionsDaoProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<SearchRepo> searchRepoProvider;

  public SearchActivityViewModelFactory_Factory(
      Provider<SearchSuggestionsDao> searchSuggestionsDaoProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<Tracker> trackerHelperProvider, Provider<SearchRepo> searchRepoProvider) {
    this.searchSuggestionsDaoProvider = searchSuggestionsDaoProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.searchRepoProvider = searchRepoProvider;
  }

  /**
   * The four reads follow the constructor's parameter order. Because all four types differ, a
   * swapped argument fails to compile, but get(), create and newInstance must all change if that
   * constructor's parameters do.
   */
  @Override
  public SearchActivityViewModelFactory get() {
    return newInstance(searchSuggestionsDaoProvider.get(), rxCommandExecutorProvider.get(), trackerHelperProvider.get(), searchRepoProvider.get());
  }

  public static SearchActivityViewModelFactory_Factory create(
      Provider<SearchSuggestionsDao> searchSuggestionsDaoProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<Tracker> trackerHelperProvider, Provider<SearchRepo> searchRepoProvider) {
    return new SearchActivityViewModelFactory_Factory(searchSuggestionsDaoProvider, rxCommandExecutorProvider, trackerHelperProvider, searchRepoProvider);
  }

  public static SearchActivityViewModelFactory newInstance(SearchSuggestionsDao searchSuggestionsDao,
      RxCommandExecutor rxCommandExecutor, Tracker trackerHelper, SearchRepo searchRepo) {
    return new SearchActivityViewModelFactory(searchSuggestionsDao, rxCommandExecutor, trackerHelper, searchRepo);
  }
}
