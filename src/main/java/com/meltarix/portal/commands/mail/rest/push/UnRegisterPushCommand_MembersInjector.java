/*
 * Dagger members injector for UnRegisterPushCommand that fills its single @Inject field,
 * mailCommunicatorProvider, by calling the provider's get() in injectMembers and assigning the
 * result; the static method performs the same assignment with a value the caller supplies.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnRegisterPushCommand_MembersInjector implements MembersInjector<UnRegisterPushCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public UnRegisterPushCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<UnRegisterPushCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new UnRegisterPushCommand_MembersInjector(mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(UnRegisterPushCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailCommunicatorProvider(UnRegisterPushCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    // Direct field assignment, which needs the field to be reachable from this package.
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
