/*
 * Dagger factory that builds AutoBackupAdvertisingNotification from a Context provider and a
 * Tracker provider.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupAdvertisingNotification_Factory implements Factory<AutoBackupAdvertisingNotification> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public AutoBackupAdvertisingNotification_Factory(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AutoBackupAdvertisingNotification get() {
    // Asks each provider for a value on every call and passes both to the constructor, so each
    // get() returns a new instance.
    return newInstance(contextProvider.get(), trackerProvider.get());
  }

  public static AutoBackupAdvertisingNotification_Factory create(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    return new AutoBackupAdvertisingNotification_Factory(contextProvider, trackerProvider);
  }

  /**
   * Constructs directly from values already in hand, skipping the providers; get() delegates here.
   */
  public static AutoBackupAdvertisingNotification newInstance(Context context, Tracker tracker) {
    return new AutoBackupAdvertisingNotification(context, tracker);
  }
}
