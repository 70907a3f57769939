/*
 * Implements Dagger's Factory for CommandsProvider by holding one Provider for each constructor
 * dependency. Each get() call pulls a value from both providers and builds a new CommandsProvider,
 * so any reuse comes from the providers or the surrounding scope, not from this class. The static
 * create() wraps two providers in a factory, while newInstance() skips providers and builds
 * directly from dependencies already in hand.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommandsProvider_Factory implements Factory<CommandsProvider> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public CommandsProvider_Factory(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  @Override
  public CommandsProvider get() {
    return new CommandsProvider(
        mailCommunicatorProvider.get(), mailProviderClientProvider.get());
  }

  public static CommandsProvider_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new CommandsProvider_Factory(mailCommunicatorProvider, mailProviderClientProvider);
  }

  public static CommandsProvider newInstance(
      MailCommunicatorProvider mailCommunicatorProvider, MailProviderClient mailProviderClient) {
    return new CommandsProvider(mailCommunicatorProvider, mailProviderClient);
  }
}
