/*
 * Runs the app's transfer paths end to end under Robolectric against the CloudServer stub that
 * CloudFromStart provides. A picker result and a share intent each lead to an upload, listed
 * resources lead to a download, and failed uploads end up in the queue's permanent or temporary
 * failure counts. Because the services work off the test thread, each test polls with start.await
 * until server content, queue counts or shown notifications reach the expected state. Storage
 * permissions are granted before each start, and stop tears the setup down after each test.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ApplicationComponent;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.webde.WebDeTargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.workers.UploadServiceStartingWorker;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import stubs.cloud.CloudServer;

/**
 * From the start: the logged-in user opens a folder in the cloud tab and picks a file of the device for upload;
 * the upload queue (BulkUploadService, started as the app starts it) sends it into the folder with its notification. The download queue (BulkDownloadService) brings it into the device's
 * downloads, and the finished download's notification opens the folder. A folder the server lacks fails at once; a
 * missed server waits for the retry.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferQueueTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private CloudFromStart start;

    @Before
    public void setUp() throws Exception {
        // The permissions are granted before CloudFromStart is built, so storage access is in
        // place from the app's start.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start = new CloudFromStart();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aPickedFileIsUploadedThroughTheQueueAndDownloadedAgain() throws Exception {
        byte[] content = "holiday notes\n".getBytes(StandardCharsets.UTF_8);
        File file = new File(context.getCacheDir(), "notes.txt");
        // The file sits in the app's cache directory and is handed over as a file Uri.
        Files.write(file.toPath(), content);

        // the user opens a folder in the cloud tab's files; the system's file picker answers with the file
        String docs = start.cloud.putFolder(CloudServer.ROOT, "Docs");
        SmartDriveFragment cloudTab = start.openCloudTab();
        // Opening the root from the drawer shows the root's list, where the test waits for the
        // Docs row.
        start.activity.findViewById(R.id.drawer_item_root).performClick();
        start.await(() -> cloudTab.getBaseResourceListFragment() != null && row(cloudTab, "Docs") != null);
        row(cloudTab, "Docs").performClick();
        // The Docs row disappears once the folder itself is open, which shows that the click took
        // effect.
        start.await(() -> row(cloudTab, "Docs") == null);
        // The picker's answer is fed directly to the list fragment's onActivityResult, with
        // RESULT_OK and the file's Uri as data.
        cloudTab.getBaseResourceListFragment().onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The server content and the finished notification are awaited together, because either
        // may arrive first.
        start.await(() -> content.length == lengthOf(start.cloud.content(docs, "notes.txt")) && shown(1343) != null);
        assertArrayEquals(content, start.cloud.content(docs, "notes.txt"));
        assertEquals(context.getString(R.string.cloud_notification_title_upload_finished),
                shown(1343).extras.getString(Notification.EXTRA_TITLE));

        // the download queue, as the list's download action starts it
        ApplicationComponent component = ComponentProvider.getApplicationComponent();
        OnlineStorageAccountManager accountManager = component.getOnlineStorageAccountManager();
        List<Resource> listed = new ArrayList<>();
        // The download needs the resource from the app's own local listing of Docs, so the test
        // waits until the uploaded file appears there exactly once.
        start.await(() -> {
            // The list is cleared on each poll, so repeated polls never pile up duplicates.
            listed.clear();
            for (Resource resource : component.getResourceHelper().getChildrenResources(docs,
                    accountManager.getSelectedAccountId(), SortOrder.NAME_ASC)) {
                if ("notes.txt".equals(resource.getName())) {
                    listed.add(resource);
                }
            }
            return listed.size() == 1;
        });
        // A fresh TransferHelper starts the download queue for the one listed resource.
        transferHelper(accountManager).startDownload(listed);

        // The download lands in a Cloud folder under the public downloads directory.
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Cloud/notes.txt");
        // The length is compared during polling as a sign that the write has finished, before the
        // bytes are read and compared.
        start.await(() -> downloaded.length() == content.length && shown(1342) != null);
        assertEquals(context.getString(R.string.cloud_notification_title_download_finished),
                shown(1342).extras.getString(Notification.EXTRA_TITLE));
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));

        // the notification opens the downloads in the device's downloads app
        ComponentName downloadsApp = new ComponentName("com.android.providers.downloads.ui", "DownloadList");
        // A downloads activity answering ACTION_VIEW_DOWNLOADS in the default category is
        // registered with the shadow package manager, so the notification's intent has an activity
        // to resolve to.
        IntentFilter viewDownloads = new IntentFilter(DownloadManager.ACTION_VIEW_DOWNLOADS);
        viewDownloads.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(downloadsApp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(downloadsApp, viewDownloads);
        // Drains the activities started earlier in the test, so the next one read is the one the
        // notification started.
        while (shadowOf(context).getNextStartedActivity() != null) {
            // earlier starts
        }
        shown(1342).contentIntent.send();
        Intent[] opened = new Intent[1];
        // An array element lets the lambda keep the started intent, because a lambda cannot assign
        // a local variable.
        start.await(() -> (opened[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, opened[0].getAction());
    }

    @Test
    public void anUploadIntoAFolderTheServerLacksFailsAtOnceAndWaitsForTheUser() throws Exception {
        ApplicationComponent component = ComponentProvider.getApplicationComponent();
        OnlineStorageAccountManager accountManager = component.getOnlineStorageAccountManager();
        TransferQueueHelper queue = component.getTransferQueueHelper();
        File file = new File(context.getCacheDir(), "lost.txt");
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        // The stub server has no folder with this id, so the upload's target is missing.
        transferHelper(accountManager).startManualUpload(new ArrayList<Source>(Source.fromUris(Collections.singletonList(Uri.fromFile(file)))),
                "gone-folder", accountManager.getSelectedAccountId());

        // not found is no passing failure: no further tries, the entry stays failed
        start.await(() -> queue.getNumberOfPermanentlyFailedUploadItems(false) == 1);
        assertEquals(0, queue.getNumberOfTemporarilyFailedUploadItems(false));
        assertTrue(start.cloud.childNames(CloudServer.ROOT).isEmpty());

        // the user's "try again" puts it back into the queue
        queue.clearErrorsAndFinishedInQueue();
        assertEquals(0, queue.getNumberOfPermanentlyFailedUploadItems(false));
        assertEquals(1, queue.getNumberOfNonFinishedUploadItems(false));
    }

    @Test
    public void aFileSharedFromAnotherAppIsUploadedIntoTheCloud() throws Exception {
        byte[] content = {7, 8, 9};
        File file = new File(context.getCacheDir(), "shared.txt");
        Files.write(file.toPath(), content);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        // the system's share sheet offers the app's share target; the user keeps the folder it shows and inserts
        ResolveInfo target = null;
        // Looks for the app's own entry among the activities that can handle the share intent; if
        // several match, the last one wins.
        for (ResolveInfo offered : context.getPackageManager().queryIntentActivities(share, 0)) {
            if (context.getPackageName().equals(offered.activityInfo.packageName)) {
                target = offered;
            }
        }
        assertEquals(WebDeTargetOperationActivity.class.getName(), target.activityInfo.name);
        // The activity is launched with the share intent aimed at the class that was found, as the
        // system would start it.
        WebDeTargetOperationActivity activity = Robolectric.buildActivity(WebDeTargetOperationActivity.class,
                share.setClassName(context, target.activityInfo.name)).setup().get();
        start.await(() -> activity.getContainerFragment() != null && activity.getContainerFragment().isResumed());
        // The insert button uploads into the folder that is shown, which the assertion below
        // expects to be the root.
        activity.findViewById(R.id.insertButton).performClick();

        start.await(() -> lengthOf(start.cloud.content(CloudServer.ROOT, "shared.txt")) == content.length);
        assertArrayEquals(content, start.cloud.content(CloudServer.ROOT, "shared.txt"));
    }

    @Test
    public void anUploadThatMissesTheServerWaitsForARetryAndIsSentOnTheNextStart() throws Exception {
        ApplicationComponent component = ComponentProvider.getApplicationComponent();
        OnlineStorageAccountManager accountManager = component.getOnlineStorageAccountManager();
        TransferQueueHelper queue = component.getTransferQueueHelper();
        File file = new File(context.getCacheDir(), "later.txt");
        Files.write(file.toPath(), new byte[]{4, 5, 6});
        // The port is taken from the end of the server's url, so the server can restart at the
        // same address the queued upload still targets.
        int port = Integer.parseInt(start.cloud.url().substring(start.cloud.url().lastIndexOf(':') + 1));
        // With the server stopped, the upload fails on the network instead of on a missing folder.
        start.cloud.stop();

        transferHelper(accountManager).startManualUpload(new ArrayList<Source>(Source.fromUris(Collections.singletonList(Uri.fromFile(file)))),
                CloudServer.ROOT, accountManager.getSelectedAccountId());

        // a network failure passes: the entry waits, and a start of the upload service is scheduled
        start.await(() -> queue.getNumberOfTemporarilyFailedUploadItems(false) == 1);
        assertEquals(0, queue.getNumberOfPermanentlyFailedUploadItems(false));
        // The temporary failure also schedules the unique UploadServiceStartingWorker work, and
        // ENQUEUED shows that a retry is pending.
        start.await(() -> retryState() == WorkInfo.State.ENQUEUED);

        start.cloud.start(port);
        // kickTransferServices starts the queue at once, without waiting for the scheduled work.
        queue.kickTransferServices();
        start.await(() -> start.cloud.childNames(CloudServer.ROOT).contains("later.txt"));
        assertArrayEquals(new byte[]{4, 5, 6}, start.cloud.content(CloudServer.ROOT, "later.txt"));
    }

    /** The state of the upload service's scheduled start, null while WorkManager holds none. */
    private WorkInfo.State retryState() {
        try {
            // get blocks until WorkManager answers; only the first info of the unique work is
            // read, and any exception is rethrown as an AssertionError that fails the test.
            List<WorkInfo> retry = WorkManager.getInstance(context).getWorkInfosForUniqueWork(UploadServiceStartingWorker.TAG).get();
            return retry.isEmpty() ? null : retry.get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The transfer helper as the cloud screens get it injected. */
    private static TransferHelper transferHelper(OnlineStorageAccountManager accountManager) {
        // Each call makes a new helper with its own single-thread executor.
        return new TransferHelper(RuntimeEnvironment.getApplication(),
                new CancellableExecutor(Executors.newSingleThreadExecutor()), accountManager);
    }

    /** The shown row of the cloud tab's list that holds the text, null if none. */
    private static View row(SmartDriveFragment cloudTab, String text) {
        BaseResourceListFragment files = cloudTab.getBaseResourceListFragment();
        // Returns null while the list fragment or its view is missing, so callers can poll it
        // inside await.
        return files == null || files.getView() == null ? null
                : ViewTexts.row(ViewTexts.firstOf(files.getView(), RecyclerView.class), text);
    }

    private static int lengthOf(byte[] content) {
        // A missing file gives -1, which never equals a real length, so await keeps waiting.
        return content == null ? -1 : content.length;
    }

    private Notification shown(int id) {
        // Reads the notification posted with no tag and the given id from the shadow
        // NotificationManager.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(null, id);
    }
}
