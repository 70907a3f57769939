/*
 * Fills an ActionableSmartInboxHeaderFragment's tracker and counter from two Dagger providers. It
 * sets no fields of its own: injectMembers reuses the static setters of
 * SmartInboxHeaderFragment_MembersInjector, which accept this fragment because it is a
 * SmartInboxHeaderFragment.
 */
package com.meltarix.portal.smartinbox.ui;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionableSmartInboxHeaderFragment_MembersInjector implements MembersInjector<ActionableSmartInboxHeaderFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SmartInboxViewCounter> counterProvider;

  public ActionableSmartInboxHeaderFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SmartInboxViewCounter> counterProvider) {
    this.trackerProvider = trackerProvider;
    this.counterProvider = counterProvider;
  }

  public static MembersInjector<ActionableSmartInboxHeaderFragment> create(
      Provider<Tracker> trackerProvider, Provider<SmartInboxViewCounter> counterProvider) {
      return new ActionableSmartInboxHeaderFragment_MembersInjector(trackerProvider, counterProvider);
  }

  @Override
  public void injectMembers(ActionableSmartInboxHeaderFragment instance) {
    // Each injection calls get() once per provider, so whether the fragment gets a shared or a
    // fresh object depends on how that provider is bound.
    SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, counterProvider.get());
  }
}
