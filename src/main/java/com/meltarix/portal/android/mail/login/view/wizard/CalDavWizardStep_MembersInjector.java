/*
 * Fills the two injected fields of a CalDavWizardStep. injectMembers draws one value from each
 * provider per call and assigns backgroundDispatcher, then loginModuleAdapter. The static inject
 * methods perform the same field writes one at a time for callers that already hold the values.
 * The fields are written directly after construction, so the step cannot read them in its
 * constructor or initializers.
 */
package com.meltarix.portal.android.mail.login.view.wizard;

import com.meltarix.portal.android.mail.login.LoginModuleAdapter;
import kotlin.coroutines.CoroutineContext;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalDavWizardStep_MembersInjector implements MembersInjector<CalDavWizardStep> {
  private final Provider<CoroutineContext> backgroundDispatcherProvider;
  private final Provider<LoginModuleAdapter> loginModuleAdapterProvider;

  public CalDavWizardStep_MembersInjector(Provider<CoroutineContext> backgroundDispatcherProvider, Provider<LoginModuleAdapter> loginModuleAdapterProvider) {
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.loginModuleAdapterProvider = loginModuleAdapterProvider;
  }

  public static MembersInjector<CalDavWizardStep> create(Provider<CoroutineContext> backgroundDispatcherProvider, Provider<LoginModuleAdapter> loginModuleAdapterProvider) {
    return new CalDavWizardStep_MembersInjector(backgroundDispatcherProvider, loginModuleAdapterProvider);
  }

  @Override
  public void injectMembers(CalDavWizardStep instance) {
    // A fresh get() is made on every injection; whether the same instance comes back depends on
    // the provider.
    injectBackgroundDispatcher(instance, backgroundDispatcherProvider.get());
    injectLoginModuleAdapter(instance, loginModuleAdapterProvider.get());
  }

  public static void injectBackgroundDispatcher(CalDavWizardStep instance, CoroutineContext backgroundDispatcher) {
    instance.backgroundDispatcher = backgroundDispatcher;
  }

  public static void injectLoginModuleAdapter(CalDavWizardStep instance, LoginModuleAdapter loginModuleAdapter) {
    instance.loginModuleAdapter = loginModuleAdapter;
  }
}
