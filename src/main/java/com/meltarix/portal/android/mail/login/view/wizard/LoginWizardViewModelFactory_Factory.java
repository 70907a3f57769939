/*
 * Assembles a LoginWizardViewModelFactory from four dependencies held as providers. create wraps
 * the providers in a factory, and get resolves each provider in turn. get then hands the values to
 * newInstance, which calls the constructor directly, so each get builds a new instance and none is
 * cached here.
 */
package com.meltarix.portal.android.mail.login.view.wizard;

import android.content.Context;

import com.meltarix.portal.android.mail.login.LoginModuleAdapter;
import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginWizardViewModelFactory_Factory implements Factory<LoginWizardViewModelFactory> {
  /**
   * Each provider is resolved anew on every get, so whether the tracker, adapter, helper and
   * context are shared depends on how the caller scoped these providers.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<LoginModuleAdapter> loginModuleAdapterProvider;

  private final Provider<LoginWizardModulesHelper> loginWizardModulesHelperProvider;

  private final Provider<Context> contextProvider;

  public LoginWizardViewModelFactory_Factory(Provider<Tracker> trackerProvider,
      Provider<LoginModuleAdapter> loginModuleAdapterProvider,
      Provider<LoginWizardModulesHelper> loginWizardModulesHelperProvider,
      Provider<Context> contextProvider) {
    this.trackerProvider = trackerProvider;
    this.loginModuleAdapterProvider = loginModuleAdapterProvider;
    this.loginWizardModulesHelperProvider = loginWizardModulesHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginWizardViewModelFactory get() {
    return newInstance(trackerProvider.get(), loginModuleAdapterProvider.get(), loginWizardModulesHelperProvider.get(), contextProvider.get());
  }

  public static LoginWizardViewModelFactory_Factory create(
      Provider<Tracker> trackerProvider,
      Provider<LoginModuleAdapter> loginModuleAdapterProvider,
      Provider<LoginWizardModulesHelper> loginWizardModulesHelperProvider,
      Provider<Context> contextProvider) {
    return new LoginWizardViewModelFactory_Factory(trackerProvider, loginModuleAdapterProvider, loginWizardModulesHelperProvider, contextProvider);
  }

  /**
   * Usable without providers when the caller already holds the four values. Argument order must
   * match the constructor: tracker, adapter, helper, context.
   */
  public static LoginWizardViewModelFactory newInstance(Tracker tracker,
      LoginModuleAdapter loginModuleAdapter, LoginWizardModulesHelper loginWizardModulesHelper,
      Context context) {
    return new LoginWizardViewModelFactory(tracker, loginModuleAdapter, loginWizardModulesHelper, context);
  }
}
