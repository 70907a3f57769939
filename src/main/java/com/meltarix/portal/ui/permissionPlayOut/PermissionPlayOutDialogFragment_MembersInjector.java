/*
 * Fills the three injected fields of a PermissionPlayOutDialogFragment that already exists: the
 * tracker, the permission play-out helper and the time tracker. create stores the providers.
 * injectMembers then pulls one value from each provider and hands it to the matching static inject
 * method, which writes the field directly.
 */
package com.meltarix.portal.ui.permissionPlayOut;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.util.TimeTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionPlayOutDialogFragment_MembersInjector implements MembersInjector<PermissionPlayOutDialogFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider;

  private final Provider<TimeTracker> timeTrackerProvider;

  public PermissionPlayOutDialogFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
      Provider<TimeTracker> timeTrackerProvider) {
    this.trackerProvider = trackerProvider;
    this.permissionPlayOutHelperProvider = permissionPlayOutHelperProvider;
    this.timeTrackerProvider = timeTrackerProvider;
  }

  public static MembersInjector<PermissionPlayOutDialogFragment> create(
      Provider<Tracker> trackerProvider, Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
      Provider<TimeTracker> timeTrackerProvider) {
    return new PermissionPlayOutDialogFragment_MembersInjector(trackerProvider, permissionPlayOutHelperProvider, timeTrackerProvider);
  }

  /**
   * Providers are asked in the order tracker, helper, time tracker. The fields are filled only by
   * plain assignment, so this must run before the fragment reads any of them, or it sees null.
   */
  @Override
  public void injectMembers(PermissionPlayOutDialogFragment instance) {
    injectTracker(instance, trackerProvider.get());
    injectPermissionPlayOutHelper(instance, permissionPlayOutHelperProvider.get());
    injectTimeTracker(instance, timeTrackerProvider.get());
  }

  /**
   * These static setters assign without any check, so a null argument is stored as is. Code that
   * already holds the object can use them to set one field without building an injector.
   */
  public static void injectTracker(PermissionPlayOutDialogFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectPermissionPlayOutHelper(PermissionPlayOutDialogFragment instance,
      PermissionPlayOutHelper permissionPlayOutHelper) {
    instance.permissionPlayOutHelper = permissionPlayOutHelper;
  }

  public static void injectTimeTracker(PermissionPlayOutDialogFragment instance, TimeTracker timeTracker) {
    instance.timeTracker = timeTracker;
  }
}
