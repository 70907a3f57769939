/*
 * Sets the seven injectable fields of an InternalSharesFragment from Dagger providers: the file
 * handler, view model factory, account manager, exception helper, host API, tracker and device
 * performance indicator. The providers are captured at construction, either directly or through
 * create, and are not touched until injectMembers runs. That method calls get on every provider
 * exactly once and hands each result to the matching static inject method, which assigns the
 * fragment field directly. The static methods can also be called on their own to set one field
 * with a value the caller chooses, leaving the other six fields unchanged.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternalSharesFragment_MembersInjector
    implements MembersInjector<InternalSharesFragment> {
  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<InternalSharesViewModelFactory> internalSharesViewModelFactoryProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  /**
   * Each parameter has a distinct type, so passing providers in the wrong order fails to compile
   * rather than mixing up fields.
   */
  public InternalSharesFragment_MembersInjector(
      Provider<FileHandler> fileHandlerProvider,
      Provider<InternalSharesViewModelFactory> internalSharesViewModelFactoryProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider) {
    this.fileHandlerProvider = fileHandlerProvider;
    this.internalSharesViewModelFactoryProvider = internalSharesViewModelFactoryProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.hostApiProvider = hostApiProvider;
    this.trackerProvider = trackerProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
  }

  /**
   * Equivalent to the constructor with no caching or checks, so each call yields a separate
   * injector that holds the same provider references.
   */
  public static MembersInjector<InternalSharesFragment> create(
      Provider<FileHandler> fileHandlerProvider,
      Provider<InternalSharesViewModelFactory> internalSharesViewModelFactoryProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider) {
    return new InternalSharesFragment_MembersInjector(
        fileHandlerProvider,
        internalSharesViewModelFactoryProvider,
        onlineStorageAccountManagerProvider,
        exceptionHelperProvider,
        hostApiProvider,
        trackerProvider,
        devicePerformanceIndicatorProvider);
  }

  @Override
  public void injectMembers(InternalSharesFragment instance) {
    // Every provider is read at this moment, so injecting the same fragment twice replaces all
    // seven fields with what the providers return on the second call. The writes are independent
    // assignments in declaration order, and none reads a field set earlier.
    injectFileHandler(instance, fileHandlerProvider.get());
    injectInternalSharesViewModelFactory(instance, internalSharesViewModelFactoryProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
  }

  /**
   * Injects the provided {@link FileHandler} into the {@link InternalSharesFragment#fileHandler}
   * field.
   */
  public static void injectFileHandler(InternalSharesFragment instance, FileHandler fileHandler) {
    // Direct assignment: the fragment field must be reachable from this package, and a null
    // argument is stored without a check.
    instance.fileHandler = fileHandler;
  }

  /**
   * Injects the provided {@link InternalSharesViewModelFactory} into the {@link
   * InternalSharesFragment#internalSharesViewModelFactory} field.
   */
  public static void injectInternalSharesViewModelFactory(
      InternalSharesFragment instance,
      InternalSharesViewModelFactory internalSharesViewModelFactory) {
    // Replaces any factory the fragment already held; objects built earlier from the old factory
    // are not touched by this write.
    instance.internalSharesViewModelFactory = internalSharesViewModelFactory;
  }

  /**
   * Injects the provided {@link OnlineStorageAccountManager} into the {@link
   * InternalSharesFragment#onlineStorageAccountManager} field.
   */
  public static void injectOnlineStorageAccountManager(
      InternalSharesFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * Injects the provided {@link ExceptionHelper} into the {@link
   * InternalSharesFragment#exceptionHelper} field.
   */
  public static void injectExceptionHelper(
      InternalSharesFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  /**
   * Injects the provided {@link HostApi} into the {@link InternalSharesFragment#hostApi} field.
   */
  public static void injectHostApi(InternalSharesFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  /**
   * Injects the provided {@link Tracker} into the {@link InternalSharesFragment#tracker} field.
   */
  public static void injectTracker(InternalSharesFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Injects the provided {@link DevicePerformanceIndicator} into the {@link
   * InternalSharesFragment#devicePerformanceIndicator} field.
   */
  public static void injectDevicePerformanceIndicator(
      InternalSharesFragment instance,
      DevicePerformanceIndicator devicePerformanceIndicator) {
    // Last of the seven writes done by injectMembers. A new injected field needs its own provider
    // field, constructor and create parameter, a call in injectMembers and a method like this one.
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }
}
