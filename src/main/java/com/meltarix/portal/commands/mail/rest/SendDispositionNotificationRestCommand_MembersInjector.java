/*
 * Sets the two injectable fields of a SendDispositionNotificationRestCommand for Dagger. The
 * constructor or create stores one Provider per field, and injectMembers pulls a value from each.
 * The static setters can also set a single field directly.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendDispositionNotificationRestCommand_MembersInjector implements MembersInjector<SendDispositionNotificationRestCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public SendDispositionNotificationRestCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<SendDispositionNotificationRestCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new SendDispositionNotificationRestCommand_MembersInjector(mailProviderClientProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(SendDispositionNotificationRestCommand instance) {
    // Values are taken fresh from each Provider on every call, mail client first. If a get()
    // throws, the communicator provider is not assigned.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * Direct field writes need the command's fields to be non-private and this class to share its
   * package.
   */
  public static void injectMailProviderClient(
      SendDispositionNotificationRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailCommunicatorProvider(
      SendDispositionNotificationRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
