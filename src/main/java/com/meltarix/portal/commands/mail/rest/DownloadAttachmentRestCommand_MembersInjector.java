/*
 * Fills the four injected fields of a DownloadAttachmentRestCommand: its mail and attachment
 * database clients, its Context and its communicator provider. Values come from javax.inject
 * Providers held by the injector. injectMembers asks each provider for a value with get() and
 * passes it to a static setter that assigns the command's field directly. The setters can also be
 * called alone to replace a single field.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadAttachmentRestCommand_MembersInjector implements MembersInjector<DownloadAttachmentRestCommand> {
  /**
   * One provider per injected field of the command; each is fixed at construction and queried
   * again on every injection.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public DownloadAttachmentRestCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Static factory equivalent to the constructor; it passes the four providers through in the same
   * order.
   */
  public static MembersInjector<DownloadAttachmentRestCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DownloadAttachmentRestCommand_MembersInjector(mailProviderClientProvider, attachmentProviderClientProvider, contextProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(DownloadAttachmentRestCommand instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailProviderClient(DownloadAttachmentRestCommand instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectAttachmentProviderClient(DownloadAttachmentRestCommand instance,
      AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  /**
   * Provides the Context the command uses to locate the cache directory where attachment files are
   * written and looked up.
   */
  public static void injectContext(DownloadAttachmentRestCommand instance, Context context) {
    instance.context = context;
  }

  /**
   * The command resolves a MailCommunicator from this provider by account uuid each time it
   * downloads, rather than holding a communicator itself.
   */
  public static void injectMailCommunicatorProvider(DownloadAttachmentRestCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
