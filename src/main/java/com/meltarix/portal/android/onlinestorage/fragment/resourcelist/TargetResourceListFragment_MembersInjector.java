/*
 * Fills the injectable members of a TargetResourceListFragment from ten providers. The providers
 * are given once, to the constructor or to create, and held in final fields. On each injectMembers
 * call, every provider's get() result goes, together with the fragment, to the matching static
 * setter in BaseResourceListFragment_MembersInjector. The target fragment declares no injected
 * fields of its own, so the provider list matches the one for the options-menu fragment. Values
 * are not cached here, so their lifetime follows each provider's scope.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TargetResourceListFragment_MembersInjector
        implements MembersInjector<TargetResourceListFragment> {
  /**
   * Supplies the tracker that onResume uses to report PI_TARGET_LIST each time the screen becomes
   * visible.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<PowerManagerHelper> powerManagerHelperProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  /**
   * Supplies the file handler set on the base class; the target fragment's own code does not read
   * it.
   */
  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  /**
   * Only stores the providers; no get() is called until injectMembers. Arguments of the same
   * provider type must not be swapped, because the compiler would accept the swap.
   */
  public TargetResourceListFragment_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    this.trackerProvider = trackerProvider;
    this.contextProvider = contextProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.hostApiProvider = hostApiProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.powerManagerHelperProvider = powerManagerHelperProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
  }

  /**
   * Static entry point that forwards its arguments unchanged to the constructor, keeping the same
   * order, and exposes the result only through the MembersInjector interface.
   */
  public static MembersInjector<TargetResourceListFragment> create(
      Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    return new TargetResourceListFragment_MembersInjector(trackerProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider, devicePerformanceIndicatorProvider, fileHandlerProvider, exceptionHelperProvider);
  }

  /**
   * The fragment instance must be created before this call, and its members are usable only after
   * it returns. A repeated call overwrites each member with the provider's current value.
   */
  @Override
  public void injectMembers(TargetResourceListFragment instance) {
    // Each line pairs one provider with the base setter for the matching member. A new base
    // dependency needs a field, a new argument in both the constructor and create, and a line here
    // in both injectors.
    BaseResourceListFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseResourceListFragment_MembersInjector.injectContext(instance, contextProvider.get());
    BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    // The HostApi is set here even though the target fragment's own code never reads it.
    BaseResourceListFragment_MembersInjector.injectHostApi(instance, hostApiProvider.get());
    BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    BaseResourceListFragment_MembersInjector.injectFileHandler(instance, fileHandlerProvider.get());
    // Last of the ten assignments; the base class's members are complete only after this line.
    BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, exceptionHelperProvider.get());
  }
}
