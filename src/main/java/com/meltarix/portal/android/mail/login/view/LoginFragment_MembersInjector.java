/*
 * Sets the single view-model factory field of a LoginFragment, either from a stored provider in
 * injectMembers or from a value passed to the static setter.
 */
package com.meltarix.portal.android.mail.login.view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginFragmentViewModelFactory> loginFragmentViewModelFactoryProvider;

  public LoginFragment_MembersInjector(
      Provider<LoginFragmentViewModelFactory> loginFragmentViewModelFactoryProvider) {
    this.loginFragmentViewModelFactoryProvider = loginFragmentViewModelFactoryProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<LoginFragmentViewModelFactory> loginFragmentViewModelFactoryProvider) {
    return new LoginFragment_MembersInjector(loginFragmentViewModelFactoryProvider);
  }

  /**
   * Asks the provider for a value on every call, so injecting the same fragment twice replaces the
   * field with whatever the provider returns next.
   */
  @Override
  public void injectMembers(LoginFragment instance) {
    injectLoginFragmentViewModelFactory(instance, loginFragmentViewModelFactoryProvider.get());
  }

  /**
   * Direct field write with no null check; the component calls it with a freshly built factory
   * each time.
   */
  public static void injectLoginFragmentViewModelFactory(LoginFragment instance,
      LoginFragmentViewModelFactory loginFragmentViewModelFactory) {
    instance.loginFragmentViewModelFactory = loginFragmentViewModelFactory;
  }
}
