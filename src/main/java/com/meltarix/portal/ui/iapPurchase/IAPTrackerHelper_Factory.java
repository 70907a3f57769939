/*
 * Builds IAPTrackerHelper objects from two stored providers, one for the ad-free config block and
 * one for the Tracker. get() fetches both values on each call and passes them to the
 * IAPTrackerHelper constructor, config block first. newInstance() takes the two values directly,
 * and create() only wraps this class's constructor.
 */
package com.meltarix.portal.ui.iapPurchase;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IAPTrackerHelper_Factory implements Factory<IAPTrackerHelper> {
  private final Provider<AdFreeIAPConfigBlock> adFreeConfigBlockProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Stores both providers without calling either, so nothing is resolved until get() runs.
   */
  public IAPTrackerHelper_Factory(Provider<AdFreeIAPConfigBlock> adFreeConfigBlockProvider,
      Provider<Tracker> trackerProvider) {
    this.adFreeConfigBlockProvider = adFreeConfigBlockProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public IAPTrackerHelper get() {
    return new IAPTrackerHelper(adFreeConfigBlockProvider.get(), trackerProvider.get());
  }

  public static IAPTrackerHelper_Factory create(
      Provider<AdFreeIAPConfigBlock> adFreeConfigBlockProvider,
      Provider<Tracker> trackerProvider) {
    return new IAPTrackerHelper_Factory(adFreeConfigBlockProvider, trackerProvider);
  }

  public static IAPTrackerHelper newInstance(AdFreeIAPConfigBlock adFreeConfigBlock,
      Tracker tracker) {
    return new IAPTrackerHelper(adFreeConfigBlock, tracker);
  }
}
