/*
 * Supplies MailSizeCalculator instances to Dagger. Each get() builds a new calculator with the
 * no-argument constructor, then sets its mailProviderClient from the provider, so every call makes
 * a fresh instance.
 */
package com.meltarix.portal.calculation;

import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailSizeCalculator_Factory implements Factory<MailSizeCalculator> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  public MailSizeCalculator_Factory(Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  @Override
  public MailSizeCalculator get() {
    MailSizeCalculator instance = newInstance();
    MailSizeCalculator_MembersInjector.injectMailProviderClient(instance, mailProviderClientProvider.get());
    return instance;
  }

  public static MailSizeCalculator_Factory create(Provider<MailProviderClient> mailProviderClientProvider) {
    return new MailSizeCalculator_Factory(mailProviderClientProvider);
  }

  /**
   * This leaves mailProviderClient as the constructor set it; get() follows it with
   * injectMailProviderClient to assign the provider's client.
   */
  public static MailSizeCalculator newInstance() {
    return new MailSizeCalculator();
  }
}
