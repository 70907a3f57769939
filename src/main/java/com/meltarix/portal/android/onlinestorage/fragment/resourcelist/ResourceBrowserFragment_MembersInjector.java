/*
 * Implements Dagger's MembersInjector for ResourceBrowserFragment: it keeps one Provider per
 * injectable field and, in injectMembers, takes a value from each and assigns it to the fragment.
 * Ten of the eleven fields belong to BaseResourceListFragment and are set through that class's
 * injector helpers, while shareNotificationsManager is set here directly. Every injectMembers call
 * asks each provider again, so whether instances are shared between fragments depends on how those
 * providers are scoped.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceBrowserFragment_MembersInjector
  implements MembersInjector<ResourceBrowserFragment> {
/**
 * Each provider is read once per injectMembers call, never at construction time.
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

private final Provider<ShareNotificationsManager> shareNotificationsManagerProvider;

/**
 * Parameters are stored in the same order the create factory passes them; swapping two of the same
 * type would compile but inject the wrong value.
 */
public ResourceBrowserFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider, Provider<TransferQueueHelper> transferQueueHelperProvider,
     Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
     Provider<HostApi> hostApiProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider,
     Provider<PowerManagerHelper> powerManagerHelperProvider,
     Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
     Provider<FileHandler> fileHandlerProvider, Provider<ExceptionHelper> exceptionHelperProvider,
     Provider<ShareNotificationsManager> shareNotificationsManagerProvider) {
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
    this.shareNotificationsManagerProvider = shareNotificationsManagerProvider;
  }

/**
 * Static factory with the same parameter order as the constructor.
 */
public static MembersInjector<ResourceBrowserFragment> create(Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ShareNotificationsManager> shareNotificationsManagerProvider) {
    return new ResourceBrowserFragment_MembersInjector(trackerProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider, devicePerformanceIndicatorProvider, fileHandlerProvider, exceptionHelperProvider, shareNotificationsManagerProvider);
  }

  /**
   * Inherited fields are set first through the base class helpers, then the one field declared by
   * ResourceBrowserFragment.
   */
  @Override
  public void injectMembers(ResourceBrowserFragment instance) {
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
    // The only assignment specific to this fragment; without it clearNotifications would use a
    // null manager.
    injectShareNotificationsManager(instance, shareNotificationsManagerProvider.get());
  }

  public static void injectShareNotificationsManager(ResourceBrowserFragment instance,
      ShareNotificationsManager shareNotificationsManager) {
    instance.shareNotificationsManager = shareNotificationsManager;
  }
}
