/*
 * Builds AboutPreferencesViewModelFactory objects for Dagger. The constructor stores one Provider
 * for each dependency, and get() asks each provider for a value and passes both to newInstance,
 * which calls the constructor directly. create only wraps the given providers and reads neither,
 * so no dependency is fetched until get() runs.
 */
package com.meltarix.portal.ui.preferences.viewmodel;

import android.app.Application;

import com.meltarix.portal.account.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutPreferencesViewModelFactory_Factory implements Factory<AboutPreferencesViewModelFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  public AboutPreferencesViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call builds a new factory object, while whether the Application and Preferences values
   * are shared between calls depends on the providers.
   */
  @Override
  public AboutPreferencesViewModelFactory get() {
    return newInstance(applicationProvider.get(), preferencesProvider.get());
  }

  public static AboutPreferencesViewModelFactory_Factory create(
      Provider<Application> applicationProvider, Provider<Preferences> preferencesProvider) {
    return new AboutPreferencesViewModelFactory_Factory(applicationProvider, preferencesProvider);
  }

  public static AboutPreferencesViewModelFactory newInstance(Application application,
      Preferences preferences) {
    return new AboutPreferencesViewModelFactory(application, preferences);
  }
}
