/*
 * Fills nine fields of an existing SearchFragment from nine providers, one provider and one static
 * setter per field. injectMembers asks each provider for a value and hands it to the matching
 * setter. None of these fields holds a value until injection has run, so fragment code that reads
 * them depends on being called after it. The setters can also be called one by one to supply a
 * single collaborator.
 */
package com.meltarix.portal.android.onlinestorage.search.search;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  /**
   * Each field keeps a Provider rather than a value, so every injectMembers call fetches fresh
   * values, and sharing depends on each provider's scoping.
   */
  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<CloudSnackbar> cloudSnackbarProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  /**
   * If this provider is SearchViewModelFactory_Factory, each get builds a new
   * SearchViewModelFactory along with whatever that factory's own providers return.
   */
  private final Provider<SearchViewModelFactory> searchViewModelFactoryProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  public SearchFragment_MembersInjector(Provider<FileHandler> fileHandlerProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider, Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SearchViewModelFactory> searchViewModelFactoryProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<HostApi> hostApiProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider) {
    this.fileHandlerProvider = fileHandlerProvider;
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.trackerProvider = trackerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.searchViewModelFactoryProvider = searchViewModelFactoryProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.hostApiProvider = hostApiProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
  }

  /**
   * Wraps the constructor only; the nine providers are passed positionally in the order the
   * constructor expects.
   */
  public static MembersInjector<SearchFragment> create(Provider<FileHandler> fileHandlerProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider, Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SearchViewModelFactory> searchViewModelFactoryProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<HostApi> hostApiProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider) {
    return new SearchFragment_MembersInjector(fileHandlerProvider, cloudSnackbarProvider, exceptionHelperProvider, trackerProvider, onlineStorageAccountManagerProvider, searchViewModelFactoryProvider, systemPermissionProvider, hostApiProvider, devicePerformanceIndicatorProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // Assignment follows declaration order, and no setter reads another field, so the order only
    // decides which provider is asked first.
    injectFileHandler(instance, fileHandlerProvider.get());
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectSearchViewModelFactory(instance, searchViewModelFactoryProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    // Once this last field is written, the fragment is fully injected.
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
  }

  /**
   * Each static setter writes one field with no checks, so a caller can replace a single
   * collaborator and leave the other fields untouched.
   */
  public static void injectFileHandler(SearchFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectCloudSnackbar(SearchFragment instance,
      CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectExceptionHelper(SearchFragment instance,
      ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectTracker(SearchFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectOnlineStorageAccountManager(SearchFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectSearchViewModelFactory(SearchFragment instance,
      SearchViewModelFactory searchViewModelFactory) {
    // The fragment receives the factory object itself, and this injector builds no view model.
    instance.searchViewModelFactory = searchViewModelFactory;
  }

  public static void injectSystemPermission(SearchFragment instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectHostApi(SearchFragment instance, HostApi hostApi) {
    // HostApi comes from the module integrator library's host package, while the fragment's other
    // collaborators come from the online storage packages.
    instance.hostApi = hostApi;
  }

  public static void injectDevicePerformanceIndicator(SearchFragment instance,
      DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }
}
