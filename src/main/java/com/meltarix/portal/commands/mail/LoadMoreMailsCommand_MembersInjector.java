/*
 * Sets the package-visible commandFactory field of a LoadMoreMailsCommand from a CommandFactory
 * provider. injectMembers fetches a value on each call, and the static injectCommandFactory
 * assigns it directly.
 */
package com.meltarix.portal.commands.mail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadMoreMailsCommand_MembersInjector implements MembersInjector<LoadMoreMailsCommand> {
  private final Provider<CommandFactory> commandFactoryProvider;

  public LoadMoreMailsCommand_MembersInjector(Provider<CommandFactory> commandFactoryProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
  }

  public static MembersInjector<LoadMoreMailsCommand> create(
      Provider<CommandFactory> commandFactoryProvider) {
    return new LoadMoreMailsCommand_MembersInjector(commandFactoryProvider);
  }

  @Override
  public void injectMembers(LoadMoreMailsCommand instance) {
    injectCommandFactory(instance, commandFactoryProvider.get());
  }

  public static void injectCommandFactory(LoadMoreMailsCommand instance, CommandFactory commandFactory) {
    // Works because the @Inject field is package-private and this class is in the same package.
    instance.commandFactory = commandFactory;
  }
}
