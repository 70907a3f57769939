/*
 * Writes LoginActivity's view-model factory and tracker fields, taking the values either from two
 * stored providers in injectMembers or directly through the static setters. The component uses the
 * static setters with a freshly built factory and its cached tracker.
 */
package com.meltarix.portal.android.mail.login.view;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginActivityViewModelFactory> loginActivityViewModelFactoryProvider;

  private final Provider<Tracker> trackerProvider;

  public LoginActivity_MembersInjector(
      Provider<LoginActivityViewModelFactory> loginActivityViewModelFactoryProvider,
      Provider<Tracker> trackerProvider) {
    this.loginActivityViewModelFactoryProvider = loginActivityViewModelFactoryProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginActivityViewModelFactory> loginActivityViewModelFactoryProvider,
      Provider<Tracker> trackerProvider) {
    return new LoginActivity_MembersInjector(loginActivityViewModelFactoryProvider, trackerProvider);
  }

  /**
   * Queries each provider once per call, factory before tracker, so a provider that builds new
   * objects yields new ones on every injection.
   */
  @Override
  public void injectMembers(LoginActivity instance) {
    injectLoginActivityViewModelFactory(instance, loginActivityViewModelFactoryProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectLoginActivityViewModelFactory(LoginActivity instance,
      LoginActivityViewModelFactory loginActivityViewModelFactory) {
    instance.loginActivityViewModelFactory = loginActivityViewModelFactory;
  }

  /**
   * Assigns without checks; passing null clears the activity's tracker field.
   */
  public static void injectTracker(LoginActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
