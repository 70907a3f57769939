/*
 * Fills the two injected fields of an OpenShareInBrowserFragment: the share URL constructor and
 * the tracker. injectMembers takes one value from each held provider and stores it through the
 * matching static injector. Each static injector writes a package-private field directly.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external;

import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenShareInBrowserFragment_MembersInjector
    implements MembersInjector<OpenShareInBrowserFragment> {
  private final Provider<ShareUrlConstructor> shareUrlConstructorProvider;

  private final Provider<Tracker> trackerProvider;

  public OpenShareInBrowserFragment_MembersInjector(
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<Tracker> trackerProvider) {
    this.shareUrlConstructorProvider = shareUrlConstructorProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<OpenShareInBrowserFragment> create(
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<Tracker> trackerProvider) {
    return new OpenShareInBrowserFragment_MembersInjector(
        shareUrlConstructorProvider, trackerProvider);
  }

  /**
   * The URL constructor is set before the tracker. If the first provider throws, neither field is
   * assigned by this call.
   */
  @Override
  public void injectMembers(OpenShareInBrowserFragment instance) {
    injectShareUrlConstructor(instance, shareUrlConstructorProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectShareUrlConstructor(
      OpenShareInBrowserFragment instance, ShareUrlConstructor shareUrlConstructor) {
    // This direct write needs the field to be non-private and in this package. The same holds for
    // tracker below.
    instance.shareUrlConstructor = shareUrlConstructor;
  }

  public static void injectTracker(OpenShareInBrowserFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
