/*
 * Dagger factory for MailPgpModulePlugin that resolves its three providers each time get() is
 * called. create() wraps the providers in a factory, and newInstance() builds the plugin from
 * plain values.
 */
package com.meltarix.portal.core;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailPgpModulePlugin_Factory implements Factory<MailPgpModulePlugin> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public MailPgpModulePlugin_Factory(
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Builds a new plugin on each call; the arguments follow the constructor order of preferences,
   * command executor, communicator.
   */
  @Override
  public MailPgpModulePlugin get() {
    return new MailPgpModulePlugin(
        preferencesProvider.get(), rxCommandExecutorProvider.get(), mailCommunicatorProvider.get());
  }

  public static MailPgpModulePlugin_Factory create(
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new MailPgpModulePlugin_Factory(
        preferencesProvider, rxCommandExecutorProvider, mailCommunicatorProvider);
  }

  /**
   * Same construction as get(), but with values the caller has already resolved.
   */
  public static MailPgpModulePlugin newInstance(
      Preferences preferences,
      RxCommandExecutor rxCommandExecutor,
      MailCommunicatorProvider mailCommunicator) {
    return new MailPgpModulePlugin(preferences, rxCommandExecutor, mailCommunicator);
  }
}
