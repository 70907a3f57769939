/*
 * Fills the four @Inject fields of AboutPreferenceFragment from Dagger providers. injectMembers
 * takes one value from each provider per call and assigns it through a static helper, and those
 * helpers can also be called directly with ready values. Direct field assignment works because the
 * fields are package-private and this class shares the fragment's package.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutPreferenceFragment_MembersInjector implements MembersInjector<AboutPreferenceFragment> {
  private final Provider<HostApi> hostApiProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  private final Provider<DevelopmentConfig> developmentConfigProvider;

  private final Provider<Tracker> trackerProvider;

  public AboutPreferenceFragment_MembersInjector(Provider<HostApi> hostApiProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<DevelopmentConfig> developmentConfigProvider, Provider<Tracker> trackerProvider) {
    this.hostApiProvider = hostApiProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AboutPreferenceFragment> create(
      Provider<HostApi> hostApiProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<DevelopmentConfig> developmentConfigProvider, Provider<Tracker> trackerProvider) {
    return new AboutPreferenceFragment_MembersInjector(hostApiProvider, customTabsLauncherProvider, developmentConfigProvider, trackerProvider);
  }

  @Override
  public void injectMembers(AboutPreferenceFragment instance) {
    // get() is called on every provider for each injected fragment, so the bindings' scopes decide
    // whether fragments share instances. The order does not matter, because the fragment's
    // constructor reads none of the fields after injection.
    injectHostApi(instance, hostApiProvider.get());
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Each static helper writes exactly one field and does no null check, so a null passed in is
   * stored as null.
   */
  public static void injectHostApi(AboutPreferenceFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectCustomTabsLauncher(AboutPreferenceFragment instance,
      CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }

  public static void injectDevelopmentConfig(AboutPreferenceFragment instance,
      DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  public static void injectTracker(AboutPreferenceFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
