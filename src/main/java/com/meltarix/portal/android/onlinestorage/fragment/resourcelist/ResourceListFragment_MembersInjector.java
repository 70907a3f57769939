/*
 * Dagger MembersInjector for ResourceListFragment: it holds one Provider per dependency and, in
 * injectMembers, takes a value from each and writes it into the fragment's fields. Base class
 * fields are filled first through BaseResourceListFragment_MembersInjector, then the fields this
 * fragment declares itself. The static inject methods assign the fields directly, so those fields
 * must stay non-private and in this package. The account manager is delivered twice, once to the
 * base class and once to the fragment's own field.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourceListFragment_MembersInjector
    implements MembersInjector<ResourceListFragment> {

  /**
   * Providers are only stored here; get() is called on each of them inside injectMembers, so every
   * injection asks them again.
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
  private final Provider<PCLProvider> pclProvider;
  private final Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider;
  private final Provider<PclDisplayer> pclDisplayerProvider;
  private final Provider<ResourceHelper> resourceHelperProvider;

  /**
   * Takes the 14 providers in a fixed order; create passes them on by position, so the two
   * parameter lists must stay in the same order.
   */
  public ResourceListFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<PCLProvider> pclProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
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
    this.pclProvider = pclProvider;
    this.onlineStoragePclActionExecutorProvider = onlineStoragePclActionExecutorProvider;
    this.pclDisplayerProvider = pclDisplayerProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  /**
   * Static factory taking the same 14 providers in the same order as the constructor and returning
   * a new injector.
   */
  public static MembersInjector<ResourceListFragment> create(Provider<Tracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<PCLProvider> pclProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    return new ResourceListFragment_MembersInjector(trackerProvider, contextProvider, transferQueueHelperProvider, onlineStorageAccountManagerProvider, hostApiProvider, rxCommandExecutorProvider, powerManagerHelperProvider, devicePerformanceIndicatorProvider, fileHandlerProvider, exceptionHelperProvider, pclProvider, onlineStoragePclActionExecutorProvider, pclDisplayerProvider, resourceHelperProvider);
  }

  /**
   * Order matters: the base class fields come first, then this class's own, and the account
   * manager is set in both places.
   */
  @Override
  public void injectMembers(ResourceListFragment instance) {
    // The base class injector sets the fields declared in BaseResourceListFragment.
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
    // From here on, the fields declared in ResourceListFragment are set, each with a fresh get().
    injectPclProvider(instance, pclProvider.get());
    injectOnlineStoragePclActionExecutor(instance, onlineStoragePclActionExecutorProvider.get());
    injectPclDisplayer(instance, pclDisplayerProvider.get());
    injectResourceHelper(instance, resourceHelperProvider.get());
    // The account manager provider is read a second time for the fragment's own field; with an
    // unscoped binding, javax.inject Provider may return a different instance than the one given
    // to the base class above.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  /**
   * Plain field assignment; it can be called without an injector instance, for example to set a
   * single field on its own.
   */
  public static void injectPclProvider(ResourceListFragment instance, PCLProvider pclProvider) {
    instance.pclProvider = pclProvider;
  }

  public static void injectOnlineStoragePclActionExecutor(ResourceListFragment instance,
      OnlineStoragePclActionExecutor onlineStoragePclActionExecutor) {
    instance.onlineStoragePclActionExecutor = onlineStoragePclActionExecutor;
  }

  public static void injectPclDisplayer(ResourceListFragment instance, PclDisplayer pclDisplayer) {
    instance.pclDisplayer = pclDisplayer;
  }

  public static void injectResourceHelper(ResourceListFragment instance, ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }

  /**
   * Java resolves instance.onlineStorageAccountManager here to the field that ResourceListFragment
   * declares, so this fills that field and not the one set through the base class injector.
   */
  public static void injectOnlineStorageAccountManager(ResourceListFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
