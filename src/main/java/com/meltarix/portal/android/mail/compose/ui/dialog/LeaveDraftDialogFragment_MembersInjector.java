/*
 * Fills the tracker field of a LeaveDraftDialogFragment that already exists, rather than
 * constructing the fragment. injectMembers takes a Tracker from the provider and delegates to
 * injectTracker.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveDraftDialogFragment_MembersInjector implements MembersInjector<LeaveDraftDialogFragment> {
  private final Provider<Tracker> trackerProvider;

  public LeaveDraftDialogFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<LeaveDraftDialogFragment> create(Provider<Tracker> trackerProvider) {
    return new LeaveDraftDialogFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(LeaveDraftDialogFragment instance) {
    // Each call fetches a Tracker again and overwrites any value the field already holds.
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Assigns the field directly, so the tracker field in the fragment must be visible within this
   * package.
   */
  public static void injectTracker(LeaveDraftDialogFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
