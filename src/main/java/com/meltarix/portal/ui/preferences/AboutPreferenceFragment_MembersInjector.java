/*
 * Sets the two injected fields of an AboutPreferenceFragment, viewModelFactory and tracker, each
 * from its own provider. Both providers are resolved only when injectMembers is called, so the
 * fragment needs that call before it creates its view model.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.preferences.viewmodel.AboutPreferencesViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutPreferenceFragment_MembersInjector implements MembersInjector<AboutPreferenceFragment> {
  private final Provider<AboutPreferencesViewModelFactory> viewModelFactoryProvider;

  private final Provider<Tracker> trackerProvider;

  public AboutPreferenceFragment_MembersInjector(
      Provider<AboutPreferencesViewModelFactory> viewModelFactoryProvider,
      Provider<Tracker> trackerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AboutPreferenceFragment> create(
      Provider<AboutPreferencesViewModelFactory> viewModelFactoryProvider,
      Provider<Tracker> trackerProvider) {
    return new AboutPreferenceFragment_MembersInjector(viewModelFactoryProvider, trackerProvider);
  }

  @Override
  public void injectMembers(AboutPreferenceFragment instance) {
    // The factory is set before the tracker; if a get() throws, the later field stays null.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Static setters write the package-visible fields directly and work without an injector
   * instance.
   */
  public static void injectViewModelFactory(AboutPreferenceFragment instance,
      AboutPreferencesViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTracker(AboutPreferenceFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
