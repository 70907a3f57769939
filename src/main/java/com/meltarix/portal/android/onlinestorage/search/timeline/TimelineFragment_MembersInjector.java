/*
 * Sets thirteen dependency fields on a TimelineFragment for Dagger, one for each provider type
 * from CloudSnackbar through TimelineMonitoring. The providers are captured once at construction.
 * Each injectMembers call then fetches one value per provider and passes it to a static setter
 * that assigns the matching fragment field. The same static setters can be called alone when only
 * one field needs replacing.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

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

public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  /**
   * Each provider is held for the injector's lifetime and queried once per injectMembers call.
   * Whether repeated calls return one shared object or new ones depends on how the provider is
   * bound, not on this class.
   */
  private final Provider<CloudSnackbar> cloudSnackbarProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  private final Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider;

  private final Provider<PclDisplayer> pclDisplayerProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;

  private final Provider<TimelineViewModelFactoryWrapper> timelineViewModelFactoryWrapperProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<TimelineMonitoring> timelineMonitoringProvider;

  /**
   * All thirteen providers are stored as given, with no null checks. A null provider therefore
   * fails only later, with a NullPointerException at the first injectMembers call that reaches it.
   */
  public TimelineFragment_MembersInjector(
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<HostApi> hostApiProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<TimelineViewModelFactoryWrapper> timelineViewModelFactoryWrapperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TimelineMonitoring> timelineMonitoringProvider) {
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.trackerProvider = trackerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.hostApiProvider = hostApiProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.onlineStoragePclActionExecutorProvider = onlineStoragePclActionExecutorProvider;
    this.pclDisplayerProvider = pclDisplayerProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.autoUploadUiStateProvider = autoUploadUiStateProvider;
    this.timelineViewModelFactoryWrapperProvider = timelineViewModelFactoryWrapperProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.timelineMonitoringProvider = timelineMonitoringProvider;
  }

  /**
   * Static entry point that forwards the thirteen providers unchanged to the constructor; because
   * its return type is the MembersInjector interface, callers depend only on injectMembers.
   */
  public static MembersInjector<TimelineFragment> create(
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<HostApi> hostApiProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<TimelineViewModelFactoryWrapper> timelineViewModelFactoryWrapperProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<TimelineMonitoring> timelineMonitoringProvider) {
    return new TimelineFragment_MembersInjector(
        cloudSnackbarProvider,
        exceptionHelperProvider,
        trackerProvider,
        systemPermissionProvider,
        hostApiProvider,
        devicePerformanceIndicatorProvider,
        onlineStoragePclActionExecutorProvider,
        pclDisplayerProvider,
        fileHandlerProvider,
        autoUploadUiStateProvider,
        timelineViewModelFactoryWrapperProvider,
        onlineStorageAccountManagerProvider,
        timelineMonitoringProvider);
  }

  @Override
  public void injectMembers(TimelineFragment instance) {
    // Assignment runs top to bottom, from cloudSnackbar down to timelineMonitoring, and each
    // provider's get() runs immediately before its setter. For example, if the ninth provider
    // (fileHandler) throws, the first eight fields are already assigned and the last four are left
    // untouched.
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    injectOnlineStoragePclActionExecutor(instance, onlineStoragePclActionExecutorProvider.get());
    injectPclDisplayer(instance, pclDisplayerProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    injectTimelineViewModelFactoryWrapper(instance, timelineViewModelFactoryWrapperProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTimelineMonitoring(instance, timelineMonitoringProvider.get());
  }

  /**
   * Each static setter is a plain field write with no checks: passing null clears the field, and a
   * second call overwrites the earlier value. The fields it touches must stay accessible from this
   * package.
   */
  public static void injectCloudSnackbar(
      TimelineFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectExceptionHelper(
      TimelineFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectTracker(TimelineFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSystemPermission(
      TimelineFragment instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectHostApi(
      TimelineFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  /**
   * Stores the DevicePerformanceIndicator as supplied; nothing here checks or caches it, so the
   * fragment sees whichever indicator the most recent call wrote.
   */
  public static void injectDevicePerformanceIndicator(
      TimelineFragment instance,
      DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectOnlineStoragePclActionExecutor(
      TimelineFragment instance,
      OnlineStoragePclActionExecutor onlineStoragePclActionExecutor) {
    instance.onlineStoragePclActionExecutor = onlineStoragePclActionExecutor;
  }

  public static void injectPclDisplayer(
      TimelineFragment instance, PclDisplayer pclDisplayer) {
    instance.pclDisplayer = pclDisplayer;
  }

  public static void injectFileHandler(
      TimelineFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectAutoUploadUiState(
      TimelineFragment instance, AutoUploadUiState autoUploadUiState) {
    instance.autoUploadUiState = autoUploadUiState;
  }

  /**
   * injectMembers assigns this field eleventh, so a failure in any of the first ten providers
   * leaves it unset on that pass.
   */
  public static void injectTimelineViewModelFactoryWrapper(
      TimelineFragment instance,
      TimelineViewModelFactoryWrapper timelineViewModelFactoryWrapper) {
    instance.timelineViewModelFactoryWrapper = timelineViewModelFactoryWrapper;
  }

  /**
   * The fragment names this field onlineStorageAccountManager, while BackupDialog's injector
   * writes the same type to a field named accountManager, so the two classes do not share a field
   * name.
   */
  public static void injectOnlineStorageAccountManager(
      TimelineFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * Last field written by injectMembers; once a call completes without throwing, all thirteen
   * fields hold values from their providers.
   */
  public static void injectTimelineMonitoring(
      TimelineFragment instance, TimelineMonitoring timelineMonitoring) {
    instance.timelineMonitoring = timelineMonitoring;
  }
}
