/*
 * Creates MailViewAttachmentNetworkExecutor instances for Dagger from providers of the mail
 * communicator provider, the mail provider client and the preferences. The static create method
 * and the constructor only keep the three providers. get() pulls one value from each and calls the
 * executor's constructor, so every call yields a new executor. The argument order must match that
 * constructor: communicator provider, mail provider client, preferences. newInstance does the same
 * with objects the caller already holds.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailViewAttachmentNetworkExecutor_Factory
    implements Factory<MailViewAttachmentNetworkExecutor> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  public MailViewAttachmentNetworkExecutor_Factory(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MailViewAttachmentNetworkExecutor get() {
    // A provider that throws here stops construction, and no executor is returned.
    return new MailViewAttachmentNetworkExecutor(
        mailCommunicatorProvider.get(),
        mailProviderClientProvider.get(),
        preferencesProvider.get());
  }

  public static MailViewAttachmentNetworkExecutor_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider) {
    return new MailViewAttachmentNetworkExecutor_Factory(
        mailCommunicatorProvider, mailProviderClientProvider, preferencesProvider);
  }

  /** Creates a new instance of {@link MailViewAttachmentNetworkExecutor}. */
  public static MailViewAttachmentNetworkExecutor newInstance(
      MailCommunicatorProvider mailCommunicatorProvider,
      MailProviderClient mailProviderClient,
      Preferences preferences) {
    return new MailViewAttachmentNetworkExecutor(
        mailCommunicatorProvider, mailProviderClient, preferences);
  }
}
