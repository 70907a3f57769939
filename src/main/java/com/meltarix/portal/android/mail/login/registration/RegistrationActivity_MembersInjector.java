/*
 * Writes the two dependencies RegistrationActivity needs, its header provider and mail adapter,
 * into fields on an existing instance. It can pull them from stored providers via injectMembers,
 * or take ready values through the static setters that the component calls.
 */
package com.meltarix.portal.android.mail.login.registration;

import com.meltarix.portal.android.mail.login.LoginModuleAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<WebAppHeaderProvider> headerProvider;

  private final Provider<LoginModuleAdapter> mailAdapterProvider;

  public RegistrationActivity_MembersInjector(Provider<WebAppHeaderProvider> headerProvider,
      Provider<LoginModuleAdapter> mailAdapterProvider) {
    this.headerProvider = headerProvider;
    this.mailAdapterProvider = mailAdapterProvider;
  }

  public static MembersInjector<RegistrationActivity> create(
      Provider<WebAppHeaderProvider> headerProvider,
      Provider<LoginModuleAdapter> mailAdapterProvider) {
    return new RegistrationActivity_MembersInjector(headerProvider, mailAdapterProvider);
  }

  /**
   * Pulls one value from each provider per call, header provider first; whether repeated calls get
   * the same objects depends on the providers passed to create.
   */
  @Override
  public void injectMembers(RegistrationActivity instance) {
    injectHeaderProvider(instance, headerProvider.get());
    injectMailAdapter(instance, mailAdapterProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectHeaderProvider(RegistrationActivity instance,
      WebAppHeaderProvider headerProvider) {
    instance.headerProvider = headerProvider;
  }

  public static void injectMailAdapter(RegistrationActivity instance,
      LoginModuleAdapter mailAdapter) {
    instance.mailAdapter = mailAdapter;
  }
}
