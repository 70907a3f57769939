/*
 * Supplies ExplorerViewModelProvider objects, the type that ExplorerFragment_MembersInjector
 * writes into the fragment's explorerViewModelProvider field. The factory holds seven providers:
 * the explorer repository, container events, a device performance indicator, a folder content
 * state machine, a resource repository, a transfer helper and a system permission helper.
 * Constructing the factory or calling create only stores these providers. Each get resolves all
 * seven in constructor order and hands them to newInstance, which calls the constructor and
 * returns a new object every time.
 */
package com.meltarix.portal.android.onlinestorage.explorer;

import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExplorerViewModelProvider_Factory implements Factory<ExplorerViewModelProvider> {
  /**
   * The fields keep providers rather than values, so no dependency is built until get is called.
   */
  private final Provider<ExplorerRepository> explorerRepositoryProvider;

  private final Provider<ContainerEvents> containerEventsProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  private final Provider<FolderContentStateMachine> folderContentStateMachineProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<TransferHelper> transferHelperProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  public ExplorerViewModelProvider_Factory(
      Provider<ExplorerRepository> explorerRepositoryProvider,
      Provider<ContainerEvents> containerEventsProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FolderContentStateMachine> folderContentStateMachineProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<SystemPermission> systemPermissionProvider) {
    this.explorerRepositoryProvider = explorerRepositoryProvider;
    this.containerEventsProvider = containerEventsProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.folderContentStateMachineProvider = folderContentStateMachineProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.transferHelperProvider = transferHelperProvider;
    this.systemPermissionProvider = systemPermissionProvider;
  }

  @Override
  public ExplorerViewModelProvider get() {
    // Java evaluates the arguments left to right, so the providers are resolved in parameter
    // order. This matters only if one provider's get has side effects that another one sees.
    return newInstance(explorerRepositoryProvider.get(), containerEventsProvider.get(), devicePerformanceIndicatorProvider.get(), folderContentStateMachineProvider.get(), resourceRepositoryProvider.get(), transferHelperProvider.get(), systemPermissionProvider.get());
  }

  /**
   * A static entry point equal to the constructor. It resolves nothing and can be called before
   * any dependency is available.
   */
  public static ExplorerViewModelProvider_Factory create(
      Provider<ExplorerRepository> explorerRepositoryProvider,
      Provider<ContainerEvents> containerEventsProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FolderContentStateMachine> folderContentStateMachineProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<SystemPermission> systemPermissionProvider) {
    return new ExplorerViewModelProvider_Factory(explorerRepositoryProvider, containerEventsProvider, devicePerformanceIndicatorProvider, folderContentStateMachineProvider, resourceRepositoryProvider, transferHelperProvider, systemPermissionProvider);
  }

  /**
   * All seven parameters have distinct types. If the ExplorerViewModelProvider constructor is
   * reordered, this call fails to compile instead of silently passing values into the wrong slots.
   */
  public static ExplorerViewModelProvider newInstance(ExplorerRepository explorerRepository,
      ContainerEvents containerEvents, DevicePerformanceIndicator devicePerformanceIndicator,
      FolderContentStateMachine folderContentStateMachine, ResourceRepository resourceRepository,
      TransferHelper transferHelper, SystemPermission systemPermission) {
    return new ExplorerViewModelProvider(explorerRepository, containerEvents, devicePerformanceIndicator, folderContentStateMachine, resourceRepository, transferHelper, systemPermission);
  }
}
