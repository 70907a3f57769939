/*
 * Fills a NewsPushWizardStep's fields, assigning loginModuleAdapter first and backgroundDispatcher
 * second, the reverse of the order used for the CalDAV and CardDAV steps. injectMembers takes one
 * value from each provider per call. The static methods perform single assignments with values the
 * caller supplies. The fields are written from outside after construction, so they are not yet
 * available in the step's constructor.
 */
package com.meltarix.portal.android.mail.login.view.wizard;

import com.meltarix.portal.android.mail.login.LoginModuleAdapter;
import kotlin.coroutines.CoroutineContext;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsPushWizardStep_MembersInjector implements MembersInjector<NewsPushWizardStep> {
  private final Provider<LoginModuleAdapter> loginModuleAdapterProvider;
  private final Provider<CoroutineContext> backgroundDispatcherProvider;

  public NewsPushWizardStep_MembersInjector(Provider<LoginModuleAdapter> loginModuleAdapterProvider, Provider<CoroutineContext> backgroundDispatcherProvider) {
    this.loginModuleAdapterProvider = loginModuleAdapterProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
  }

  public static MembersInjector<NewsPushWizardStep> create(Provider<LoginModuleAdapter> loginModuleAdapterProvider, Provider<CoroutineContext> backgroundDispatcherProvider) {
    return new NewsPushWizardStep_MembersInjector(loginModuleAdapterProvider, backgroundDispatcherProvider);
  }

  @Override
  public void injectMembers(NewsPushWizardStep instance) {
    // Both providers are queried on every injection; whether the instances are shared depends on
    // the providers.
    injectLoginModuleAdapter(instance, loginModuleAdapterProvider.get());
    injectBackgroundDispatcher(instance, backgroundDispatcherProvider.get());
  }

  public static void injectLoginModuleAdapter(NewsPushWizardStep instance, LoginModuleAdapter loginModuleAdapter) {
    instance.loginModuleAdapter = loginModuleAdapter;
  }

  public static void injectBackgroundDispatcher(NewsPushWizardStep instance, CoroutineContext backgroundDispatcher) {
    instance.backgroundDispatcher = backgroundDispatcher;
  }
}
