/*
 * Creates RatingDialogManager objects for Dagger from four providers: context, crash manager,
 * tracker and rating config block. The constructor and create only store the providers. They are
 * not read until get(), which pulls one value from each and passes them to newInstance.
 * newInstance is the one place that calls the RatingDialogManager constructor, so get() and
 * newInstance must change together with that constructor's parameter list.
 */
package com.meltarix.portal.ui.rating;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.manager.RatingTypeConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingDialogManager_Factory implements Factory<RatingDialogManager> {
  private final Provider<Context> contextProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider;

  public RatingDialogManager_Factory(Provider<Context> contextProvider,
      Provider<CrashManager> crashManagerProvider, Provider<Tracker> trackerProvider,
      Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider) {
    this.contextProvider = contextProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.trackerProvider = trackerProvider;
    this.ratingTypeConfigBlockProvider = ratingTypeConfigBlockProvider;
  }

  /**
   * Arguments are evaluated left to right, so the context provider is read first and the config
   * block provider last.
   */
  @Override
  public RatingDialogManager get() {
    return newInstance(contextProvider.get(), crashManagerProvider.get(), trackerProvider.get(), ratingTypeConfigBlockProvider.get());
  }

  public static RatingDialogManager_Factory create(Provider<Context> contextProvider,
      Provider<CrashManager> crashManagerProvider, Provider<Tracker> trackerProvider,
      Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider) {
    return new RatingDialogManager_Factory(contextProvider, crashManagerProvider, trackerProvider, ratingTypeConfigBlockProvider);
  }

  public static RatingDialogManager newInstance(Context context, CrashManager crashManager,
      Tracker tracker, RatingTypeConfigBlock ratingTypeConfigBlock) {
    return new RatingDialogManager(context, crashManager, tracker, ratingTypeConfigBlock);
  }
}
