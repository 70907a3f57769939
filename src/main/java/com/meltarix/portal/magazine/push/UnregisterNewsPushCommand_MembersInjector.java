/*
 * Sets the mailCommunicatorProvider field of UnregisterNewsPushCommand. injectMembers asks its
 * Provider for a MailCommunicatorProvider and hands it to the static injector, which assigns the
 * field that doCommand uses to find the account's mail communicator.
 */
package com.meltarix.portal.magazine.push;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class UnregisterNewsPushCommand_MembersInjector implements MembersInjector<UnregisterNewsPushCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public UnregisterNewsPushCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<UnregisterNewsPushCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new UnregisterNewsPushCommand_MembersInjector(mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(UnregisterNewsPushCommand instance) {
    // One get() per call; the command reads this field only in getMailCommunicator.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * The annotation names the field written; the method can be used alone to set it directly.
   */
  @InjectedFieldSignature("com.meltarix.portal.magazine.push.UnregisterNewsPushCommand.mailCommunicatorProvider")
  public static void injectMailCommunicatorProvider(UnregisterNewsPushCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
