/*
 * Builds CloudPush objects from five dependencies: the account manager, a CloudPushRequestHandler,
 * the app settings preferences, a CurrentTime source and HostApi. get() resolves each stored
 * provider once, in that order, and passes the results to newInstance, which calls the CloudPush
 * constructor, so every get() returns a new CloudPush. create wraps the constructor, and
 * newInstance can be called directly when the dependencies already exist.
 */
package com.meltarix.portal.android.onlinestorage.push;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudPush_Factory implements Factory<CloudPush> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  /**
   * Supplies a CloudPushRequestHandler, a type that CloudPushRequestHandler_Factory in this
   * package can build; when wired that way, each CloudPush gets its own handler.
   */
  private final Provider<CloudPushRequestHandler> cloudPushRequestHandlerProvider;

  private final Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

  private final Provider<CurrentTime> currentTimeProvider;

  private final Provider<HostApi> hostApiProvider;

  public CloudPush_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<CloudPushRequestHandler> cloudPushRequestHandlerProvider,
      Provider<AppSettingsPreferences> appSettingsPreferencesProvider,
      Provider<CurrentTime> currentTimeProvider,
      Provider<HostApi> hostApiProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.cloudPushRequestHandlerProvider = cloudPushRequestHandlerProvider;
    this.appSettingsPreferencesProvider = appSettingsPreferencesProvider;
    this.currentTimeProvider = currentTimeProvider;
    this.hostApiProvider = hostApiProvider;
  }

  @Override
  public CloudPush get() {
    // If any provider throws, no CloudPush is built and the providers later in the list are not
    // called, although the earlier ones have already run.
    return newInstance(onlineStorageAccountManagerProvider.get(), cloudPushRequestHandlerProvider.get(), appSettingsPreferencesProvider.get(), currentTimeProvider.get(), hostApiProvider.get());
  }

  public static CloudPush_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<CloudPushRequestHandler> cloudPushRequestHandlerProvider,
      Provider<AppSettingsPreferences> appSettingsPreferencesProvider,
      Provider<CurrentTime> currentTimeProvider,
      Provider<HostApi> hostApiProvider) {
    return new CloudPush_Factory(onlineStorageAccountManagerProvider, cloudPushRequestHandlerProvider, appSettingsPreferencesProvider, currentTimeProvider, hostApiProvider);
  }

  /**
   * The preferences parameter receives the AppSettingsPreferences value; all five parameter types
   * differ, so swapping two arguments fails to compile.
   */
  public static CloudPush newInstance(OnlineStorageAccountManager onlineStorageAccountManager,
      CloudPushRequestHandler cloudPushRequestHandler, AppSettingsPreferences preferences,
      CurrentTime currentTime, HostApi hostApi) {
    return new CloudPush(onlineStorageAccountManager, cloudPushRequestHandler, preferences, currentTime, hostApi);
  }
}
