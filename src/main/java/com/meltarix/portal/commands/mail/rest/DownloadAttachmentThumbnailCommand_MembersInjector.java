/*
 * Assigns the three injected fields of DownloadAttachmentThumbnailCommand from Dagger providers.
 * injectMembers asks each provider for a value once per call and passes it to a static setter that
 * writes the command's package-visible field directly, which only compiles because this class
 * shares the command's package.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadAttachmentThumbnailCommand_MembersInjector implements MembersInjector<DownloadAttachmentThumbnailCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public DownloadAttachmentThumbnailCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Static factory that takes the same providers in the same order as the constructor.
   */
  public static MembersInjector<DownloadAttachmentThumbnailCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DownloadAttachmentThumbnailCommand_MembersInjector(mailProviderClientProvider, contextProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(DownloadAttachmentThumbnailCommand instance) {
    // get() runs on every injection, so whether commands share an instance depends on how each
    // provider is scoped.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailProviderClient(DownloadAttachmentThumbnailCommand instance,
      MailProviderClient mailProviderClient) {
    // The static setters can also be called on their own to place a chosen instance into a
    // command.
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectContext(DownloadAttachmentThumbnailCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(DownloadAttachmentThumbnailCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
