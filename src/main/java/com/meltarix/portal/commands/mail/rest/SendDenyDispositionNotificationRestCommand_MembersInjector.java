/*
 * Sets the two injectable fields of a SendDenyDispositionNotificationRestCommand for Dagger.
 * injectMembers sets both at once from the stored Providers, and the static setters set one at a
 * time.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendDenyDispositionNotificationRestCommand_MembersInjector implements MembersInjector<SendDenyDispositionNotificationRestCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public SendDenyDispositionNotificationRestCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<SendDenyDispositionNotificationRestCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new SendDenyDispositionNotificationRestCommand_MembersInjector(mailProviderClientProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(SendDenyDispositionNotificationRestCommand instance) {
    // The mail store client is assigned before the communicator provider, each from a single get()
    // call. Nothing here checks the values for null.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * Writing the field directly relies on it being package-visible in the command and on this class
   * sharing its package.
   */
  public static void injectMailProviderClient(
      SendDenyDispositionNotificationRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailCommunicatorProvider(
      SendDenyDispositionNotificationRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
