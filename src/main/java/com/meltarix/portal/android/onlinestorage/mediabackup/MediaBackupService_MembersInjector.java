/*
 * Dagger members injector for MediaBackupService. It holds one provider for each @Inject field,
 * which are the advertising content observer, the media observer executor and the backup folder
 * helper tools. injectMembers pulls a fresh value from each provider and assigns the fields in
 * that order through the static helpers, which write the package-visible fields directly.
 * MediaBackupService.onCreate calls this injection through the application component before it
 * constructs its MediaObserver.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.AutoBackupAdvertisingContentObserver;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObserverExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaBackupService_MembersInjector implements MembersInjector<MediaBackupService> {
  private final Provider<AutoBackupAdvertisingContentObserver> autoBackupAdvertisingContentObserverProvider;

  private final Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

  private final Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider;

  public MediaBackupService_MembersInjector(
      Provider<AutoBackupAdvertisingContentObserver> autoBackupAdvertisingContentObserverProvider,
      Provider<MediaObserverExecutor> mediaObserverExecutorProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider) {
    this.autoBackupAdvertisingContentObserverProvider = autoBackupAdvertisingContentObserverProvider;
    this.mediaObserverExecutorProvider = mediaObserverExecutorProvider;
    this.backupFolderHelperToolsProvider = backupFolderHelperToolsProvider;
  }

  public static MembersInjector<MediaBackupService> create(
      Provider<AutoBackupAdvertisingContentObserver> autoBackupAdvertisingContentObserverProvider,
      Provider<MediaObserverExecutor> mediaObserverExecutorProvider,
      Provider<BackupFolderHelperTools> backupFolderHelperToolsProvider) {
    return new MediaBackupService_MembersInjector(autoBackupAdvertisingContentObserverProvider, mediaObserverExecutorProvider, backupFolderHelperToolsProvider);
  }

  @Override
  public void injectMembers(MediaBackupService instance) {
    // All three fields must be set before onCreate continues, since MediaObserver is built from
    // the executor and the helper tools.
    injectAutoBackupAdvertisingContentObserver(instance, autoBackupAdvertisingContentObserverProvider.get());
    injectMediaObserverExecutor(instance, mediaObserverExecutorProvider.get());
    injectBackupFolderHelperTools(instance, backupFolderHelperToolsProvider.get());
  }

  /**
   * These static setters let component code assign a single field from a value it already holds,
   * without going through the providers.
   */
  public static void injectAutoBackupAdvertisingContentObserver(MediaBackupService instance, AutoBackupAdvertisingContentObserver autoBackupAdvertisingContentObserver) {
    instance.autoBackupAdvertisingContentObserver = autoBackupAdvertisingContentObserver;
  }

  public static void injectMediaObserverExecutor(MediaBackupService instance, MediaObserverExecutor mediaObserverExecutor) {
    instance.mediaObserverExecutor = mediaObserverExecutor;
  }

  public static void injectBackupFolderHelperTools(MediaBackupService instance, BackupFolderHelperTools backupFolderHelperTools) {
    instance.backupFolderHelperTools = backupFolderHelperTools;
  }
}
