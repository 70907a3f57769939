/*
 * Fills the four injectable fields of OnModuleAppUpdateReceiver, which asks its application
 * component to inject it at the start of onReceive, before the migration and announcement code
 * read those fields. injectMembers resolves the four providers in order and assigns each result
 * through a static inject method. Those static methods write the package-visible fields directly
 * and can also be called one at a time.
 */
package com.meltarix.portal.android.onlinestorage.receiver;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnModuleAppUpdateReceiver_MembersInjector implements MembersInjector<OnModuleAppUpdateReceiver> {
  /**
   * Supplies the SharedPreferences the receiver checks for its subfolder migration flag; the flag
   * defaults to true when absent, so the migration runs once and is then stored as false.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<CameraFolderDetector> cameraFolderDetectorProvider;

  private final Provider<PushAnnouncement> pushAnnouncementProvider;

  public OnModuleAppUpdateReceiver_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CameraFolderDetector> cameraFolderDetectorProvider,
      Provider<PushAnnouncement> pushAnnouncementProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.cameraFolderDetectorProvider = cameraFolderDetectorProvider;
    this.pushAnnouncementProvider = pushAnnouncementProvider;
  }

  public static MembersInjector<OnModuleAppUpdateReceiver> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CameraFolderDetector> cameraFolderDetectorProvider,
      Provider<PushAnnouncement> pushAnnouncementProvider) {
    return new OnModuleAppUpdateReceiver_MembersInjector(sharedPreferencesProvider, syncDatabaseHelperProvider, cameraFolderDetectorProvider, pushAnnouncementProvider);
  }

  @Override
  public void injectMembers(OnModuleAppUpdateReceiver instance) {
    // Fields are set one after another; if a later provider throws, the fields already assigned
    // stay set and the rest keep their previous values.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectCameraFolderDetector(instance, cameraFolderDetectorProvider.get());
    injectPushAnnouncement(instance, pushAnnouncementProvider.get());
  }

  public static void injectSharedPreferences(OnModuleAppUpdateReceiver instance,
      SharedPreferences sharedPreferences) {
    // A direct assignment works only because the receiver's field has no private modifier and both
    // classes share a package.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSyncDatabaseHelper(OnModuleAppUpdateReceiver instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectCameraFolderDetector(OnModuleAppUpdateReceiver instance,
      CameraFolderDetector cameraFolderDetector) {
    instance.cameraFolderDetector = cameraFolderDetector;
  }

  public static void injectPushAnnouncement(OnModuleAppUpdateReceiver instance,
      PushAnnouncement pushAnnouncement) {
    instance.pushAnnouncement = pushAnnouncement;
  }
}
