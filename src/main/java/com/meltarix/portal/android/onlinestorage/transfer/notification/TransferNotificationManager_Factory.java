/*
 * Creates TransferNotificationManager through its constructor, holding one provider for each of
 * its five dependencies. create() wraps the providers in a factory, get() resolves them, and
 * newInstance() calls the constructor directly with ready values.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferNotificationManager_Factory implements Factory<TransferNotificationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<TrackerStore> trackerStoreProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<TransferNotificationBuilder> transferNotificationBuilderProvider;

  public TransferNotificationManager_Factory(Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<TrackerStore> trackerStoreProvider, Provider<Tracker> trackerProvider,
      Provider<TransferNotificationBuilder> transferNotificationBuilderProvider) {
    this.contextProvider = contextProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.trackerStoreProvider = trackerStoreProvider;
    this.trackerProvider = trackerProvider;
    this.transferNotificationBuilderProvider = transferNotificationBuilderProvider;
  }

  /**
   * Resolves all five providers in constructor order on every call and builds a new manager each
   * time. The constructor then seeds the per-type data and reads both queue URIs from the resolved
   * TransferQueueHelper.
   */
  @Override
  public TransferNotificationManager get() {
    return newInstance(contextProvider.get(), transferQueueHelperProvider.get(), trackerStoreProvider.get(), trackerProvider.get(), transferNotificationBuilderProvider.get());
  }

  public static TransferNotificationManager_Factory create(Provider<Context> contextProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<TrackerStore> trackerStoreProvider, Provider<Tracker> trackerProvider,
      Provider<TransferNotificationBuilder> transferNotificationBuilderProvider) {
    return new TransferNotificationManager_Factory(contextProvider, transferQueueHelperProvider, trackerStoreProvider, trackerProvider, transferNotificationBuilderProvider);
  }

  /**
   * Skips the providers and passes the given arguments straight to the constructor.
   */
  public static TransferNotificationManager newInstance(Context context,
      TransferQueueHelper transferQueueHelper, TrackerStore trackerStore, Tracker tracker,
      TransferNotificationBuilder transferNotificationBuilder) {
    return new TransferNotificationManager(context, transferQueueHelper, trackerStore, tracker, transferNotificationBuilder);
  }
}
