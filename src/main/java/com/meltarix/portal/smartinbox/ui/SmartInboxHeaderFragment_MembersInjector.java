/*
 * Sets the tracker and counter fields of a SmartInboxHeaderFragment from two Dagger providers.
 * injectMembers pulls one value from each provider and passes it to the public static setters. The
 * injectors of the other header fragments call these same setters, so changing one changes
 * injection for those fragments too.
 */
package com.meltarix.portal.smartinbox.ui;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxHeaderFragment_MembersInjector implements MembersInjector<SmartInboxHeaderFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SmartInboxViewCounter> counterProvider;

  public SmartInboxHeaderFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SmartInboxViewCounter> counterProvider) {
    this.trackerProvider = trackerProvider;
    this.counterProvider = counterProvider;
  }

  public static MembersInjector<SmartInboxHeaderFragment> create(
      Provider<Tracker> trackerProvider, Provider<SmartInboxViewCounter> counterProvider) {
      return new SmartInboxHeaderFragment_MembersInjector(trackerProvider, counterProvider);
  }

  @Override
  public void injectMembers(SmartInboxHeaderFragment instance) {
    injectTracker(instance, trackerProvider.get());
    injectCounter(instance, counterProvider.get());
  }

  /**
   * Plain field assignment with no null check; a null tracker is stored as given.
   */
  public static void injectTracker(SmartInboxHeaderFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Same as injectTracker: direct write, no checks.
   */
  public static void injectCounter(SmartInboxHeaderFragment instance,
      SmartInboxViewCounter counter) {
    instance.counter = counter;
  }
}
