/*
 * Fills MailModule's stepFactory field. injectMembers takes one MailLoginWizardStepFactory from
 * the provider on each call and passes it to injectStepFactory. That method assigns the field
 * directly, which the language allows only because the field is not private.
 */
package com.meltarix.portal.modules;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailModule_MembersInjector implements MembersInjector<MailModule> {
  private final Provider<MailLoginWizardStepFactory> stepFactoryProvider;

  public MailModule_MembersInjector(Provider<MailLoginWizardStepFactory> stepFactoryProvider) {
    this.stepFactoryProvider = stepFactoryProvider;
  }

  public static MembersInjector<MailModule> create(
      Provider<MailLoginWizardStepFactory> stepFactoryProvider) {
    return new MailModule_MembersInjector(stepFactoryProvider);
  }

  @Override
  public void injectMembers(MailModule instance) {
    injectStepFactory(instance, stepFactoryProvider.get());
  }

  public static void injectStepFactory(
      MailModule instance, MailLoginWizardStepFactory stepFactory) {
    instance.stepFactory = stepFactory;
  }
}
