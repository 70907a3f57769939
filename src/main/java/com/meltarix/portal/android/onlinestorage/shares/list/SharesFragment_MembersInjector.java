/*
 * Sets the Tracker field of a SharesFragment for Dagger. injectMembers takes one tracker from the
 * held provider and writes it through the static injectTracker. SharesFragment.onCreate triggers
 * this through the application component.
 */
package com.meltarix.portal.android.onlinestorage.shares.list;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharesFragment_MembersInjector implements MembersInjector<SharesFragment> {
  private final Provider<Tracker> trackerProvider;

  public SharesFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SharesFragment> create(Provider<Tracker> trackerProvider) {
    return new SharesFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(SharesFragment instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(SharesFragment instance, Tracker tracker) {
    // Writes the field directly, so SharesFragment must keep tracker non-private and in this
    // package.
    instance.tracker = tracker;
  }
}
