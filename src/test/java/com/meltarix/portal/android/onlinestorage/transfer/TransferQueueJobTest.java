package com.meltarix.portal.android.onlinestorage.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.meltarix.portal.android.onlinestorage.CloudTestHost;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ApplicationComponent;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSContentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.workers.UploadServiceStartingWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubs.cloud.CloudServer;

/**
 * Job 9: the host hands a logged-in account to the cloud module, a file from the device is uploaded
 * through the upload queue (BulkUploadService) into the cloud's root folder, and then downloaded
 * again through the download queue (BulkDownloadService) into the device's downloads; each queue
 * ends with its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferQueueJobTest {

    private final CloudServer server = new CloudServer();
    private Application context;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.start(0);
        try {
            WorkManager.initialize(context, new Configuration.Builder()
                    .setExecutor(Executors.newSingleThreadExecutor())
                    .setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        } catch (IllegalStateException alreadyInitialized) {
            // another test of this run set it up
        }
        Robolectric.buildContentProvider(RestFSContentProvider.class).create(Contract.getAuthority(context));

        // the user logs in: the host hands the account to the cloud module
        CloudTestHost.logIn(server.mobileContextEndpoint());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadsAFileThroughTheQueueAndDownloadsItAgain() throws Exception {
        ApplicationComponent component = ComponentProvider.getApplicationComponent();
        OnlineStorageAccountManager accountManager = component.getOnlineStorageAccountManager();
        AccountId accountId = accountManager.getSelectedAccountId();
        TransferHelper transferHelper = new TransferHelper(context,
                new CancellableExecutor(Executors.newSingleThreadExecutor()), accountManager);

        byte[] content = "holiday notes\n".getBytes(StandardCharsets.UTF_8);
        File file = new File(context.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), content);
        transferHelper.startManualUpload(new ArrayList<Source>(Source.fromUris(Collections.singletonList(Uri.fromFile(file)))),
                CloudServer.ROOT, accountId);

        await(() -> server.childNames(CloudServer.ROOT).contains("notes.txt") && shown(1343) != null);
        assertArrayEquals(content, server.content(CloudServer.ROOT, "notes.txt"));
        assertEquals(context.getString(R.string.cloud_notification_title_upload_finished),
                shown(1343).extras.getString(Notification.EXTRA_TITLE));

        accountManager.getAccount(accountId).getSmartDriveCommunicator().performOperation(
                new ListOperation(CloudServer.ROOT, null, ETagResolution.NONE, accountId, context.getCacheDir()));
        List<Resource> listed = new ArrayList<>();
        for (Resource resource : component.getResourceHelper().getChildrenResources(CloudServer.ROOT, accountId, SortOrder.NAME_ASC)) {
            if ("notes.txt".equals(resource.getName())) {
                listed.add(resource);
            }
        }
        assertEquals(1, listed.size());
        transferHelper.startDownload(listed);

        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Cloud/notes.txt");
        await(() -> downloaded.exists() && downloaded.length() == content.length && shown(1342) != null);
        assertEquals(context.getString(R.string.cloud_notification_title_download_finished),
                shown(1342).extras.getString(Notification.EXTRA_TITLE));
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
        assertEquals(Collections.singletonList("notes.txt"), Arrays.asList(downloaded.getParentFile().list()));
    }

    @Test
    public void anUploadIntoAFolderTheServerLacksFailsAtOnceAndWaitsForTheUser() throws Exception {
        ApplicationComponent component = ComponentProvider.getApplicationComponent();
        OnlineStorageAccountManager accountManager = component.getOnlineStorageAccountManager();
        TransferQueueHelper queue = component.getTransferQueueHelper();
        TransferHelper transferHelper = new TransferHelper(context,
                new CancellableExecutor(Executors.newSingleThreadExecutor()), accountManager);
        File file = new File(context.getCacheDir(), "lost.txt");
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        transferHelper.startManualUpload(new ArrayList<Source>(Source.fromUris(Collections.singletonList(Uri.fromFile(file)))),
                "gone-folder", accountManager.getSelectedAccountId());

        // not found is no passing failure: no further tries, the entry stays failed
        await(() -> queue.getNumberOfPermanentlyFailedUploadItems(false) == 1);
        assertEquals(0, queue.getNumberOfTemporarilyFailedUploadItems(false));
        assertTrue(server.childNames(CloudServer.ROOT).isEmpty());

        // the user's "try again" puts it back into the queue
        queue.clearErrorsAndFinishedInQueue();
        assertEquals(0, queue.getNumberOfPermanentlyFailedUploadItems(false));
        assertEquals(1, queue.getNumberOfNonFinishedUploadItems(false));
    }

    @Test
    public void anUploadThatMissesTheServerWaitsForARetryAndIsSentOnTheNextStart() throws Exception {
        ApplicationComponent component = ComponentProvider.getApplicationComponent();
        OnlineStorageAccountManager accountManager = component.getOnlineStorageAccountManager();
        TransferQueueHelper queue = component.getTransferQueueHelper();
        TransferHelper transferHelper = new TransferHelper(context,
                new CancellableExecutor(Executors.newSingleThreadExecutor()), accountManager);
        File file = new File(context.getCacheDir(), "later.txt");
        Files.write(file.toPath(), new byte[]{4, 5, 6});
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();

        transferHelper.startManualUpload(new ArrayList<Source>(Source.fromUris(Collections.singletonList(Uri.fromFile(file)))),
                CloudServer.ROOT, accountManager.getSelectedAccountId());

        // a network failure passes: the entry waits, and a start of the upload service is scheduled
        await(() -> queue.getNumberOfTemporarilyFailedUploadItems(false) == 1);
        assertEquals(0, queue.getNumberOfPermanentlyFailedUploadItems(false));
        List<WorkInfo> retry = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(UploadServiceStartingWorker.TAG).get();
        assertEquals(WorkInfo.State.ENQUEUED, retry.get(0).getState());

        server.start(port);
        queue.kickTransferServices();
        await(() -> server.childNames(CloudServer.ROOT).contains("later.txt"));
        assertArrayEquals(new byte[]{4, 5, 6}, server.content(CloudServer.ROOT, "later.txt"));
    }

    private Notification shown(int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(null, id);
    }

    /**
     * Runs the main looper and every service the program starts until the condition holds.
     */
    private void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(context).getNextStartedService()) != null) {
                // a started service gets each further start as a command, as on a device
                ServiceController<? extends Service> service = services.get(started.getComponent().getClassName());
                if (service == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                    service = Robolectric.buildService(type, started).create();
                    services.put(started.getComponent().getClassName(), service);
                } else {
                    service.withIntent(started);
                }
                service.startCommand(0, ++startId);
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}
