/*
 * Sets the mailProviderClient field on a MailSizeCalculator that already exists. injectMembers
 * takes a client from the provider on each call. The static injectMailProviderClient assigns a
 * client passed in directly, which is the path the factory uses.
 */
package com.meltarix.portal.calculation;

import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailSizeCalculator_MembersInjector implements MembersInjector<MailSizeCalculator> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  public MailSizeCalculator_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<MailSizeCalculator> create(
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new MailSizeCalculator_MembersInjector(mailProviderClientProvider);
  }

  @Override
  public void injectMembers(MailSizeCalculator instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  /**
   * This can write the protected field directly because this class is in the same calculation
   * package.
   */
  public static void injectMailProviderClient(MailSizeCalculator instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
