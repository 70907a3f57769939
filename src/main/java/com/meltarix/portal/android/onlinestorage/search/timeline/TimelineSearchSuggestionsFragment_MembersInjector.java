/*
 * Injects a TimelineSearchSuggestionsFragment with three dependencies: its suggestions view model
 * factory, an ExceptionHelper and a Tracker. The constructor stores one provider for each.
 * injectMembers fetches them in that order and passes each value to a static setter that assigns
 * the fragment field, and create builds the injector from the same three providers.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineSearchSuggestionsFragment_MembersInjector implements MembersInjector<TimelineSearchSuggestionsFragment> {
  private final Provider<TimelineSearchSuggestionsViewModelFactory> suggestionsViewModelFactoryProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<Tracker> trackerProvider;

  public TimelineSearchSuggestionsFragment_MembersInjector(
      Provider<TimelineSearchSuggestionsViewModelFactory> suggestionsViewModelFactoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<Tracker> trackerProvider) {
    this.suggestionsViewModelFactoryProvider = suggestionsViewModelFactoryProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TimelineSearchSuggestionsFragment> create(
      Provider<TimelineSearchSuggestionsViewModelFactory> suggestionsViewModelFactoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<Tracker> trackerProvider) {
    return new TimelineSearchSuggestionsFragment_MembersInjector(
        suggestionsViewModelFactoryProvider, exceptionHelperProvider, trackerProvider);
  }

  @Override
  public void injectMembers(TimelineSearchSuggestionsFragment instance) {
    // Setters run in a fixed order. If the exception helper provider throws, the view model
    // factory is already set while the exception helper and tracker fields keep their prior
    // values.
    injectSuggestionsViewModelFactory(instance, suggestionsViewModelFactoryProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * A direct field write with no null check; calling it alone replaces only the factory and leaves
   * the other two fields as they were.
   */
  public static void injectSuggestionsViewModelFactory(
      TimelineSearchSuggestionsFragment instance,
      TimelineSearchSuggestionsViewModelFactory suggestionsViewModelFactory) {
    instance.suggestionsViewModelFactory = suggestionsViewModelFactory;
  }

  public static void injectExceptionHelper(
      TimelineSearchSuggestionsFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectTracker(
      TimelineSearchSuggestionsFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
