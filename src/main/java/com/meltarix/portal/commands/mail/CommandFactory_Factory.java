/*
 * Supplies CommandFactory instances for Dagger: get() pulls a MailProviderClient, Preferences and
 * RxCommandExecutor from their providers and passes them to the @Inject constructor. create wraps
 * the providers, and newInstance builds from ready values. newInstance always constructs a new
 * CommandFactory, so its in-flight download caches belong to that one instance.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommandFactory_Factory implements Factory<CommandFactory> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public CommandFactory_Factory(Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  @Override
  public CommandFactory get() {
    // Argument order must match CommandFactory's constructor: mail client, then preferences, then
    // executor.
    return newInstance(mailProviderClientProvider.get(), preferencesProvider.get(), rxCommandExecutorProvider.get());
  }

  public static CommandFactory_Factory create(
      Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new CommandFactory_Factory(mailProviderClientProvider, preferencesProvider, rxCommandExecutorProvider);
  }

  public static CommandFactory newInstance(MailProviderClient mailProviderClient, Preferences preferences,
      RxCommandExecutor rxCommandExecutor) {
    return new CommandFactory(mailProviderClient, preferences, rxCommandExecutor);
  }
}
