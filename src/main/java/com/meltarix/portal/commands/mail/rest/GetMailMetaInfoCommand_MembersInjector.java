/*
 * Sets the four dependency fields of a GetMailMetaInfoCommand from Providers kept by this Dagger
 * MembersInjector. create and the constructor just keep the providers. injectMembers later pulls
 * one value from each and passes it to a static inject method that assigns the command's field
 * directly. The static methods also work on their own, letting a caller set a single dependency
 * without the others.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetMailMetaInfoCommand_MembersInjector implements MembersInjector<GetMailMetaInfoCommand> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> communicatorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  public GetMailMetaInfoCommand_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> communicatorProvider, Provider<Context> contextProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.communicatorProvider = communicatorProvider;
    this.contextProvider = contextProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
  }

  public static MembersInjector<GetMailMetaInfoCommand> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> communicatorProvider, Provider<Context> contextProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    return new GetMailMetaInfoCommand_MembersInjector(mailProviderClientProvider, communicatorProvider, contextProvider, attachmentProviderClientProvider);
  }

  /**
   * Runs in the order mail provider client, communicator provider, context, attachment provider
   * client. Each get() happens at injection time, so a provider that throws stops the remaining
   * assignments and leaves the command partly filled.
   */
  @Override
  public void injectMembers(GetMailMetaInfoCommand instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectCommunicatorProvider(instance, communicatorProvider.get());
    injectContext(instance, contextProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
  }

  public static void injectMailProviderClient(GetMailMetaInfoCommand instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectCommunicatorProvider(GetMailMetaInfoCommand instance,
      MailCommunicatorProvider communicatorProvider) {
    instance.communicatorProvider = communicatorProvider;
  }

  public static void injectContext(GetMailMetaInfoCommand instance, Context context) {
    instance.context = context;
  }

  /**
   * Like the other setters, this is a plain field write with no null check, so passing null leaves
   * the command with a null attachment client.
   */
  public static void injectAttachmentProviderClient(GetMailMetaInfoCommand instance,
      AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }
}
