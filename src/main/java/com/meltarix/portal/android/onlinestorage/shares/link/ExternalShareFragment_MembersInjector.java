/*
 * Supplies an ExternalShareFragment with ten collaborators, from a view-model factory to share
 * labels, through javax.inject Providers captured when the injector is built. Nothing is fetched
 * at construction; each injectMembers call pulls one value from every provider and routes it
 * through a matching static setter that assigns the fragment's field directly. Because the setters
 * write the fields by name from another class, those fields cannot be private and a rename must be
 * mirrored here. The static setters can also be called alone to place a single dependency without
 * building the injector.
 */
package com.meltarix.portal.android.onlinestorage.shares.link;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalShareFragment_MembersInjector implements MembersInjector<ExternalShareFragment> {
  /**
   * Providers are stored as given; a null provider is not rejected here and only shows up as a
   * NullPointerException when injectMembers calls get() on it.
   */
  private final Provider<ExternalShareViewModelFactory> viewModelFactoryProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<TransferHelper> transferHelperProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<CloudSnackbar> cloudSnackbarProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  /**
   * Unlike its neighbours this field has no trailing Provider in its name; its get() supplies the
   * fragment's shareLabelsProvider field.
   */
  private final Provider<ShareLabelsProvider> shareLabelsProvider;

  public ExternalShareFragment_MembersInjector(
      Provider<ExternalShareViewModelFactory> viewModelFactoryProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider, Provider<Tracker> trackerProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<ShareLabelsProvider> shareLabelsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.trackerProvider = trackerProvider;
    this.transferHelperProvider = transferHelperProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.shareLabelsProvider = shareLabelsProvider;
  }

  /**
   * create forwards the ten providers to the constructor in the same order. Every parameter is a
   * Provider of a distinct type, and generic types do not convert into one another, so a
   * misordered argument fails to compile rather than injecting the wrong object.
   */
  public static MembersInjector<ExternalShareFragment> create(
      Provider<ExternalShareViewModelFactory> viewModelFactoryProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider, Provider<Tracker> trackerProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<ShareLabelsProvider> shareLabelsProvider) {
    return new ExternalShareFragment_MembersInjector(viewModelFactoryProvider, devicePerformanceIndicatorProvider, fileHandlerProvider, exceptionHelperProvider, trackerProvider, transferHelperProvider, systemPermissionProvider, cloudSnackbarProvider, accountManagerProvider, shareLabelsProvider);
  }

  @Override
  public void injectMembers(ExternalShareFragment instance) {
    // Each get() runs once per call in the listed order, so one injection makes ten get() calls;
    // if, for example, the fourth one throws, the view-model factory, performance indicator and
    // file handler are already set while the remaining six fields keep their previous values.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectTransferHelper(instance, transferHelperProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectShareLabelsProvider(instance, shareLabelsProvider.get());
  }

  public static void injectViewModelFactory(ExternalShareFragment instance,
      ExternalShareViewModelFactory viewModelFactory) {
    // This stores the factory object only; no view model is created by this setter.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDevicePerformanceIndicator(ExternalShareFragment instance,
      DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectFileHandler(ExternalShareFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectExceptionHelper(ExternalShareFragment instance,
      ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectTracker(ExternalShareFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectTransferHelper(ExternalShareFragment instance,
      TransferHelper transferHelper) {
    instance.transferHelper = transferHelper;
  }

  public static void injectSystemPermission(ExternalShareFragment instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectCloudSnackbar(ExternalShareFragment instance,
      CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectAccountManager(ExternalShareFragment instance,
      OnlineStorageAccountManager accountManager) {
    // Shares its name with the activity injector's injectAccountManager but takes a fragment, so
    // the two are told apart by class rather than by overload.
    instance.accountManager = accountManager;
  }

  public static void injectShareLabelsProvider(ExternalShareFragment instance,
      ShareLabelsProvider shareLabelsProvider) {
    instance.shareLabelsProvider = shareLabelsProvider;
  }
}
