/*
 * Assigns backgroundDispatcher and then loginModuleAdapter on a CardDavWizardStep, taking each
 * value from its provider at the moment injectMembers runs. The static helpers write a single
 * field with a value the caller already has, bypassing the providers. Because the fields are
 * assigned from outside, they must stay non-private, and they are still unset while the step's
 * constructor runs.
 */
package com.meltarix.portal.android.mail.login.view.wizard;

import com.meltarix.portal.android.mail.login.LoginModuleAdapter;
import kotlin.coroutines.CoroutineContext;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardDavWizardStep_MembersInjector implements MembersInjector<CardDavWizardStep> {
  private final Provider<CoroutineContext> backgroundDispatcherProvider;
  private final Provider<LoginModuleAdapter> loginModuleAdapterProvider;

  public CardDavWizardStep_MembersInjector(Provider<CoroutineContext> backgroundDispatcherProvider, Provider<LoginModuleAdapter> loginModuleAdapterProvider) {
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.loginModuleAdapterProvider = loginModuleAdapterProvider;
  }

  public static MembersInjector<CardDavWizardStep> create(Provider<CoroutineContext> backgroundDispatcherProvider, Provider<LoginModuleAdapter> loginModuleAdapterProvider) {
    return new CardDavWizardStep_MembersInjector(backgroundDispatcherProvider, loginModuleAdapterProvider);
  }

  @Override
  public void injectMembers(CardDavWizardStep instance) {
    // Each injection asks the providers again, so injecting a second step may or may not yield
    // shared instances, depending on how each provider is bound.
    injectBackgroundDispatcher(instance, backgroundDispatcherProvider.get());
    injectLoginModuleAdapter(instance, loginModuleAdapterProvider.get());
  }

  public static void injectBackgroundDispatcher(CardDavWizardStep instance, CoroutineContext backgroundDispatcher) {
    instance.backgroundDispatcher = backgroundDispatcher;
  }

  public static void injectLoginModuleAdapter(CardDavWizardStep instance, LoginModuleAdapter loginModuleAdapter) {
    instance.loginModuleAdapter = loginModuleAdapter;
  }
}
