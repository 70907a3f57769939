/*
 * Fills the injectable fields of an AutoUploadLoginWizardStep after the object already exists. The
 * injector keeps six providers. injectMembers reads each one and passes its value to a matching
 * static inject method, which writes one field of the instance. Those static methods assign the
 * fields directly, so the step's fields must stay non-private and keep their names and types for
 * this class to compile. Code that relies on these six fields being set here needs the step to
 * have gone through injectMembers first.
 */
package com.meltarix.portal.android.onlinestorage.advertising.loginwizard;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListFinishedEventBus;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutoUploadEnabler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoUploadLoginWizardStep_MembersInjector implements MembersInjector<AutoUploadLoginWizardStep> {
  /**
   * The six providers are held unresolved. None is read until injectMembers runs, and each
   * injection reads all six again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<BackupFolderListFinishedEventBus> backupFolderListFinishedEventBusProvider;

  private final Provider<AutoUploadEnabler> autoUploadEnablerProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public AutoUploadLoginWizardStep_MembersInjector(Provider<Context> contextProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<BackupFolderListFinishedEventBus> backupFolderListFinishedEventBusProvider,
      Provider<AutoUploadEnabler> autoUploadEnablerProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider, Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.backupFolderListFinishedEventBusProvider = backupFolderListFinishedEventBusProvider;
    this.autoUploadEnablerProvider = autoUploadEnablerProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers and not on the static helpers.
   */
  public static MembersInjector<AutoUploadLoginWizardStep> create(
      Provider<Context> contextProvider, Provider<SystemPermission> systemPermissionProvider,
      Provider<BackupFolderListFinishedEventBus> backupFolderListFinishedEventBusProvider,
      Provider<AutoUploadEnabler> autoUploadEnablerProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider, Provider<Tracker> trackerProvider) {
    return new AutoUploadLoginWizardStep_MembersInjector(contextProvider, systemPermissionProvider, backupFolderListFinishedEventBusProvider, autoUploadEnablerProvider, autoUploadManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(AutoUploadLoginWizardStep instance) {
    // Fields are set one at a time in this order: context, systemPermission, backup event bus,
    // enabler, manager, tracker. If a provider throws partway, the earlier fields stay assigned
    // and the later ones are left as they were.
    injectContext(instance, contextProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectBackupFolderListFinishedEventBus(instance, backupFolderListFinishedEventBusProvider.get());
    injectAutoUploadEnabler(instance, autoUploadEnablerProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * The static inject methods let code that already holds a value set a single field without going
   * through the providers. Each one does only the assignment, with no null check.
   */
  public static void injectContext(AutoUploadLoginWizardStep instance, Context context) {
    instance.context = context;
  }

  public static void injectSystemPermission(AutoUploadLoginWizardStep instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectBackupFolderListFinishedEventBus(AutoUploadLoginWizardStep instance,
      BackupFolderListFinishedEventBus backupFolderListFinishedEventBus) {
    instance.backupFolderListFinishedEventBus = backupFolderListFinishedEventBus;
  }

  public static void injectAutoUploadEnabler(AutoUploadLoginWizardStep instance,
      AutoUploadEnabler autoUploadEnabler) {
    instance.autoUploadEnabler = autoUploadEnabler;
  }

  public static void injectAutoUploadManager(AutoUploadLoginWizardStep instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectTracker(AutoUploadLoginWizardStep instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
