/*
 * Builds PgpInviteDelegate instances for Dagger from four providers, one per constructor argument.
 * Each get() asks every provider for a value at that moment and passes them to newInstance, so a
 * new delegate is built on every call and nothing is cached here. create wraps the providers in a
 * factory, while newInstance skips providers and takes ready dependencies.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PgpInviteDelegate_Factory implements Factory<PgpInviteDelegate> {
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<Tracker> trackerHelperProvider;

  public PgpInviteDelegate_Factory(Provider<CommandFactory> commandFactoryProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<Tracker> trackerHelperProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  @Override
  public PgpInviteDelegate get() {
    // Arguments go in the constructor's order (command factory, attachment client, connectivity
    // wrapper, tracker), and a provider that yields a new object per call gives each delegate its
    // own dependency.
    return newInstance(commandFactoryProvider.get(), attachmentProviderClientProvider.get(), connectivityManagerWrapperProvider.get(), trackerHelperProvider.get());
  }

  public static PgpInviteDelegate_Factory create(Provider<CommandFactory> commandFactoryProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<Tracker> trackerHelperProvider) {
    return new PgpInviteDelegate_Factory(commandFactoryProvider, attachmentProviderClientProvider, connectivityManagerWrapperProvider, trackerHelperProvider);
  }

  /**
   * Usable where the dependencies are already in hand, such as tests, with no Provider wrappers
   * needed.
   */
  public static PgpInviteDelegate newInstance(CommandFactory commandFactory,
      AttachmentProviderClient attachmentProviderClient,
      ConnectivityManagerWrapper connectivityManagerWrapper, Tracker trackerHelper) {
    return new PgpInviteDelegate(commandFactory, attachmentProviderClient, connectivityManagerWrapper, trackerHelper);
  }
}
