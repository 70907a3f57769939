/*
 * Dagger factory for BackupTrackingHelper that holds providers for the account manager, the
 * tracker and the tracker store, and builds a new helper whenever it is asked.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupTrackingHelper_Factory implements Factory<BackupTrackingHelper> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<TrackerStore> trackerStoreProvider;

  public BackupTrackingHelper_Factory(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<TrackerStore> trackerStoreProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.trackerProvider = trackerProvider;
    this.trackerStoreProvider = trackerStoreProvider;
  }

  @Override
  public BackupTrackingHelper get() {
    // Each call asks all three providers again and passes their values, in this order, to the
    // BackupTrackingHelper constructor through newInstance.
    return newInstance(accountManagerProvider.get(), trackerProvider.get(), trackerStoreProvider.get());
  }

  public static BackupTrackingHelper_Factory create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<TrackerStore> trackerStoreProvider) {
    return new BackupTrackingHelper_Factory(accountManagerProvider, trackerProvider, trackerStoreProvider);
  }

  /**
   * Static construction path, also usable by component code that already holds the three
   * dependencies.
   */
  public static BackupTrackingHelper newInstance(OnlineStorageAccountManager accountManager, Tracker tracker, TrackerStore trackerStore) {
    return new BackupTrackingHelper(accountManager, tracker, trackerStore);
  }
}
