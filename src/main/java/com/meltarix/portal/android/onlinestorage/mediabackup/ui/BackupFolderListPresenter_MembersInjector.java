/*
 * Fills the five injected fields of BackupFolderListPresenter for Dagger. injectMembers takes one
 * object from each provider in turn and writes it through a matching static helper. The helpers
 * assign the presenter's package-visible fields directly and can also be called on their own with
 * instances already at hand, for example to set a single dependency without touching the others.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupFolderListPresenter_MembersInjector implements MembersInjector<BackupFolderListPresenter> {
  /**
   * Like the other four providers, this one is stored once in the constructor and only queried
   * inside injectMembers.
   */
  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider;

  private final Provider<BackupFolderListFinishedEventBus> eventBusProvider;

  /**
   * The constructor only stores the providers. No dependency is fetched or created until
   * injectMembers runs.
   */
  public BackupFolderListPresenter_MembersInjector(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider,
      Provider<BackupFolderListFinishedEventBus> eventBusProvider) {
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.backupFolderHelperToolsProvider = backupFolderHelperToolsProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Static entry point that takes the same five providers in the same order as the constructor.
   */
  public static MembersInjector<BackupFolderListPresenter> create(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider,
      Provider<BackupFolderListFinishedEventBus> eventBusProvider) {
    return new BackupFolderListPresenter_MembersInjector(syncDatabaseHelperProvider, autoUploadManagerProvider, rxCommandExecutorProvider, backupFolderHelperToolsProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(BackupFolderListPresenter instance) {
    // Each get() happens at injection time. Whether it yields a shared or a fresh object depends
    // on the binding behind that provider.
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectBackupFolderHelperTools(instance, backupFolderHelperToolsProvider.get());
    // Assignment order does not affect the presenter, which reads none of these fields until after
    // its constructor's inject call has returned.
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectSyncDatabaseHelper(BackupFolderListPresenter instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    // A direct field write, which requires the presenter's field to stay visible within this
    // package; the same applies to each helper below.
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectAutoUploadManager(BackupFolderListPresenter instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectRxCommandExecutor(BackupFolderListPresenter instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectBackupFolderHelperTools(BackupFolderListPresenter instance,
      BackupFolderHelperTools backupFolderHelperTools) {
    instance.backupFolderHelperTools = backupFolderHelperTools;
  }

  public static void injectEventBus(BackupFolderListPresenter instance,
      BackupFolderListFinishedEventBus eventBus) {
    // The event bus set here is the one the presenter posts to on every finish call.
    instance.eventBus = eventBus;
  }
}
