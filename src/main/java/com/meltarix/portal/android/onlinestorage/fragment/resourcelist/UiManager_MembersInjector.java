/*
 * Sets the four injected fields of a UiManager, taking each value from its provider at the moment
 * injectMembers runs. UiManager's constructor starts this through the application component,
 * before the activity, view and fragment manager are assigned. The static inject methods write the
 * fields directly, so those fields cannot be private in UiManager.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UiManager_MembersInjector implements MembersInjector<UiManager> {
  /**
   * Providers are only stored. Nothing is resolved until injectMembers runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<CloudSnackbar> cloudSnackbarProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  public UiManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    this.contextProvider = contextProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
  }

  public static MembersInjector<UiManager> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    return new UiManager_MembersInjector(contextProvider, networkUtilsProvider, cloudSnackbarProvider, exceptionHelperProvider);
  }

  @Override
  public void injectMembers(UiManager instance) {
    // Each get call runs here, once for each injected UiManager. The order of the four setters has
    // no effect because each one writes a separate field.
    injectContext(instance, contextProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
  }

  public static void injectContext(UiManager instance, Context context) {
    instance.context = context;
  }

  public static void injectNetworkUtils(UiManager instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectCloudSnackbar(UiManager instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectExceptionHelper(UiManager instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }
}
