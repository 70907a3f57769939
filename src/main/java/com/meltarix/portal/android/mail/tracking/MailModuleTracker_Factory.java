/*
 * Builds MailModuleTracker instances for dependency injection, pulling the delegate tracker and
 * the tracking module plugin from their providers on each request.
 */
package com.meltarix.portal.android.mail.tracking;

import com.meltarix.portal.tracking.TrackingModulePlugin;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailModuleTracker_Factory implements Factory<MailModuleTracker> {
  private final Provider<Tracker> delegateTrackerProvider;

  private final Provider<TrackingModulePlugin> trackerModulePluginProvider;

  public MailModuleTracker_Factory(Provider<Tracker> delegateTrackerProvider,
      Provider<TrackingModulePlugin> trackerModulePluginProvider) {
    this.delegateTrackerProvider = delegateTrackerProvider;
    this.trackerModulePluginProvider = trackerModulePluginProvider;
  }

  /**
   * Unscoped: every call constructs a new MailModuleTracker and asks both providers again.
   */
  @Override
  public MailModuleTracker get() {
    return newInstance(delegateTrackerProvider.get(), trackerModulePluginProvider.get());
  }

  /**
   * Only wraps the two providers, so nothing is resolved until get is called.
   */
  public static MailModuleTracker_Factory create(
      Provider<Tracker> delegateTrackerProvider,
      Provider<TrackingModulePlugin> trackerModulePluginProvider) {
    return new MailModuleTracker_Factory(delegateTrackerProvider, trackerModulePluginProvider);
  }

  /**
   * Lets callers construct the tracker directly when both dependencies are already at hand,
   * without providers.
   */
  public static MailModuleTracker newInstance(Tracker delegateTracker,
      TrackingModulePlugin trackerModulePlugin) {
    return new MailModuleTracker(delegateTracker, trackerModulePlugin);
  }
}
