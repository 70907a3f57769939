/*
 * Fills the tracker field of a TimelineSearchSpotlightOverlay for Dagger. injectMembers reads the
 * Tracker provider on each call and passes the value to injectTracker, which writes the
 * package-visible field directly.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for TimelineSearchSpotlightOverlay (the form Dagger 2.28 generates).
 */
public final class TimelineSearchSpotlightOverlay_MembersInjector implements MembersInjector<TimelineSearchSpotlightOverlay> {
  private final Provider<Tracker> trackerProvider;

  public TimelineSearchSpotlightOverlay_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TimelineSearchSpotlightOverlay> create(Provider<Tracker> trackerProvider) {
    return new TimelineSearchSpotlightOverlay_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(TimelineSearchSpotlightOverlay instance) {
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Static, so code that already holds a Tracker can set it without a provider.
   */
  public static void injectTracker(TimelineSearchSpotlightOverlay instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
