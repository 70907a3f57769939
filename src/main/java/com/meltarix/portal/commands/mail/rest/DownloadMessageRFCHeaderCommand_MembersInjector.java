/*
 * Assigns three fields of DownloadMessageRFCHeaderCommand, a mail provider client, a mail
 * communicator provider and preferences, each taken from a Dagger Provider. injectMembers calls
 * each provider's get() once and passes the result to a static setter that assigns the field
 * directly, so those fields must stay visible within this package.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadMessageRFCHeaderCommand_MembersInjector implements MembersInjector<DownloadMessageRFCHeaderCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  public DownloadMessageRFCHeaderCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory that mirrors the constructor's parameters and order.
   */
  public static MembersInjector<DownloadMessageRFCHeaderCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider) {
    return new DownloadMessageRFCHeaderCommand_MembersInjector(mailProviderClientProvider, mailCommunicatorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(DownloadMessageRFCHeaderCommand instance) {
    // The assignments run in a fixed order, mail provider client first and preferences last; none
    // of them reads another.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectMailProviderClient(DownloadMessageRFCHeaderCommand instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectMailCommunicatorProvider(DownloadMessageRFCHeaderCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(DownloadMessageRFCHeaderCommand instance,
      Preferences preferences) {
    // Like the other setters, callable on its own to put a given Preferences into a command.
    instance.preferences = preferences;
  }
}
