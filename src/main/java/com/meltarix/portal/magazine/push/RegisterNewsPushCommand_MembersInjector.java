/*
 * Sets the mailCommunicatorProvider field of RegisterNewsPushCommand. injectMembers asks its
 * Provider for a MailCommunicatorProvider and passes it to the static
 * injectMailCommunicatorProvider, which assigns the field directly.
 */
package com.meltarix.portal.magazine.push;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RegisterNewsPushCommand_MembersInjector implements MembersInjector<RegisterNewsPushCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  /**
   * Holds only the provider; a MailCommunicatorProvider is fetched on each injectMembers call.
   */
  public RegisterNewsPushCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<RegisterNewsPushCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new RegisterNewsPushCommand_MembersInjector(mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(RegisterNewsPushCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * The annotation names the field it writes; the method can also be called on its own to set that
   * field without a Provider.
   */
  @InjectedFieldSignature("com.meltarix.portal.magazine.push.RegisterNewsPushCommand.mailCommunicatorProvider")
  public static void injectMailCommunicatorProvider(RegisterNewsPushCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
