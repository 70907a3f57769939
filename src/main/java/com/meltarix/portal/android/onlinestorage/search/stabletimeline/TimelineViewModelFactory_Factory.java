/*
 * Builds TimelineViewModelFactory objects for Dagger. get() resolves seven dependencies from their
 * providers, in constructor parameter order, and passes them to newInstance, which calls the
 * TimelineViewModelFactory constructor. Nothing is cached here, so each get() call yields a new
 * TimelineViewModelFactory. create() and the constructor only store the providers, and newInstance
 * lets a caller supply ready values without any provider.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineViewModelFactory_Factory implements Factory<TimelineViewModelFactory> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  /**
   * This field is a Provider of PCLProvider, not the PCLProvider itself, and get() unwraps it once
   * per call.
   */
  private final Provider<PCLProvider> pclProvider;

  private final Provider<ContainerEvents> containerEventsProvider;

  private final Provider<TransferHelper> transferHelperProvider;

  /**
   * Because dagger.internal.Factory extends javax.inject.Provider, a TimelineDataSource_Factory
   * can be passed here. In that case each get() on this factory also builds a new
   * TimelineDataSource.
   */
  private final Provider<TimelineDataSource> timelineDataSourceProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  /**
   * No provider is called or null-checked here. A null one only fails, with a
   * NullPointerException, when get() runs.
   */
  public TimelineViewModelFactory_Factory(Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<PCLProvider> pclProvider, Provider<ContainerEvents> containerEventsProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<TimelineDataSource> timelineDataSourceProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.pclProvider = pclProvider;
    this.containerEventsProvider = containerEventsProvider;
    this.transferHelperProvider = transferHelperProvider;
    this.timelineDataSourceProvider = timelineDataSourceProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
  }

  @Override
  public TimelineViewModelFactory get() {
    // Providers are queried left to right. If one throws, the earlier ones have already been asked
    // and no TimelineViewModelFactory is built.
    return newInstance(resourceRepositoryProvider.get(), pclProvider.get(), containerEventsProvider.get(), transferHelperProvider.get(), timelineDataSourceProvider.get(), onlineStorageAccountManagerProvider.get(), userInfoRepositoryProvider.get());
  }

  public static TimelineViewModelFactory_Factory create(
      Provider<ResourceRepository> resourceRepositoryProvider, Provider<PCLProvider> pclProvider,
      Provider<ContainerEvents> containerEventsProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<TimelineDataSource> timelineDataSourceProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    return new TimelineViewModelFactory_Factory(resourceRepositoryProvider, pclProvider, containerEventsProvider, transferHelperProvider, timelineDataSourceProvider, onlineStorageAccountManagerProvider, userInfoRepositoryProvider);
  }

  /**
   * Parameter order here must match the TimelineViewModelFactory constructor exactly, from
   * resourceRepository first to userInfoRepository last, with no reordering or defaults.
   */
  public static TimelineViewModelFactory newInstance(ResourceRepository resourceRepository,
      PCLProvider pclProvider, ContainerEvents containerEvents, TransferHelper transferHelper,
      TimelineDataSource timelineDataSource,
      OnlineStorageAccountManager onlineStorageAccountManager,
      UserInfoRepository userInfoRepository) {
    return new TimelineViewModelFactory(resourceRepository, pclProvider, containerEvents, transferHelper, timelineDataSource, onlineStorageAccountManager, userInfoRepository);
  }
}
