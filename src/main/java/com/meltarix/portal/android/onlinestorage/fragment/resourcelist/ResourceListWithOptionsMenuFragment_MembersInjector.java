/*
 * Fills the injectable members of a ResourceListWithOptionsMenuFragment from ten providers. The
 * providers arrive once, through the constructor or the static create factory, and are kept in
 * final fields. Each injectMembers call then asks every provider for a value with get() and passes
 * it, together with the fragment, to the matching static helper of
 * BaseResourceListFragment_MembersInjector. Every target is therefore a member reached through the
 * base class helpers, since the options-menu fragment declares no injected fields of its own.
 * Nothing here caches values, so whether two fragments share an instance depends on how each
 * provider scopes what it returns.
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

public final class ResourceListWithOptionsMenuFragment_MembersInjector
        implements MembersInjector<ResourceListWithOptionsMenuFragment> {
  /**
   * Supplies the tracker that the fragment uses for events such as CREATE_SHARE_CLICKED and
   * SHARE_EDIT_SHARE_CLICKED.
   */
  private final Provider<Tracker> trackerProvider;

  /**
   * Supplies the context that editShareSelectedItem passes to ShareDetailActivity.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  /**
   * Supplies the HostApi whose isAllInOne flag both options-menu callbacks pass to
   * OptionsMenuGuardian.
   */
  private final Provider<HostApi> hostApiProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<PowerManagerHelper> powerManagerHelperProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  /**
   * Stores the providers without calling them, so no dependency is obtained until injectMembers
   * runs. Each argument must go to the field of the same type, because the compiler would not
   * catch a swap between two providers of the same type.
   */
  public ResourceListWithOptionsMenuFragment_MembersInjector(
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
   * Static factory with the same argument order as the constructor. It only forwards to the
   * constructor and returns the result typed as the MembersInjector interface.
   */
  public static MembersInjector<ResourceListWithOptionsMenuFragment> create(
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
    return new ResourceListWithOptionsMenuFragment_MembersInjector(trackerProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider, devicePerformanceIndicatorProvider, fileHandlerProvider, exceptionHelperProvider);
  }

  /**
   * Each call pulls values from the providers again. Injecting the same fragment twice therefore
   * replaces every member with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(ResourceListWithOptionsMenuFragment instance) {
    // Each line asks one provider and hands its value to the base helper for the matching member.
    // A new dependency in BaseResourceListFragment needs a new field, a new constructor and create
    // argument, and a new line here.
    BaseResourceListFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseResourceListFragment_MembersInjector.injectContext(instance, contextProvider.get());
    BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    BaseResourceListFragment_MembersInjector.injectHostApi(instance, hostApiProvider.get());
    BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    BaseResourceListFragment_MembersInjector.injectFileHandler(instance, fileHandlerProvider.get());
    // The exception helper is the last of the ten members set; the fragment is only fully injected
    // once this line has run.
    BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, exceptionHelperProvider.get());
  }
}
