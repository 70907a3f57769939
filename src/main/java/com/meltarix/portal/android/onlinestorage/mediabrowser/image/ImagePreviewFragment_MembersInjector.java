/*
 * Injects the Tracker field that ImagePreviewFragment inherits from its base fragment by
 * delegating to the base class's injector.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.image;

import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagePreviewFragment_MembersInjector implements MembersInjector<ImagePreviewFragment> {
  private final Provider<Tracker> trackerProvider;

  public ImagePreviewFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ImagePreviewFragment> create(Provider<Tracker> trackerProvider) {
    return new ImagePreviewFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(ImagePreviewFragment instance) {
    // A value is fetched from the provider on each call, so whether instances share one Tracker
    // depends on how the provider is scoped.
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
  }
}
