/*
 * Builds MailRefresherProvider instances for Dagger from six Provider objects, one for each
 * constructor argument. create only wraps the providers. Each call to get asks every provider for
 * a value and passes them to newInstance, which calls the injected constructor. Whether those
 * values are shared or new on each call depends on how each Provider is bound, not on this class.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailRefresherProvider_Factory implements Factory<MailRefresherProvider> {
  /**
   * Each dependency is held as a Provider rather than a value, so it is obtained only when get is
   * called, not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;

  public MailRefresherProvider_Factory(Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<MessageNotificationBuilder> messageNotificationBuilderProvider) {
    this.contextProvider = contextProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.messageNotificationBuilderProvider = messageNotificationBuilderProvider;
  }

  /**
   * Resolves all six providers in constructor order on every call, so each call builds a new
   * MailRefresherProvider; nothing is cached here.
   */
  @Override
  public MailRefresherProvider get() {
    return newInstance(contextProvider.get(), accountProviderClientProvider.get(), folderProviderClientProvider.get(), persistentCommandEnqueuerProvider.get(), connectivityManagerWrapperProvider.get(), messageNotificationBuilderProvider.get());
  }

  /**
   * Static entry point that only wraps the given providers; none of them is queried until get
   * runs.
   */
  public static MailRefresherProvider_Factory create(Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<MessageNotificationBuilder> messageNotificationBuilderProvider) {
    return new MailRefresherProvider_Factory(contextProvider, accountProviderClientProvider, folderProviderClientProvider, persistentCommandEnqueuerProvider, connectivityManagerWrapperProvider, messageNotificationBuilderProvider);
  }

  /**
   * Parameters follow the constructor's order, with the connectivity wrapper before the
   * notification builder; a change to MailRefresherProvider's constructor has to be matched here
   * and in get.
   */
  public static MailRefresherProvider newInstance(Context context,
      AccountProviderClient accountProviderClient, FolderProviderClient folderProviderClient,
      PersistentCommandEnqueuer persistentCommandEnqueuer,
      ConnectivityManagerWrapper connectivityManagerWrapper,
      MessageNotificationBuilder messageNotificationBuilder) {
    return new MailRefresherProvider(context, accountProviderClient, folderProviderClient, persistentCommandEnqueuer, connectivityManagerWrapper, messageNotificationBuilder);
  }
}
