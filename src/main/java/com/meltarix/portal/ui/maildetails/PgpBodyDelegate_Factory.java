/*
 * Creates PgpBodyDelegate instances for Dagger. The three providers are kept from construction.
 * Each get call takes a value from every provider and constructs a new delegate, so this factory
 * caches no delegate. newInstance builds one directly from given dependencies, without providers.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.CommandFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PgpBodyDelegate_Factory implements Factory<PgpBodyDelegate> {
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<Context> contextProvider;

  public PgpBodyDelegate_Factory(
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<Context> contextProvider) {
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PgpBodyDelegate get() {
    // Each call returns a separate delegate with its own processors, password handler and
    // decryption state.
    return new PgpBodyDelegate(
        rxCommandExecutorProvider.get(), commandFactoryProvider.get(), contextProvider.get());
  }

  /**
   * A static counterpart of the constructor that wraps the same three providers.
   */
  public static PgpBodyDelegate_Factory create(
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<Context> contextProvider) {
    return new PgpBodyDelegate_Factory(
        rxCommandExecutorProvider, commandFactoryProvider, contextProvider);
  }

  public static PgpBodyDelegate newInstance(
      RxCommandExecutor rxCommandExecutor,
      CommandFactory commandFactory,
      Context context) {
    return new PgpBodyDelegate(rxCommandExecutor, commandFactory, context);
  }
}
