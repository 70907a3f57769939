/*
 * Sets the Tracker field of a MediaPreviewBaseFragment from its provider. It takes a new value
 * from the provider on each injectMembers call. The static injectTracker lets other code set that
 * single field directly.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaPreviewBaseFragment_MembersInjector
    implements MembersInjector<MediaPreviewBaseFragment> {
  private final Provider<Tracker> trackerProvider;

  public MediaPreviewBaseFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<MediaPreviewBaseFragment> create(
      Provider<Tracker> trackerProvider) {
    return new MediaPreviewBaseFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(MediaPreviewBaseFragment instance) {
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Writes the protected field directly, which works because this class is in the fragment's
   * package.
   */
  public static void injectTracker(MediaPreviewBaseFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
