package com.meltarix.portal.android.onlinestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.cloud.CloudServer;

/**
 * Job 8 from the start: the user logs in through the mail app, the host hands the account to the cloud module, which
 * finds the cloud through the account's own mobile context; the cloud tab lists the root folder the server holds and
 * its drawer shows the quota of the server's user info. Job 13's background work: the tab's usage monitoring is
 * delivered by MonitoringLogWorker as the app schedules it, to the monitoring service the mobile context names.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTabFromStartTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private CloudFromStart start;

    @Before
    public void setUp() throws Exception {
        start = new CloudFromStart();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void theCloudTabListsTheRootFolderAndShowsTheQuota() {
        start.cloud.putFile(CloudServer.ROOT, "Notes.txt", "hello".getBytes());

        SmartDriveFragment cloudTab = start.openCloudTab();
        // a fresh install opens on the photos; the user picks the files in the drawer
        start.activity.findViewById(R.id.drawer_item_root).performClick();

        start.await(() -> {
            BaseResourceListFragment files = cloudTab.getBaseResourceListFragment();
            return files != null && files.getView() != null
                    && ViewTexts.row(ViewTexts.firstOf(files.getView(), RecyclerView.class), "Notes.txt") != null;
        });
        TextView total = start.activity.findViewById(R.id.drawer_text_storage_total);
        start.await(() -> app.getString(R.string.cloud_dialog_account_info_storage_overall_text, "2 GB")
                .contentEquals(total.getText()));
    }

    @Test
    public void theUsageMonitoringIsDeliveredByTheScheduledWorker() {
        // what the cloud app settings of the config service turn on; the installed build has a version code (the
        // build sets it; the manifest here carries none)
        new MonitoringConfig(app, new MonitoringLogStore(app)).enableMonitoring(true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 51000;

        start.openCloudTab();
        MonitoringLogStore store = new MonitoringLogStore(app);
        start.await(() -> !store.getLogs().isEmpty());

        // the worker waits its delay after the log was stored
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES);
        start.await(() -> !start.cloud.monitoringLogs().isEmpty());
        assertTrue(start.cloud.monitoringLogs().get(0), start.cloud.monitoringLogs().get(0).contains("ApplicationVisible"));
        start.await(() -> store.getLogs().isEmpty());
        assertEquals(1, start.cloud.monitoringLogs().size());
    }
}
