/*
 * Fills the two Dagger-injected fields of a SetFlagRestCommand, the MailCommunicatorProvider and
 * the MailProviderClient, from providers held since construction. injectMembers calls each
 * provider's get() once per target and passes the result to a static setter that writes the field
 * directly. The setters can also be called alone, and create is a static factory that only wraps
 * the constructor.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetFlagRestCommand_MembersInjector implements MembersInjector<SetFlagRestCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public SetFlagRestCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<SetFlagRestCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new SetFlagRestCommand_MembersInjector(mailCommunicatorProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(SetFlagRestCommand instance) {
    // The communicator provider is assigned before the mail client, so a get() that throws here
    // leaves mailProviderClient unset.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectMailCommunicatorProvider(SetFlagRestCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectMailProviderClient(SetFlagRestCommand instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
