/*
 * Supplies PermissionPlayOutLogicViewModelFactory instances, built from eight dependencies that
 * range from preferences and the play-out helper to a crash manager. create keeps the eight
 * providers. get resolves them all and passes the results to the view-model factory's constructor
 * in its parameter order. newInstance builds from objects the caller already holds.
 */
package com.meltarix.portal.ui.permissionPlayOut;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.util.TimeTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionPlayOutLogicViewModelFactory_Factory implements Factory<PermissionPlayOutLogicViewModelFactory> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<TimeTracker> timeTrackerProvider;

  /**
   * This field fills the sixth constructor parameter, a MailAppMonProxy.
   */
  private final Provider<MailAppMonProxy> appMonProxyProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CrashManager> crashManagerProvider;

  public PermissionPlayOutLogicViewModelFactory_Factory(Provider<Preferences> preferencesProvider,
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<TimeTracker> timeTrackerProvider, Provider<MailAppMonProxy> appMonProxyProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CrashManager> crashManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.permissionPlayOutHelperProvider = permissionPlayOutHelperProvider;
    this.trackerProvider = trackerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.timeTrackerProvider = timeTrackerProvider;
    this.appMonProxyProvider = appMonProxyProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  /**
   * Builds a new view-model factory on every call and resolves the eight providers in constructor
   * order. The PermissionPlayOutHelper it passes is the same type PermissionPlayOutHelper_Factory
   * builds, so whether this helper is new or shared depends on how that binding is scoped.
   */
  @Override
  public PermissionPlayOutLogicViewModelFactory get() {
    return new PermissionPlayOutLogicViewModelFactory(preferencesProvider.get(), permissionPlayOutHelperProvider.get(), trackerProvider.get(), connectivityManagerWrapperProvider.get(), timeTrackerProvider.get(), appMonProxyProvider.get(), featureManagerProvider.get(), crashManagerProvider.get());
  }

  public static PermissionPlayOutLogicViewModelFactory_Factory create(
      Provider<Preferences> preferencesProvider,
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<TimeTracker> timeTrackerProvider, Provider<MailAppMonProxy> appMonProxyProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CrashManager> crashManagerProvider) {
    return new PermissionPlayOutLogicViewModelFactory_Factory(preferencesProvider, permissionPlayOutHelperProvider, trackerProvider, connectivityManagerWrapperProvider, timeTrackerProvider, appMonProxyProvider, featureManagerProvider, crashManagerProvider);
  }

  /**
   * Takes the eight objects directly and makes no provider lookups, so the caller controls whether
   * they are shared.
   */
  public static PermissionPlayOutLogicViewModelFactory newInstance(Preferences preferences,
      PermissionPlayOutHelper permissionPlayOutHelper, Tracker tracker,
      ConnectivityManagerWrapper connectivityManagerWrapper, TimeTracker timeTracker,
      MailAppMonProxy appMonProxy, FeatureManager featureManager, CrashManager crashManager) {
    return new PermissionPlayOutLogicViewModelFactory(preferences, permissionPlayOutHelper, tracker, connectivityManagerWrapper, timeTracker, appMonProxy, featureManager, crashManager);
  }
}
