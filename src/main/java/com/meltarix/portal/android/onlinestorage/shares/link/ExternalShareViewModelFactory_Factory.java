/*
 * Builds ExternalShareViewModelFactory objects from eight providers covering the network request,
 * transfers, share context, sorting, three event buses and the connected-shares repository. The
 * constructor or create captures the providers once; each get() call then resolves all eight and
 * passes them to newInstance, which calls the ExternalShareViewModelFactory constructor. Nothing
 * is cached here, so every get() yields a new factory, while whether the eight dependencies are
 * shared between those factories depends on how their providers are bound.
 */
package com.meltarix.portal.android.onlinestorage.shares.link;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalShareViewModelFactory_Factory implements Factory<ExternalShareViewModelFactory> {
  private final Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

  private final Provider<TransferHelper> transferHelperProvider;

  /**
   * The field is named for an info editor but holds a Provider of ExternalShareContextProvider;
   * its value is passed third, both to newInstance and on to the constructor.
   */
  private final Provider<ExternalShareContextProvider> externalShareInfoEditorProvider;

  private final Provider<ResourceListSorter> sorterProvider;

  private final Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

  private final Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  private final Provider<ConnectedSharesRepository> connectedSharesRepositoryProvider;

  public ExternalShareViewModelFactory_Factory(
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<ExternalShareContextProvider> externalShareInfoEditorProvider,
      Provider<ResourceListSorter> sorterProvider,
      Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider,
      Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider,
      Provider<ConnectedSharesRepository> connectedSharesRepositoryProvider) {
    this.externalShareNetworkRequestProvider = externalShareNetworkRequestProvider;
    this.transferHelperProvider = transferHelperProvider;
    this.externalShareInfoEditorProvider = externalShareInfoEditorProvider;
    this.sorterProvider = sorterProvider;
    this.externalShareAlteredEventBusProvider = externalShareAlteredEventBusProvider;
    this.resourceNameDialogEventBusProvider = resourceNameDialogEventBusProvider;
    this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
    // The constructor only stores the providers and performs no lookups, so building this object
    // has no side effects on the dependencies.
    this.connectedSharesRepositoryProvider = connectedSharesRepositoryProvider;
  }

  @Override
  public ExternalShareViewModelFactory get() {
    // Providers are resolved left to right in argument order; if one throws, no factory is built
    // and the values already obtained are discarded.
    return newInstance(externalShareNetworkRequestProvider.get(), transferHelperProvider.get(), externalShareInfoEditorProvider.get(), sorterProvider.get(), externalShareAlteredEventBusProvider.get(), resourceNameDialogEventBusProvider.get(), confirmationDialogEventBusProvider.get(), connectedSharesRepositoryProvider.get());
  }

  public static ExternalShareViewModelFactory_Factory create(
      Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<ExternalShareContextProvider> externalShareInfoEditorProvider,
      Provider<ResourceListSorter> sorterProvider,
      Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider,
      Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider,
      Provider<ConnectedSharesRepository> connectedSharesRepositoryProvider) {
    // create takes the same eight providers in the same order as the constructor and does nothing
    // beyond constructing this object.
    return new ExternalShareViewModelFactory_Factory(externalShareNetworkRequestProvider, transferHelperProvider, externalShareInfoEditorProvider, sorterProvider, externalShareAlteredEventBusProvider, resourceNameDialogEventBusProvider, confirmationDialogEventBusProvider, connectedSharesRepositoryProvider);
  }

  public static ExternalShareViewModelFactory newInstance(
      ExternalShareNetworkRequest externalShareNetworkRequest, TransferHelper transferHelper,
      ExternalShareContextProvider externalShareInfoEditor, ResourceListSorter sorter,
      ExternalShareAlteredEventBus externalShareAlteredEventBus,
      ResourceNameDialogEventBus resourceNameDialogEventBus,
      ConfirmationDialogEventBus confirmationDialogEventBus,
      ConnectedSharesRepository connectedSharesRepository) {
    // newInstance skips the providers, so a caller already holding the eight objects can build the
    // factory directly; its argument order must match the ExternalShareViewModelFactory
    // constructor, and each call returns a fresh factory.
    return new ExternalShareViewModelFactory(externalShareNetworkRequest, transferHelper, externalShareInfoEditor, sorter, externalShareAlteredEventBus, resourceNameDialogEventBus, confirmationDialogEventBus, connectedSharesRepository);
  }
}
