/*
 * Sets the single communicator-provider field of a GetMessagesIdsCommand. injectMembers takes one
 * value from the stored Provider per call and passes it to the static setter, which writes the
 * package-visible field directly.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetMessagesIdsCommand_MembersInjector implements MembersInjector<GetMessagesIdsCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public GetMessagesIdsCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<GetMessagesIdsCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new GetMessagesIdsCommand_MembersInjector(mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(GetMessagesIdsCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * Can be called on its own to give a command a different communicator provider.
   */
  public static void injectMailCommunicatorProvider(GetMessagesIdsCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
