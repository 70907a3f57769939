/*
 * Assigns dependencies to a StableTimelineFragment instance that was created elsewhere, following
 * Dagger's MembersInjector contract. The constructor and create() only keep thirteen providers,
 * and no dependency is resolved until injectMembers runs. That method calls get() on each provider
 * in a fixed order and passes each result to a matching static setter, which writes one field on
 * the fragment. The static setters work without an injector instance, so a single field can also
 * be set on its own.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StableTimelineFragment_MembersInjector implements MembersInjector<StableTimelineFragment> {
  /**
   * Each provider stays unread until injectMembers runs. Holding providers rather than values lets
   * one injector serve many fragments, each getting whatever its provider returns at that call.
   */
  private final Provider<CloudSnackbar> cloudSnackbarProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  private final Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider;

  private final Provider<PclDisplayer> pclDisplayerProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TimelineMonitoring> timelineMonitoringProvider;

  /**
   * Stores the providers without checking them for null. A null provider is not noticed here and
   * only fails with a NullPointerException later, when injectMembers calls get() on it.
   */
  public StableTimelineFragment_MembersInjector(
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<Tracker> trackerProvider, Provider<SystemPermission> systemPermissionProvider,
      Provider<HostApi> hostApiProvider,
      Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider, Provider<FileHandler> fileHandlerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TimelineMonitoring> timelineMonitoringProvider) {
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.trackerProvider = trackerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.hostApiProvider = hostApiProvider;
    this.timelineViewModelFactoryProvider = timelineViewModelFactoryProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.onlineStoragePclActionExecutorProvider = onlineStoragePclActionExecutorProvider;
    this.pclDisplayerProvider = pclDisplayerProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.autoUploadUiStateProvider = autoUploadUiStateProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.timelineMonitoringProvider = timelineMonitoringProvider;
  }

  /**
   * Equivalent to calling the constructor with the same thirteen providers in the same order. The
   * result is typed as the MembersInjector interface.
   */
  public static MembersInjector<StableTimelineFragment> create(
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<Tracker> trackerProvider, Provider<SystemPermission> systemPermissionProvider,
      Provider<HostApi> hostApiProvider,
      Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider, Provider<FileHandler> fileHandlerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TimelineMonitoring> timelineMonitoringProvider) {
    return new StableTimelineFragment_MembersInjector(cloudSnackbarProvider, exceptionHelperProvider, trackerProvider, systemPermissionProvider, hostApiProvider, timelineViewModelFactoryProvider, devicePerformanceIndicatorProvider, onlineStoragePclActionExecutorProvider, pclDisplayerProvider, fileHandlerProvider, autoUploadUiStateProvider, onlineStorageAccountManagerProvider, timelineMonitoringProvider);
  }

  /**
   * Writes all thirteen fields in declaration order. If a provider's get() throws, the fields
   * before it are already set and the rest keep their previous values, so a failed injection can
   * leave the fragment half filled.
   */
  @Override
  public void injectMembers(StableTimelineFragment instance) {
    // Each call to injectMembers asks every provider again. Injecting two fragments calls
    // cloudSnackbarProvider.get() twice, and whether both fragments receive the same object
    // depends on how that provider was bound.
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    // The fragment receives a TimelineViewModelFactory, not a view model.
    // TimelineViewModelFactory_Factory in this package builds such objects when it is used as this
    // provider.
    injectTimelineViewModelFactory(instance, timelineViewModelFactoryProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    // The PCL action executor is set before the PCL displayer, matching the order of the
    // constructor parameters. Reordering these lines changes the order in which those providers'
    // get() calls happen.
    injectOnlineStoragePclActionExecutor(instance, onlineStoragePclActionExecutorProvider.get());
    injectPclDisplayer(instance, pclDisplayerProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTimelineMonitoring(instance, timelineMonitoringProvider.get());
  }

  /**
   * Writes the field directly, so cloudSnackbar and the other twelve target fields on
   * StableTimelineFragment must stay visible to this package; making them private stops this class
   * from compiling. There is no null check, so passing null sets the field to null.
   */
  public static void injectCloudSnackbar(StableTimelineFragment instance,
      CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectExceptionHelper(StableTimelineFragment instance,
      ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectTracker(StableTimelineFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSystemPermission(StableTimelineFragment instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  /**
   * Like the other setters, this can be called without an injector, for example to replace only
   * the hostApi field on an existing fragment. All other fields are left as they are.
   */
  public static void injectHostApi(StableTimelineFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectTimelineViewModelFactory(StableTimelineFragment instance,
      TimelineViewModelFactory timelineViewModelFactory) {
    instance.timelineViewModelFactory = timelineViewModelFactory;
  }

  public static void injectDevicePerformanceIndicator(StableTimelineFragment instance,
      DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectOnlineStoragePclActionExecutor(StableTimelineFragment instance,
      OnlineStoragePclActionExecutor onlineStoragePclActionExecutor) {
    instance.onlineStoragePclActionExecutor = onlineStoragePclActionExecutor;
  }

  public static void injectPclDisplayer(StableTimelineFragment instance, PclDisplayer pclDisplayer) {
    instance.pclDisplayer = pclDisplayer;
  }

  public static void injectFileHandler(StableTimelineFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectAutoUploadUiState(StableTimelineFragment instance,
      AutoUploadUiState autoUploadUiState) {
    instance.autoUploadUiState = autoUploadUiState;
  }

  public static void injectOnlineStorageAccountManager(StableTimelineFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * This is the last step of injectMembers. Once it returns without throwing, every field listed
   * there has been assigned.
   */
  public static void injectTimelineMonitoring(StableTimelineFragment instance,
      TimelineMonitoring timelineMonitoring) {
    instance.timelineMonitoring = timelineMonitoring;
  }
}
