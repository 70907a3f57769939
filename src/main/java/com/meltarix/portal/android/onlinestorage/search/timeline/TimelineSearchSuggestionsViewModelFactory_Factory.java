/*
 * Builds TimelineSearchSuggestionsViewModelFactory objects for Dagger from five injected
 * Providers. The constructor and create only store the Providers. Nothing is resolved until get
 * runs, and each get call asks every Provider again, so whether the five dependencies are shared
 * or new depends on how each Provider is bound. newInstance skips the Providers entirely for
 * callers that already hold the five resolved values.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsHistoryProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsListCleaner;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineSearchSuggestionsViewModelFactory_Factory implements Factory<TimelineSearchSuggestionsViewModelFactory> {
  /**
   * Each field holds a Provider rather than a value, so resolving the dependency waits until get
   * is called instead of happening when this factory is built.
   */
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<SuggestionsExtension> suggestionsExtensionProvider;

  private final Provider<SuggestionsHistoryProvider> suggestionsHistoryProvider;

  private final Provider<TimelineSearchSpotlight> timelineSearchSpotlightProvider;

  private final Provider<SuggestionsListCleaner> suggestionsListCleanerProvider;

  public TimelineSearchSuggestionsViewModelFactory_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SuggestionsExtension> suggestionsExtensionProvider,
      Provider<SuggestionsHistoryProvider> suggestionsHistoryProvider,
      Provider<TimelineSearchSpotlight> timelineSearchSpotlightProvider,
      Provider<SuggestionsListCleaner> suggestionsListCleanerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.suggestionsExtensionProvider = suggestionsExtensionProvider;
    this.suggestionsHistoryProvider = suggestionsHistoryProvider;
    this.timelineSearchSpotlightProvider = timelineSearchSpotlightProvider;
    this.suggestionsListCleanerProvider = suggestionsListCleanerProvider;
  }

  @Override
  public TimelineSearchSuggestionsViewModelFactory get() {
    // Java evaluates these get calls left to right, so the account manager is resolved first and
    // the list cleaner last; an exception from any Provider stops construction before the later
    // Providers are asked.
    return new TimelineSearchSuggestionsViewModelFactory(onlineStorageAccountManagerProvider.get(), suggestionsExtensionProvider.get(), suggestionsHistoryProvider.get(), timelineSearchSpotlightProvider.get(), suggestionsListCleanerProvider.get());
  }

  /**
   * Static equivalent of the constructor. A null Provider passed here is not noticed until get
   * dereferences it and throws a NullPointerException.
   */
  public static TimelineSearchSuggestionsViewModelFactory_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SuggestionsExtension> suggestionsExtensionProvider,
      Provider<SuggestionsHistoryProvider> suggestionsHistoryProvider,
      Provider<TimelineSearchSpotlight> timelineSearchSpotlightProvider,
      Provider<SuggestionsListCleaner> suggestionsListCleanerProvider) {
    return new TimelineSearchSuggestionsViewModelFactory_Factory(onlineStorageAccountManagerProvider, suggestionsExtensionProvider, suggestionsHistoryProvider, timelineSearchSpotlightProvider, suggestionsListCleanerProvider);
  }

  /**
   * Takes values that are already resolved and passes them straight to the target constructor in
   * the same order get uses. It reads no fields, so it needs no instance of this factory.
   */
  public static TimelineSearchSuggestionsViewModelFactory newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager,
      SuggestionsExtension suggestionsExtension, SuggestionsHistoryProvider suggestionsHistoryProvider,
      TimelineSearchSpotlight timelineSearchSpotlight, SuggestionsListCleaner suggestionsListCleaner) {
    return new TimelineSearchSuggestionsViewModelFactory(onlineStorageAccountManager, suggestionsExtension, suggestionsHistoryProvider, timelineSearchSpotlight, suggestionsListCleaner);
  }
}
