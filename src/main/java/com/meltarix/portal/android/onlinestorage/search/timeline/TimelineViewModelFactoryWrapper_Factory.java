/*
 * Supplies TimelineViewModelFactoryWrapper objects to Dagger by holding ten Providers and
 * resolving all of them on every get call. The repositories, event sources, transfer helper, both
 * timeline data sources and the spotlight are handed to the wrapper's constructor in one fixed
 * order, which create and newInstance repeat. The factory keeps no state beyond the final Provider
 * fields set once in the constructor, so one instance can serve any number of get calls. Whether
 * repeated calls share dependency objects is decided by the bindings behind the Providers, not
 * here.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineMemoryDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePersistedDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The type argument ties this class to exactly one product type, so Dagger can use it wherever a
 * Provider of TimelineViewModelFactoryWrapper is needed.
 */
public final class TimelineViewModelFactoryWrapper_Factory implements Factory<TimelineViewModelFactoryWrapper> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  /**
   * This field is a Provider of PCLProvider, while the newInstance parameter with the same name is
   * a PCLProvider itself. Keep the two apart when editing.
   */
  private final Provider<PCLProvider> pclProvider;

  private final Provider<ContainerEvents> containerEventsProvider;

  private final Provider<TransferHelper> transferHelperProvider;

  private final Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

  private final Provider<TimelinePersistedDataSource> timelinePersistedDataSourceProvider;

  private final Provider<TimelineMemoryDataSource> timelineMemoryDataSourceProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<TimelineSearchSpotlight> timelineSearchSpotlightProvider;

  /**
   * Only stores the ten Providers and calls none of them, so building this factory never triggers
   * construction of the data sources or repositories.
   */
  public TimelineViewModelFactoryWrapper_Factory(
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<PCLProvider> pclProvider, Provider<ContainerEvents> containerEventsProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<TimelineSearchEventBus> timelineSearchEventBusProvider,
      Provider<TimelinePersistedDataSource> timelinePersistedDataSourceProvider,
      Provider<TimelineMemoryDataSource> timelineMemoryDataSourceProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<TimelineSearchSpotlight> timelineSearchSpotlightProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.pclProvider = pclProvider;
    this.containerEventsProvider = containerEventsProvider;
    this.transferHelperProvider = transferHelperProvider;
    this.timelineSearchEventBusProvider = timelineSearchEventBusProvider;
    this.timelinePersistedDataSourceProvider = timelinePersistedDataSourceProvider;
    this.timelineMemoryDataSourceProvider = timelineMemoryDataSourceProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.timelineSearchSpotlightProvider = timelineSearchSpotlightProvider;
  }

  @Override
  public TimelineViewModelFactoryWrapper get() {
    // All ten get calls run in argument order, from the resource repository through to the
    // spotlight. Both data sources are resolved here, before the wrapper exists, even if the
    // wrapper only ever uses one of them. If the wrapper constructor gains, loses or reorders a
    // parameter, this call, create and newInstance must all change together.
    return new TimelineViewModelFactoryWrapper(resourceRepositoryProvider.get(), pclProvider.get(), containerEventsProvider.get(), transferHelperProvider.get(), timelineSearchEventBusProvider.get(), timelinePersistedDataSourceProvider.get(), timelineMemoryDataSourceProvider.get(), onlineStorageAccountManagerProvider.get(), userInfoRepositoryProvider.get(), timelineSearchSpotlightProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same ten Providers in the same order. It
   * resolves nothing, so a bad binding only shows up on the first get.
   */
  public static TimelineViewModelFactoryWrapper_Factory create(
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<PCLProvider> pclProvider, Provider<ContainerEvents> containerEventsProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<TimelineSearchEventBus> timelineSearchEventBusProvider,
      Provider<TimelinePersistedDataSource> timelinePersistedDataSourceProvider,
      Provider<TimelineMemoryDataSource> timelineMemoryDataSourceProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<TimelineSearchSpotlight> timelineSearchSpotlightProvider) {
    return new TimelineViewModelFactoryWrapper_Factory(resourceRepositoryProvider, pclProvider, containerEventsProvider, transferHelperProvider, timelineSearchEventBusProvider, timelinePersistedDataSourceProvider, timelineMemoryDataSourceProvider, onlineStorageAccountManagerProvider, userInfoRepositoryProvider, timelineSearchSpotlightProvider);
  }

  /**
   * Passes ten already-resolved values directly to the wrapper constructor, skipping the
   * Providers. Here pclProvider is the resolved PCLProvider, not a javax Provider.
   */
  public static TimelineViewModelFactoryWrapper newInstance(ResourceRepository resourceRepository,
      PCLProvider pclProvider, ContainerEvents containerEvents, TransferHelper transferHelper,
      TimelineSearchEventBus timelineSearchEventBus,
      TimelinePersistedDataSource timelinePersistedDataSource,
      TimelineMemoryDataSource timelineMemoryDataSource,
      OnlineStorageAccountManager onlineStorageAccountManager, UserInfoRepository userInfoRepository,
      TimelineSearchSpotlight timelineSearchSpotlight) {
    return new TimelineViewModelFactoryWrapper(resourceRepository, pclProvider, containerEvents, transferHelper, timelineSearchEventBus, timelinePersistedDataSource, timelineMemoryDataSource, onlineStorageAccountManager, userInfoRepository, timelineSearchSpotlight);
  }
}
