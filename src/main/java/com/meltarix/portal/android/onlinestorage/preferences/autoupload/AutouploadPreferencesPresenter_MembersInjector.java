/*
 * Fills the nine @Inject fields of AutouploadPreferencesPresenter for Dagger: it keeps one
 * Provider per dependency, and injectMembers asks each provider for a value and writes it into the
 * matching package-private field through the static inject methods. The presenter reads
 * autoUploadEnabler right after its own injection call, so every field has to be assigned by then.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Provider fields follow the presenter's field names with a Provider suffix;
 * backupInitializerProvider supplies BackupFolderHelperTools.
 */
public final class AutouploadPreferencesPresenter_MembersInjector implements MembersInjector<AutouploadPreferencesPresenter> {
  private final Provider<AutoUploadManager> managerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<AutoUploadEnabler> autoUploadEnablerProvider;

  private final Provider<BackupFolderHelperTools> backupInitializerProvider;

  private final Provider<LocalPclEnqueuer> localPclEnqueuerProvider;

  /**
   * Only stores the providers; no dependency is requested until injectMembers runs.
   */
  public AutouploadPreferencesPresenter_MembersInjector(
      Provider<AutoUploadManager> managerProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<AutoUploadEnabler> autoUploadEnablerProvider,
      Provider<BackupFolderHelperTools> backupInitializerProvider,
      Provider<LocalPclEnqueuer> localPclEnqueuerProvider) {
    this.managerProvider = managerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.trackerProvider = trackerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.contextProvider = contextProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.autoUploadEnablerProvider = autoUploadEnablerProvider;
    this.backupInitializerProvider = backupInitializerProvider;
    this.localPclEnqueuerProvider = localPclEnqueuerProvider;
  }

  /**
   * Static factory taking the same providers in the same order as the constructor; because every
   * Provider has a distinct type argument, passing them in the wrong order fails to compile rather
   * than wiring the wrong dependency.
   */
  public static MembersInjector<AutouploadPreferencesPresenter> create(
      Provider<AutoUploadManager> managerProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Context> contextProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<AutoUploadEnabler> autoUploadEnablerProvider,
      Provider<BackupFolderHelperTools> backupInitializerProvider,
      Provider<LocalPclEnqueuer> localPclEnqueuerProvider) {
    return new AutouploadPreferencesPresenter_MembersInjector(managerProvider, systemPermissionProvider, trackerProvider, onlineStorageAccountManagerProvider, contextProvider, rxCommandExecutorProvider, autoUploadEnablerProvider, backupInitializerProvider, localPclEnqueuerProvider);
  }

  /**
   * Calls get on each of the nine providers once per injection, in field declaration order, and
   * assigns the result unchecked, so a provider that yields null leaves that field null.
   */
  @Override
  public void injectMembers(AutouploadPreferencesPresenter instance) {
    injectManager(instance, managerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectAutoUploadEnabler(instance, autoUploadEnablerProvider.get());
    injectBackupInitializer(instance, backupInitializerProvider.get());
    injectLocalPclEnqueuer(instance, localPclEnqueuerProvider.get());
  }

  /**
   * Each static injector writes one field directly; this only compiles from the same package,
   * since the presenter's fields are package-private.
   */
  public static void injectManager(AutouploadPreferencesPresenter instance,
      AutoUploadManager manager) {
    instance.manager = manager;
  }

  public static void injectSystemPermission(AutouploadPreferencesPresenter instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectTracker(AutouploadPreferencesPresenter instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectOnlineStorageAccountManager(AutouploadPreferencesPresenter instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * setAccountUI uses this context to format the quota text.
   */
  public static void injectContext(AutouploadPreferencesPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectRxCommandExecutor(AutouploadPreferencesPresenter instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * The enabler set here is the one the presenter's constructor initializes with itself right
   * after injection.
   */
  public static void injectAutoUploadEnabler(AutouploadPreferencesPresenter instance,
      AutoUploadEnabler autoUploadEnabler) {
    instance.autoUploadEnabler = autoUploadEnabler;
  }

  /**
   * The presenter's backupInitializer is the object createSyncFoldersTask uses to sync folders and
   * count them.
   */
  public static void injectBackupInitializer(AutouploadPreferencesPresenter instance,
      BackupFolderHelperTools backupInitializer) {
    instance.backupInitializer = backupInitializer;
  }

  /**
   * The presenter uses localPclEnqueuer only after auto-upload is enabled, off the main thread.
   */
  public static void injectLocalPclEnqueuer(AutouploadPreferencesPresenter instance,
      LocalPclEnqueuer localPclEnqueuer) {
    instance.localPclEnqueuer = localPclEnqueuer;
  }
}
