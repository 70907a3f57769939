/*
 * Sets the Tracker and the LoginWizardViewModelFactory on a LoginWizardActivity, in that order,
 * with one get() per provider on each injectMembers call. The static methods do the individual
 * assignments for callers that already hold the values. The activity's fields stay unset until
 * this runs, so they must not be read before injection.
 */
package com.meltarix.portal.android.mail.login.view.wizard;

import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginWizardActivity_MembersInjector implements MembersInjector<LoginWizardActivity> {
  private final Provider<Tracker> trackerProvider;
  private final Provider<LoginWizardViewModelFactory> loginWizardViewModelFactoryProvider;

  public LoginWizardActivity_MembersInjector(Provider<Tracker> trackerProvider, Provider<LoginWizardViewModelFactory> loginWizardViewModelFactoryProvider) {
    this.trackerProvider = trackerProvider;
    this.loginWizardViewModelFactoryProvider = loginWizardViewModelFactoryProvider;
  }

  public static MembersInjector<LoginWizardActivity> create(Provider<Tracker> trackerProvider, Provider<LoginWizardViewModelFactory> loginWizardViewModelFactoryProvider) {
    return new LoginWizardActivity_MembersInjector(trackerProvider, loginWizardViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginWizardActivity instance) {
    // The provider values are fetched at injection time, not when the injector is created.
    injectTracker(instance, trackerProvider.get());
    injectLoginWizardViewModelFactory(instance, loginWizardViewModelFactoryProvider.get());
  }

  public static void injectTracker(LoginWizardActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectLoginWizardViewModelFactory(LoginWizardActivity instance, LoginWizardViewModelFactory loginWizardViewModelFactory) {
    instance.loginWizardViewModelFactory = loginWizardViewModelFactory;
  }
}
