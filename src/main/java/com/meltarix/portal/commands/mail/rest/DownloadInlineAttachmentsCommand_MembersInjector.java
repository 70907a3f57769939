/*
 * Assigns the attachment provider client and command factory of DownloadInlineAttachmentsCommand
 * from Dagger providers, each from a get() call made during injectMembers. The command's
 * constructor queries attachmentProviderClient right after its inject call, so that field has to
 * be set by then.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadInlineAttachmentsCommand_MembersInjector implements MembersInjector<DownloadInlineAttachmentsCommand> {
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  public DownloadInlineAttachmentsCommand_MembersInjector(
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<CommandFactory> commandFactoryProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.commandFactoryProvider = commandFactoryProvider;
  }

  public static MembersInjector<DownloadInlineAttachmentsCommand> create(
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<CommandFactory> commandFactoryProvider) {
    // Static factory matching the constructor's parameters and order.
    return new DownloadInlineAttachmentsCommand_MembersInjector(attachmentProviderClientProvider, commandFactoryProvider);
  }

  @Override
  public void injectMembers(DownloadInlineAttachmentsCommand instance) {
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
  }

  public static void injectAttachmentProviderClient(DownloadInlineAttachmentsCommand instance,
      AttachmentProviderClient attachmentProviderClient) {
    // Direct field write, possible because the field is package-visible and this class shares the
    // package.
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectCommandFactory(DownloadInlineAttachmentsCommand instance,
      CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }
}
