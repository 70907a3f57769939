/*
 * Builds a LoginWizardModulesHelper from a Context. get pulls a Context from the provider and
 * passes it to newInstance, which calls the constructor, so each get call yields a new helper and
 * nothing is cached here.
 */
package com.meltarix.portal.android.mail.login.view.wizard;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginWizardModulesHelper_Factory implements Factory<LoginWizardModulesHelper> {
  private final Provider<Context> contextProvider;

  public LoginWizardModulesHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginWizardModulesHelper get() {
    return newInstance(contextProvider.get());
  }

  public static LoginWizardModulesHelper_Factory create(Provider<Context> contextProvider) {
    return new LoginWizardModulesHelper_Factory(contextProvider);
  }

  public static LoginWizardModulesHelper newInstance(Context context) {
    return new LoginWizardModulesHelper(context);
  }
}
