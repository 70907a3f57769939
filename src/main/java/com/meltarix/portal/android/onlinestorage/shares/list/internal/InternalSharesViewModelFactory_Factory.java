/*
 * Dagger factory that builds InternalSharesViewModelFactory objects from three providers. get
 * reads the context, account manager and event bus providers at call time and passes the values to
 * newInstance, which only calls the injected constructor. create wraps the providers without
 * reading them, so no value is fetched until get runs.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalSharesViewModelFactory_Factory implements Factory<InternalSharesViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  public InternalSharesViewModelFactory_Factory(
      Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    this.contextProvider = contextProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
  }

  @Override
  public InternalSharesViewModelFactory get() {
    // The providers are read in constructor-parameter order on each get, and every call returns a
    // new factory object because newInstance does no caching.
    return newInstance(
        contextProvider.get(),
        onlineStorageAccountManagerProvider.get(),
        confirmationDialogEventBusProvider.get());
  }

  public static InternalSharesViewModelFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    return new InternalSharesViewModelFactory_Factory(
        contextProvider, onlineStorageAccountManagerProvider, confirmationDialogEventBusProvider);
  }

  /**
   * Lets callers that already hold the three values build the factory without any providers.
   */
  public static InternalSharesViewModelFactory newInstance(
      Context context,
      OnlineStorageAccountManager onlineStorageAccountManager,
      ConfirmationDialogEventBus confirmationDialogEventBus) {
    return new InternalSharesViewModelFactory(
        context, onlineStorageAccountManager, confirmationDialogEventBus);
  }
}
