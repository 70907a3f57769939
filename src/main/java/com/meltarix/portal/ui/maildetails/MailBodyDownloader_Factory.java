/*
 * Builds MailBodyDownloader instances for Dagger from four Providers, one per constructor
 * argument. The providers are stored at construction. Each get() call pulls a value from every
 * provider and constructs a new downloader, so whether the dependencies are shared depends on how
 * those providers are scoped. create wraps the given providers in a new factory, while newInstance
 * skips providers and takes the dependencies directly.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailBodyDownloader_Factory implements Factory<MailBodyDownloader> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public MailBodyDownloader_Factory(Provider<MailProviderClient> mailProviderClientProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  @Override
  public MailBodyDownloader get() {
    // Argument order must match the MailBodyDownloader constructor: provider client, command
    // executor, command factory, connectivity wrapper.
    return new MailBodyDownloader(mailProviderClientProvider.get(), rxCommandExecutorProvider.get(), commandFactoryProvider.get(), connectivityManagerWrapperProvider.get());
  }

  public static MailBodyDownloader_Factory create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new MailBodyDownloader_Factory(mailProviderClientProvider, rxCommandExecutorProvider, commandFactoryProvider, connectivityManagerWrapperProvider);
  }

  /**
   * Gives code outside this package a way to build the downloader, since its constructor is
   * package-private and this class shares its package.
   */
  public static MailBodyDownloader newInstance(MailProviderClient mailProviderClient,
      RxCommandExecutor rxCommandExecutor, CommandFactory commandFactory,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    return new MailBodyDownloader(mailProviderClient, rxCommandExecutor, commandFactory, connectivityManagerWrapper);
  }
}
