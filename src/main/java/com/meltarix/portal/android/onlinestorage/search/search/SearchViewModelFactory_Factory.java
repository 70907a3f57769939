/*
 * Builds a SearchViewModelFactory from a SearchRepository, a ResourceRepository, a TransferHelper
 * and ContainerEvents, each taken from its own Provider. get pulls one of each and passes them to
 * newInstance, which calls the constructor. When those providers are SearchRepository_Factory,
 * ResourceRepository_Factory and ContainerEvents_Factory, one get also builds a new repository
 * pair and a new ContainerEvents.
 */
package com.meltarix.portal.android.onlinestorage.search.search;

import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModelFactory_Factory implements Factory<SearchViewModelFactory> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<TransferHelper> transferHelperProvider;

  private final Provider<ContainerEvents> containerEventsProvider;

  public SearchViewModelFactory_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<ContainerEvents> containerEventsProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.transferHelperProvider = transferHelperProvider;
    this.containerEventsProvider = containerEventsProvider;
  }

  @Override
  public SearchViewModelFactory get() {
    // All four providers are read on every call and a new SearchViewModelFactory is returned each
    // time, since nothing here is cached.
    return newInstance(searchRepositoryProvider.get(), resourceRepositoryProvider.get(), transferHelperProvider.get(), containerEventsProvider.get());
  }

  public static SearchViewModelFactory_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<ContainerEvents> containerEventsProvider) {
    return new SearchViewModelFactory_Factory(searchRepositoryProvider, resourceRepositoryProvider, transferHelperProvider, containerEventsProvider);
  }

  /**
   * Takes ready-made values in constructor order: search repository, resource repository, transfer
   * helper, then container events.
   */
  public static SearchViewModelFactory newInstance(SearchRepository searchRepository,
      ResourceRepository resourceRepository, TransferHelper transferHelper,
      ContainerEvents containerEvents) {
    return new SearchViewModelFactory(searchRepository, resourceRepository, transferHelper, containerEvents);
  }
}
