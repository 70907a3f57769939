/*
 * Dagger members injector for RegisterPushCommand. It holds one provider per @Inject field and, in
 * injectMembers, takes a value from each and assigns it directly to the command's package-private
 * fields. The static inject methods perform the same assignment for a single field with a value
 * supplied by the caller, without an injector instance.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterPushCommand_MembersInjector implements MembersInjector<RegisterPushCommand> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public RegisterPushCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<RegisterPushCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new RegisterPushCommand_MembersInjector(folderProviderClientProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(RegisterPushCommand instance) {
    // Each provider's get() runs at injection time, folder client first, so each injected command
    // receives whatever instance the provider hands out at that moment.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectFolderProviderClient(RegisterPushCommand instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailCommunicatorProvider(RegisterPushCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
