/*
 * Completes a NavigationDrawerFragment after construction by assigning a MailModuleTracker and a
 * PinLockManager, each from its own provider, to the fragment's trackerHelper and pinLockManager
 * fields. injectMembers sets the tracker first and the pin lock manager second, and the two static
 * setters can also be called on their own to set a single field with an object the caller
 * supplies.
 */
package com.meltarix.portal.navigationDrawer.ui;

import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  public NavigationDrawerFragment_MembersInjector(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<PinLockManager> pinLockManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  public static MembersInjector<NavigationDrawerFragment> create(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<PinLockManager> pinLockManagerProvider) {
    return new NavigationDrawerFragment_MembersInjector(trackerHelperProvider, pinLockManagerProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  public static void injectTrackerHelper(NavigationDrawerFragment instance,
      MailModuleTracker trackerHelper) {
    // Writes the field directly, so trackerHelper must stay visible within this package and not
    // final, or this setter stops compiling.
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPinLockManager(NavigationDrawerFragment instance,
      PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}
