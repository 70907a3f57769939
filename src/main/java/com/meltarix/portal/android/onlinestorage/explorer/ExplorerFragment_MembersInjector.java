/*
 * Fills five fields of an ExplorerFragment: the tracker, the explorer view model provider, the
 * exception helper, the snackbar helper and the host API. create and the constructor only store
 * the providers. Nothing is resolved until injectMembers runs. Then each provider is asked once,
 * in the fixed order listed, and each value goes into the fragment through the matching static
 * inject method. Those static methods can also be called alone to set one field without the
 * providers.
 */
package com.meltarix.portal.android.onlinestorage.explorer;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExplorerFragment_MembersInjector implements MembersInjector<ExplorerFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ExplorerViewModelProvider> explorerViewModelProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<CloudSnackbar> cloudSnackbarProvider;

  private final Provider<HostApi> hostApiProvider;

  public ExplorerFragment_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<ExplorerViewModelProvider> explorerViewModelProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<HostApi> hostApiProvider) {
    this.trackerProvider = trackerProvider;
    this.explorerViewModelProvider = explorerViewModelProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.hostApiProvider = hostApiProvider;
  }

  /**
   * Only wraps the five providers. The fragment gets no values until injectMembers is called on
   * it.
   */
  public static MembersInjector<ExplorerFragment> create(
      Provider<Tracker> trackerProvider,
      Provider<ExplorerViewModelProvider> explorerViewModelProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<HostApi> hostApiProvider) {
    return new ExplorerFragment_MembersInjector(trackerProvider, explorerViewModelProvider, exceptionHelperProvider, cloudSnackbarProvider, hostApiProvider);
  }

  @Override
  public void injectMembers(ExplorerFragment instance) {
    // Each get is called once for each injected fragment. A provider that builds new objects gives
    // every fragment its own instance, and a provider that caches gives them all a shared one.
    injectTracker(instance, trackerProvider.get());
    injectExplorerViewModelProvider(instance, explorerViewModelProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  public static void injectTracker(ExplorerFragment instance, Tracker tracker) {
    // Writes the field directly, so the fragment's field cannot be private. Making it private
    // would stop this class from compiling.
    instance.tracker = tracker;
  }

  public static void injectExplorerViewModelProvider(ExplorerFragment instance,
      ExplorerViewModelProvider explorerViewModelProvider) {
    instance.explorerViewModelProvider = explorerViewModelProvider;
  }

  public static void injectExceptionHelper(ExplorerFragment instance,
      ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectCloudSnackbar(ExplorerFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectHostApi(ExplorerFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
