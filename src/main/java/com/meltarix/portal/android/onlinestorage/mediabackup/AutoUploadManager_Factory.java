/*
 * A Dagger Factory that builds AutoUploadManager from twelve providers, one per constructor
 * parameter. The providers are stored at construction and resolved only when get() runs, so
 * building the factory creates no dependency. get() resolves all twelve and passes them
 * positionally to newInstance, which calls the injected constructor. Each call to get() constructs
 * a new AutoUploadManager; the factory itself keeps no instance. create() is the static way to
 * build the factory, and newInstance() builds a manager from objects that are already resolved.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoUploadManager_Factory implements Factory<AutoUploadManager> {
  /**
   * Each provider field matches one AutoUploadManager constructor parameter by type. All twelve
   * types differ, so putting the arguments in the wrong order fails to compile rather than wiring
   * the wrong object.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TrackerStore> trackerStoreProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<AutoUploadStore> autoUploadStoreProvider;

  private final Provider<CurrentTime> currentTimeProvider;

  private final Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider;

  private final Provider<AutobackupConfig> autobackupConfigProvider;

  /**
   * Feeds the constructor parameter spelled autoUploadResumingWorkerEnququer; the two names differ
   * in spelling but carry the same dependency.
   */
  private final Provider<AutoUploadResumingWorker.Enqueuer> autoUploadResumingWorkerEnqueuerProvider;

  /**
   * Stores the providers without calling them; none is resolved until get() runs.
   */
  public AutoUploadManager_Factory(Provider<Context> contextProvider,
      Provider<TrackerStore> trackerStoreProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<AutoUploadStore> autoUploadStoreProvider,
      Provider<CurrentTime> currentTimeProvider,
      Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider,
      Provider<AutobackupConfig> autobackupConfigProvider,
      Provider<AutoUploadResumingWorker.Enqueuer> autoUploadResumingWorkerEnqueuerProvider) {
    this.contextProvider = contextProvider;
    this.trackerStoreProvider = trackerStoreProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.autoBackupAdvertisingPreferencesProvider = autoBackupAdvertisingPreferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.autoUploadStoreProvider = autoUploadStoreProvider;
    this.currentTimeProvider = currentTimeProvider;
    this.mediaObservingServiceControllerProvider = mediaObservingServiceControllerProvider;
    this.autobackupConfigProvider = autobackupConfigProvider;
    this.autoUploadResumingWorkerEnqueuerProvider = autoUploadResumingWorkerEnqueuerProvider;
  }

  @Override
  public AutoUploadManager get() {
    // Resolves the providers in constructor order on every call. If a provider throws,
    // construction stops before the manager exists. The manager receives whatever each provider
    // hands back at that moment.
    return newInstance(contextProvider.get(), trackerStoreProvider.get(), onlineStorageAccountManagerProvider.get(), syncDatabaseHelperProvider.get(), autoBackupAdvertisingPreferencesProvider.get(), rxCommandExecutorProvider.get(), transferQueueHelperProvider.get(), autoUploadStoreProvider.get(), currentTimeProvider.get(), mediaObservingServiceControllerProvider.get(), autobackupConfigProvider.get(), autoUploadResumingWorkerEnqueuerProvider.get());
  }

  /**
   * Same as calling the constructor, taking the same twelve providers in the same order.
   */
  public static AutoUploadManager_Factory create(Provider<Context> contextProvider,
      Provider<TrackerStore> trackerStoreProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<AutoUploadStore> autoUploadStoreProvider,
      Provider<CurrentTime> currentTimeProvider,
      Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider,
      Provider<AutobackupConfig> autobackupConfigProvider,
      Provider<AutoUploadResumingWorker.Enqueuer> autoUploadResumingWorkerEnqueuerProvider) {
    return new AutoUploadManager_Factory(contextProvider, trackerStoreProvider, onlineStorageAccountManagerProvider, syncDatabaseHelperProvider, autoBackupAdvertisingPreferencesProvider, rxCommandExecutorProvider, transferQueueHelperProvider, autoUploadStoreProvider, currentTimeProvider, mediaObservingServiceControllerProvider, autobackupConfigProvider, autoUploadResumingWorkerEnqueuerProvider);
  }

  public static AutoUploadManager newInstance(Context context, TrackerStore trackerStore,
      OnlineStorageAccountManager onlineStorageAccountManager,
      SyncDatabaseHelper syncDatabaseHelper,
      AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences,
      RxCommandExecutor rxCommandExecutor, TransferQueueHelper transferQueueHelper,
      AutoUploadStore autoUploadStore, CurrentTime currentTime,
      MediaObservingServiceController mediaObservingServiceController,
      AutobackupConfig autobackupConfig,
      AutoUploadResumingWorker.Enqueuer autoUploadResumingWorkerEnququer) {
    return new AutoUploadManager(context, trackerStore, onlineStorageAccountManager, syncDatabaseHelper, autoBackupAdvertisingPreferences, rxCommandExecutor, transferQueueHelper, autoUploadStore, currentTime, mediaObservingServiceController, autobackupConfig, autoUploadResumingWorkerEnququer);
  }
}
