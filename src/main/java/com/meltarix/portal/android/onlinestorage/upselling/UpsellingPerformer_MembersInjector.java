/*
 * Sets the custom tabs launcher and host API fields of an UpsellingPerformer from two providers,
 * taking one value from each on every injectMembers call.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpsellingPerformer_MembersInjector
    implements MembersInjector<UpsellingPerformer> {
  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  private final Provider<HostApi> hostApiProvider;

  public UpsellingPerformer_MembersInjector(
      Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<HostApi> hostApiProvider) {
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.hostApiProvider = hostApiProvider;
  }

  /**
   * Only forwards to the constructor, keeping the same argument order.
   */
  public static MembersInjector<UpsellingPerformer> create(
      Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<HostApi> hostApiProvider) {
    return new UpsellingPerformer_MembersInjector(customTabsLauncherProvider, hostApiProvider);
  }

  @Override
  public void injectMembers(UpsellingPerformer instance) {
    // The launcher is assigned before the host API, and neither setter checks for null.
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  /**
   * Static setters write the fields directly, so they work without an injector instance.
   */
  public static void injectCustomTabsLauncher(UpsellingPerformer instance,
      CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }

  public static void injectHostApi(UpsellingPerformer instance,
      HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}
