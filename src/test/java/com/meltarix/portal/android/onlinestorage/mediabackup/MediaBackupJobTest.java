/*
 * Runs auto upload end to end under Robolectric: the screens from the cloud tab to the auto upload
 * settings, the backup folder choice, the job JobScheduler holds for media store changes, and the
 * server that receives the files. takePhoto plays the camera app by writing a file and then its
 * MediaStore row, while pendingBackupJob and startBackupJob play the system by finding the app's
 * pending job and starting its service with parameters built by reflection. State is shared
 * through the CloudFromStart instance, whose server find searches, and through the sync database
 * that counts enabled backup folders. The tests destroy the settings screen before looking for the
 * pending job.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.MediaStore;

import androidx.preference.SwitchPreference;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsActivity;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import stubs.cloud.CloudServer;
import stubs.providers.MediaStoreProvider;

/**
 * The user opens the auto upload settings from the cloud tab's settings and switches auto upload on; the camera folder is chosen for backup and the user adds
 * the screenshots in the folder choice; the app schedules its content-triggered job on the media store (API 24+; the
 * older MediaBackupService observer is not started there), and a screenshot taken afterwards is uploaded by that job
 * into the cloud's backup folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaBackupJobTest {

    /**
     * Created in setUp and stopped in tearDown; every test uses it to open the cloud tab, to wait
     * on conditions and to reach its server.
     */
    private CloudFromStart start;
    /**
     * The server of start; the tests read uploaded files from it by folder id and name.
     */
    private CloudServer server;
    private Application context;
    /**
     * Local folders whose rows carry them as media store buckets; both are made in setUp so
     * takePhoto can write into them.
     */
    private File camera;
    private File screenshots;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so code that checks these permissions finds them held.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // at home on Wi-Fi: photos are backed up over Wi-Fi only unless the user allows mobile data
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Registers MediaStoreProvider under the media store authority, so the inserts in
        // takePhoto and the app's queries on MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart();
        server = start.cloud;
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns false when the folder already exists, so isDirectory keeps the assertion
        // from failing on a folder that is already there.
        assertTrue(camera.mkdirs() || camera.isDirectory());
        screenshots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        assertTrue(screenshots.mkdirs() || screenshots.isDirectory());
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so start is always stopped.
        start.stop();
    }

    @Test
    public void aPhotoTakenAfterAutoUploadIsSwitchedOnIsUploadedIntoTheBackupFolder() throws Exception {
        // Both files and their rows exist before auto upload is switched on; Screenshot_1 gives
        // the Screenshots folder a row in the folder choice below.
        takePhoto(camera, "IMG_1.jpg", new byte[]{1, 2, 3});
        takePhoto(screenshots, "Screenshot_1.png", new byte[]{1});

        ActivityController<AutouploadPreferencesActivity> settingsScreen = openAutoUploadSettings();
        AutouploadPreferencesActivity settings = settingsScreen.get();
        AutouploadPreferenceFragment screen = (AutouploadPreferenceFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(AutouploadPreferenceFragment.TAG);
        SwitchPreference autoUpload = screen.findPreference("autoupload_enabled");
        // Toggles the switch as a tap would, which runs its change listener; the await then needs
        // both the manager's flag and exactly one enabled backup folder.
        autoUpload.performClick();
        // Only syncDatabaseHelper of this MediaUploader is used; the lambdas below call
        // countEnabledBackupFolders each time they run, so they see rows written after this line.
        SyncDatabaseHelper folders = new MediaUploader().syncDatabaseHelper;
        start.await(() -> ComponentProvider.getApplicationComponent().getAutoUploadManager().isAutoUploadEnabled()
                && folders.countEnabledBackupFolders() == 1);

        // the camera folder is chosen; the user adds the screenshots in the folder choice
        screen.findPreference("autoupload_backupfolder").performClick();
        // The preference click only asks to start BackupFolderListActivity; the test builds that
        // activity itself from the intent recorded on the settings activity's shadow.
        ActivityController<BackupFolderListActivity> choiceScreen = Robolectric.buildActivity(BackupFolderListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        // The test waits for the Screenshots row to appear rather than checking right after setup,
        // and only then asserts that the empty text is hidden.
        start.await(() -> ViewTexts.row(choiceScreen.get().findViewById(R.id.backup_folder_list), "Screenshots") != null);
        assertFalse(choiceScreen.get().findViewById(R.id.backup_folder_empty_text).isShown());
        // Taps the row's used-for-backup control; the await below then expects Screenshots as the
        // second enabled backup folder.
        ViewTexts.row(choiceScreen.get().findViewById(R.id.backup_folder_list), "Screenshots")
                .findViewById(R.id.backup_folder_is_used_for_backup).performClick();
        // The choice screen is closed before the count is awaited; the count comes from the sync
        // database, not from the screen.
        choiceScreen.pause().stop().destroy();
        start.await(() -> folders.countEnabledBackupFolders() == 2);

        // the user leaves the settings, which applies them: from API 24 the app watches the media store through a
        // content-triggered job (below, through a service)
        settingsScreen.pause().stop().destroy();
        // pendingBackupJob returns null while the app has no matching job, so assertNotNull checks
        // that leaving the settings scheduled one.
        JobInfo backupJob = pendingBackupJob();
        assertNotNull(backupJob);
        byte[] photo = {4, 5, 6, 7};
        // Screenshot_2 is written only after the job is pending; the test then looks for exactly
        // this file on the server.
        takePhoto(screenshots, "Screenshot_2.png", photo);

        // the system runs the job for the change of its trigger URI
        ServiceController<MediaContentObserverJobService> jobService = startBackupJob(backupJob);
        // find searches the whole server tree, so the test learns which folder the upload landed
        // in instead of assuming its id; that folder must not be the root.
        start.await(() -> find(CloudServer.ROOT, "Screenshot_2.png") != null);
        String backupFolder = find(CloudServer.ROOT, "Screenshot_2.png");
        assertNotEquals(CloudServer.ROOT, backupFolder);
        assertArrayEquals(photo, server.content(backupFolder, "Screenshot_2.png"));
        // The service reports the end of its job itself, which the test waits for after the upload
        // is seen.
        start.await(() -> shadowOf(jobService.get()).getIsJobFinished());
    }

    @Test
    public void aPhotoListedBeforeItsFileIsWrittenIsBackedUpOnceItIs() throws Exception {
        // IMG_0 is taken before auto upload is on; its arrival on the server after the settings
        // are left shows the first backup has run before the job is exercised.
        takePhoto(camera, "IMG_0.jpg", new byte[]{9});
        // auto upload is switched on in its settings, which the user then leaves; the photo there is backed up
        ActivityController<AutouploadPreferencesActivity> settingsScreen = openAutoUploadSettings();
        ((AutouploadPreferenceFragment) settingsScreen.get().getSupportFragmentManager().findFragmentByTag(AutouploadPreferenceFragment.TAG))
                .findPreference("autoupload_enabled").performClick();
        SyncDatabaseHelper folders = new MediaUploader().syncDatabaseHelper;
        start.await(() -> folders.countEnabledBackupFolders() == 1);
        settingsScreen.pause().stop().destroy();
        start.await(() -> find(CloudServer.ROOT, "IMG_0.jpg") != null);

        // the camera app lists a photo before it has written its file, then takes another one
        takePhoto(camera, "IMG_1.jpg", new byte[0]);
        // IMG_1 has a row but an empty file, while IMG_2 is complete; the first job run sees both
        // rows.
        takePhoto(camera, "IMG_2.jpg", new byte[]{2});
        runBackupJob();
        // once the file is written, the next backup takes it
        Files.write(new File(camera, "IMG_1.jpg").toPath(), new byte[]{1});
        // The second run starts only after IMG_1's bytes are written; the final assertion needs
        // the server's IMG_1 to hold exactly that one byte, not the empty content of the first
        // run.
        runBackupJob();
        start.await(() -> find(CloudServer.ROOT, "IMG_1.jpg") != null);
        assertArrayEquals(new byte[]{1}, server.content(find(CloudServer.ROOT, "IMG_1.jpg"), "IMG_1.jpg"));
    }

    /** Launcher → the cloud tab's drawer → the settings → their auto upload row → its settings. */
    private ActivityController<AutouploadPreferencesActivity> openAutoUploadSettings() {
        // openCloudTab gives a fragment whose activity hosts the drawer; requireActivity throws if
        // the fragment is not attached.
        android.app.Activity host = start.openCloudTab().requireActivity();
        host.findViewById(R.id.drawer_item_settings).performClick();
        // Each screen is only requested by an intent, so every step builds the next activity from
        // the intent the previous one recorded as started.
        SettingsActivity settingsList = Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Idles the main looper so work posted during the setup of SettingsActivity has run before
        // its list is searched for the auto upload row.
        shadowOf(Looper.getMainLooper()).idle();
        ViewTexts.row(settingsList.findViewById(R.id.list_settings), settingsList.getString(R.string.cloud_settings_autoupload_upload_title)).performClick();
        // Returns the controller, not the activity, so callers can pause, stop and destroy the
        // screen to leave it.
        return Robolectric.buildActivity(AutouploadPreferencesActivity.class, shadowOf(settingsList).getNextStartedActivity()).setup();
    }

    /** The pending job that the app has the system run for changes of the media store, null while there is none. */
    private JobInfo pendingBackupJob() {
        JobInfo backupJob = null;
        // Scans every pending job of the app; a job without trigger URIs gets an empty array, so
        // only content-triggered jobs are inspected.
        for (JobInfo job : context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            for (JobInfo.TriggerContentUri trigger : job.getTriggerContentUris() == null ? new JobInfo.TriggerContentUri[0]
                    : job.getTriggerContentUris()) {
                // Matches on the external video URI; if several jobs match, the last one scanned
                // is kept because the loop keeps assigning.
                if (trigger.getUri().equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                    backupJob = job;
                }
            }
        }
        return backupJob;
    }

    /** The system starts the backup job for a change of the images in the media store. */
    private ServiceController<MediaContentObserverJobService> startBackupJob(JobInfo backupJob) throws Exception {
        ServiceController<MediaContentObserverJobService> jobService = Robolectric.buildService(MediaContentObserverJobService.class).create();
        // JobParameters is not meant to be built by apps, so the test reaches its constructor by
        // reflection, passing the job's id and extras, the images content URI as triggered URI and
        // the media store authority; getConstructor throws NoSuchMethodException if the running
        // platform's constructor takes other parameter types.
        JobParameters params = JobParameters.class.getConstructor(IBinder.class, String.class, int.class, PersistableBundle.class,
                Bundle.class, ClipData.class, int.class, boolean.class, boolean.class, boolean.class, Uri[].class, String[].class,
                Network.class).newInstance(null, null, backupJob.getId(), backupJob.getExtras(), null, null, 0, false, false, false,
                new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI}, new String[]{MediaStore.AUTHORITY}, null);
        // onStartJob returning true means the job keeps working after the call returns and reports
        // its end itself, which callers wait for through the shadow's finished flag.
        assertTrue(jobService.get().onStartJob(params));
        return jobService;
    }

    /** The system runs the backup job, until the job finishes. */
    private void runBackupJob() throws Exception {
        ServiceController<MediaContentObserverJobService> jobService = startBackupJob(pendingBackupJob());
        start.await(() -> shadowOf(jobService.get()).getIsJobFinished());
    }

    /** The camera app's part: the photo's file, then its row in the media store. */
    private void takePhoto(File folder, String name, byte[] content) throws Exception {
        // The file is written before the row is inserted; an empty array gives a row whose file
        // holds no bytes.
        File file = new File(folder, name);
        Files.write(file.toPath(), content);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // The bucket id is the hash of the lowercased folder path, so all rows from one folder
        // share an id.
        row.put(MediaStore.MediaColumns.BUCKET_ID, (long) folder.getAbsolutePath().toLowerCase().hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder.getName());
        // DATE_TAKEN is the insert time in milliseconds, so later photos carry later values.
        row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The id of the server folder (below the given one) holding a file of this name, or null. */
    private String find(String folderId, String name) {
        // Depth first: a name match at this level returns before any subfolder is searched, and
        // the first hit in childNames order wins when several folders hold the name.
        for (String child : server.childNames(folderId)) {
            if (child.equals(name)) {
                return folderId;
            }
            // Recurses into every child, files included; a child with no hit below it lets the
            // loop go on to the next one.
            String below = find(server.childId(folderId, child), name);
            if (below != null) {
                return below;
            }
        }
        // null when neither this folder nor any below it holds the name, which the awaits above
        // treat as not yet uploaded.
        return null;
    }
}
