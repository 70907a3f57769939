/*
 * Fills the injected fields of a TrashListFragment from eleven providers. Ten of them are handed
 * to the static setters of BaseResourceListFragment_MembersInjector. This class itself sets only
 * the confirmation event bus. create and the constructor just store the providers, and each
 * injectMembers call asks every provider again, so whether an instance is shared depends on how
 * each provider is scoped. TrashListFragment.onCreate starts this through the application
 * component before it subscribes to the event bus.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrashListFragment_MembersInjector implements MembersInjector<TrashListFragment> {
  /**
   * Providers are stored without calling get, so no dependency is resolved until injectMembers
   * runs.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<PowerManagerHelper> powerManagerHelperProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  /**
   * The one dependency specific to the trash screen. It backs the confirmation subscription in
   * TrashListFragment.
   */
  private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  /**
   * Only stores the references. Null providers are not checked here and would fail later, when
   * injectMembers calls get on them.
   */
  public TrashListFragment_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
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
    this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
  }

  /**
   * Static factory taking the same parameters in the same order as the constructor.
   */
  public static MembersInjector<TrashListFragment> create(
      Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    return new TrashListFragment_MembersInjector(trackerProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider, devicePerformanceIndicatorProvider, fileHandlerProvider, exceptionHelperProvider, confirmationDialogEventBusProvider);
  }

  @Override
  public void injectMembers(TrashListFragment instance) {
    // The ten base-class fields are set first, in the order of the provider list. Each get call
    // happens at this point, so a provider that builds new objects gives each injected fragment
    // fresh ones.
    BaseResourceListFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseResourceListFragment_MembersInjector.injectContext(instance, contextProvider.get());
    BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    BaseResourceListFragment_MembersInjector.injectHostApi(instance, hostApiProvider.get());
    BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    BaseResourceListFragment_MembersInjector.injectFileHandler(instance, fileHandlerProvider.get());
    BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, exceptionHelperProvider.get());
    // Done before injectMembers returns, so the field is set when TrashListFragment.onCreate goes
    // on to call observeEmptyTrashConfirmationDialog.
    injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
  }

  /**
   * Writes the field directly. This needs the field to be visible within the package, so it cannot
   * be private in TrashListFragment.
   */
  public static void injectConfirmationDialogEventBus(TrashListFragment instance,
      ConfirmationDialogEventBus confirmationDialogEventBus) {
    instance.confirmationDialogEventBus = confirmationDialogEventBus;
  }
}
