/*
 * Builds LoginFragmentViewModelFactory objects from a tracker and a login module adapter. get
 * pulls both from the stored providers and passes them to newInstance, which calls the
 * constructor; callers that already hold the values can call newInstance directly.
 */
package com.meltarix.portal.android.mail.login.view;

import com.meltarix.portal.android.mail.login.LoginModuleAdapter;
import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginFragmentViewModelFactory_Factory implements Factory<LoginFragmentViewModelFactory> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<LoginModuleAdapter> loginModuleAdapterProvider;

  public LoginFragmentViewModelFactory_Factory(Provider<Tracker> trackerProvider,
      Provider<LoginModuleAdapter> loginModuleAdapterProvider) {
    this.trackerProvider = trackerProvider;
    this.loginModuleAdapterProvider = loginModuleAdapterProvider;
  }

  /**
   * Adds no caching: every call asks both providers again and returns a new factory, so sharing
   * happens only if the caller wraps this in a caching provider.
   */
  @Override
  public LoginFragmentViewModelFactory get() {
    return newInstance(trackerProvider.get(), loginModuleAdapterProvider.get());
  }

  public static LoginFragmentViewModelFactory_Factory create(Provider<Tracker> trackerProvider,
      Provider<LoginModuleAdapter> loginModuleAdapterProvider) {
    return new LoginFragmentViewModelFactory_Factory(trackerProvider, loginModuleAdapterProvider);
  }

  /**
   * Passes tracker first and adapter second, matching the constructor; swapping the providers
   * given to create cannot compile because their types differ.
   */
  public static LoginFragmentViewModelFactory newInstance(Tracker tracker,
      LoginModuleAdapter loginModuleAdapter) {
    return new LoginFragmentViewModelFactory(tracker, loginModuleAdapter);
  }
}
