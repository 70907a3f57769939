package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meltarix.portal.android.onlinestorage.CloudTestHost;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSContentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * Job 8: the logged-in user opens the cloud tab of the app's main screen, which syncs the cloud's root folder with the server (through the queue worker service) and lists what
 * the server holds there.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceBrowserTest {

    private final CloudServer server = new CloudServer();

    @Before
    public void setUp() throws Exception {
        Robolectric.buildContentProvider(RestFSContentProvider.class).create(Contract.getAuthority(RuntimeEnvironment.getApplication()));
        server.start(0);
        CloudTestHost.logIn(server.mobileContextEndpoint());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCloudTabShowsTheRootFolder() throws Exception {
        server.putFile(CloudServer.ROOT, "Notes.txt", "hello".getBytes());
        server.putFile(CloudServer.ROOT, "Holiday.jpg", new byte[]{1});

        SmartDriveFragment cloudTab = CloudTestHost.openCloudTab();
        // a fresh install opens on the photos; the user picks the files in the drawer
        cloudTab.switchFragment(SmartDriveFragment.SECTION_ROOT);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 50 && !(shown.contains("Notes.txt") && shown.contains("Holiday.jpg")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            shown.clear();
            BaseResourceListFragment files = cloudTab.getBaseResourceListFragment();
            for (Resource resource : files == null ? new ArrayList<Resource>() : files.getAdapter().getItems()) {
                shown.add(resource.getName());
            }
        }
        assertTrue(cloudTab.getCurrentActiveFragment() + " " + shown, shown.contains("Notes.txt") && shown.contains("Holiday.jpg"));
    }

    /** Runs the services the screen started, as the system would. */
    private static void runStartedServices() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (QueueWorkerService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(QueueWorkerService.class, started).create().startCommand(0, 1);
            }
        }
    }
}
