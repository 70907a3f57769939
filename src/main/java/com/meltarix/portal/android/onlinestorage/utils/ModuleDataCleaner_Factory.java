/*
 * Dagger Factory for ModuleDataCleaner. It keeps one Provider for each of the nine constructor
 * dependencies and resolves all of them on every get() call to build a new instance. create only
 * wraps the providers, while newInstance passes already resolved objects straight to the
 * constructor. Both paths pass arguments by position in one fixed order: Context, timeline store
 * provider, timeline item database provider, account manager, auto-upload manager, sync database
 * helper, transfer database helper, video cache provider and cloud-core data cleaner. That order
 * must match ModuleDataCleaner's constructor exactly.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreProvider;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleDataCleaner_Factory implements Factory<ModuleDataCleaner> {
  /**
   * Yields the Context handed to the cleaner; which Context is bound here is decided by the
   * providing module.
   */
  private final Provider<Context> contextProvider;

  /**
   * This Provider yields a TimelineStoreProvider object, not a store, so get() unwraps only one
   * level and the cleaner gets the provider type.
   */
  private final Provider<TimelineStoreProvider> timelineStoreProvider;

  /**
   * Same one-level unwrapping as timelineStoreProvider: the cleaner receives a
   * TimelineItemDatabaseProvider instance.
   */
  private final Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<TransferDatabaseHelper> transferDatabaseHelperProvider;

  /**
   * Yields a VideoCacheProvider object; the field name reuses the type's own "Provider" suffix.
   */
  private final Provider<VideoCacheProvider> videoCacheProvider;

  private final Provider<CloudCoreDataCleaner> cloudCoreDataCleanerProvider;

  /**
   * Stores the providers without calling any of them, so building the factory never touches the
   * dependencies.
   */
  public ModuleDataCleaner_Factory(
      Provider<Context> contextProvider,
      Provider<TimelineStoreProvider> timelineStoreProvider,
      Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<TransferDatabaseHelper> transferDatabaseHelperProvider,
      Provider<VideoCacheProvider> videoCacheProvider,
      Provider<CloudCoreDataCleaner> cloudCoreDataCleanerProvider) {
    this.contextProvider = contextProvider;
    this.timelineStoreProvider = timelineStoreProvider;
    this.timelineItemDatabaseProvider = timelineItemDatabaseProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.transferDatabaseHelperProvider = transferDatabaseHelperProvider;
    this.videoCacheProvider = videoCacheProvider;
    this.cloudCoreDataCleanerProvider = cloudCoreDataCleanerProvider;
  }

  @Override
  public ModuleDataCleaner get() {
    // All nine providers are queried in constructor order each time. A new ModuleDataCleaner is
    // built per call, and sharing of dependencies follows each provider's scope.
    return
        new ModuleDataCleaner(
            contextProvider.get(),
            timelineStoreProvider.get(),
            timelineItemDatabaseProvider.get(),
            onlineStorageAccountManagerProvider.get(),
            autoUploadManagerProvider.get(),
            syncDatabaseHelperProvider.get(),
            transferDatabaseHelperProvider.get(),
            videoCacheProvider.get(),
            cloudCoreDataCleanerProvider.get());
  }

  /**
   * Static entry point that only wraps the nine providers, keeping the same parameter order as the
   * constructor.
   */
  public static ModuleDataCleaner_Factory create(
      Provider<Context> contextProvider,
      Provider<TimelineStoreProvider> timelineStoreProvider,
      Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<TransferDatabaseHelper> transferDatabaseHelperProvider,
      Provider<VideoCacheProvider> videoCacheProvider,
      Provider<CloudCoreDataCleaner> cloudCoreDataCleanerProvider) {
    return
        new ModuleDataCleaner_Factory(
            contextProvider,
            timelineStoreProvider,
            timelineItemDatabaseProvider,
            onlineStorageAccountManagerProvider,
            autoUploadManagerProvider,
            syncDatabaseHelperProvider,
            transferDatabaseHelperProvider,
            videoCacheProvider,
            cloudCoreDataCleanerProvider);
  }

  /**
   * Builds the cleaner directly from resolved objects with no provider lookup, in the same
   * positional order as get().
   */
  public static ModuleDataCleaner newInstance(
      Context context,
      TimelineStoreProvider timelineStoreProvider,
      TimelineItemDatabaseProvider timelineItemDatabaseProvider,
      OnlineStorageAccountManager onlineStorageAccountManager,
      AutoUploadManager autoUploadManager,
      SyncDatabaseHelper syncDatabaseHelper,
      TransferDatabaseHelper transferDatabaseHelper,
      VideoCacheProvider videoCacheProvider,
      CloudCoreDataCleaner cloudCoreDataCleaner) {
    return
        new ModuleDataCleaner(
            context,
            timelineStoreProvider,
            timelineItemDatabaseProvider,
            onlineStorageAccountManager,
            autoUploadManager,
            syncDatabaseHelper,
            transferDatabaseHelper,
            videoCacheProvider,
            cloudCoreDataCleaner);
  }
}
