/*
 * Two end-to-end tests built on a fresh CloudFromStart, created in setUp and stopped in tearDown.
 * The first waits for the root folder listing and the drawer's total storage text. It then lowers
 * the server's quota and checks the attention message that the online-storage module reports. The
 * second turns monitoring on, waits for a stored log and for the platform job that WorkManager
 * schedules, and starts that job through SystemJobService. It then waits until the server has
 * received the log and the local store is empty. scheduledJob finds the job and parameters builds
 * the arguments it starts with.
 */
package com.meltarix.portal.android.onlinestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.PersistableBundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubs.cloud.CloudServer;

/**
 * From the start: the user logs in through the mail app, the host hands the account to the cloud module, which
 * finds the cloud through the account's own mobile context; the cloud tab lists the root folder the server holds and
 * its drawer shows the quota of the server's user info (a nearly full one puts the quota dot on the tab). Background work: the tab's usage monitoring is
 * delivered by MonitoringLogWorker, scheduled as the app schedules it and started as the platform starts its job, to
 * the monitoring service the mobile context names.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTabFromStartTest {

    /**
     * The Robolectric application. The stores, the module lookup and the WorkManager queries all
     * use it.
     */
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
        // The file is put on the server before the tab opens, so the first listing already holds
        // it.
        start.cloud.putFile(CloudServer.ROOT, "Notes.txt", "hello".getBytes());

        SmartDriveFragment cloudTab = start.openCloudTab();
        // a fresh install opens on the photos; the user picks the files in the drawer
        start.activity.findViewById(R.id.drawer_item_root).performClick();

        // The null checks cover the time before the list fragment and its view exist. The row is
        // searched in the first RecyclerView of that view.
        start.await(() -> {
            BaseResourceListFragment files = cloudTab.getBaseResourceListFragment();
            return files != null && files.getView() != null
                    && ViewTexts.row(ViewTexts.firstOf(files.getView(), RecyclerView.class), "Notes.txt") != null;
        });
        TextView total = start.activity.findViewById(R.id.drawer_text_storage_total);
        // The expected text is the resource string formatted with "2 GB". contentEquals compares
        // it with the CharSequence the TextView returns.
        start.await(() -> app.getString(R.string.cloud_dialog_account_info_storage_overall_text, "2 GB")
                .contentEquals(total.getText()));

        // a nearly full cloud puts the quota dot on the cloud tab, once the cloud app settings enable it
        new AttentionMessageStore(app).setEnabledMessageIds(Collections.singleton(2));
        // The loop leaves the last online-storage module in the ordered list. If no such module
        // exists, the variable stays null.
        ModulesAdapter cloudModule = null;
        for (ModulesAdapter module : ((MailApplication) app).getModulesManager().getOrderedEnabledModules()) {
            cloudModule = module.getModuleType() == ModuleType.ONLINE_STORAGE ? module : cloudModule;
        }
        // Before the quota changes, no attention message is reported for the logged-in account,
        // even though the message id is already enabled.
        assertNull(cloudModule.getAttentionMessage(start.user.account()));
        // The server's maximum is lowered first. Then the selected account's communicator
        // downloads the user infos again, and the message is read right after.
        start.cloud.setQuotaMax(5);
        ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount()
                .getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        // The reported message carries the id enabled in the store above.
        assertEquals(2, cloudModule.getAttentionMessage(start.user.account()).getId());
    }

    @Test
    public void theUsageMonitoringIsDeliveredByTheScheduledWorker() throws Exception {
        // what the cloud app settings of the config service turn on
        new MonitoringConfig(app, new MonitoringLogStore(app)).enableMonitoring(true);

        // Opening the tab is what produces the log the store is awaited for. A new
        // MonitoringLogStore is built over the same application as the app's own.
        start.openCloudTab();
        MonitoringLogStore store = new MonitoringLogStore(app);
        start.await(() -> !store.getLogs().isEmpty());

        // the platform starts the worker's job once its delay has passed and a network is there
        JobInfo[] job = new JobInfo[1];
        // The one-element array carries the found job out of the lambda, which cannot assign a
        // local variable.
        start.await(() -> (job[0] = scheduledJob(MonitoringLogWorker.TAG)) != null);
        // The minimum latency must lie above 14 minutes and at most 15 minutes, that is above
        // 840000 ms and up to 900000 ms. The failure message is the delay itself.
        long delay = job[0].getMinLatencyMillis();
        assertTrue(String.valueOf(delay), delay > TimeUnit.MINUTES.toMillis(14) && delay <= TimeUnit.MINUTES.toMillis(15));
        // The job is started as the platform would start it: a created SystemJobService receives
        // JobParameters carrying the job's id and extras.
        Robolectric.buildService(SystemJobService.class).create().get().onStartJob(parameters(job[0]));
        // The first log the server receives must contain ApplicationVisible.
        start.await(() -> !start.cloud.monitoringLogs().isEmpty());
        assertTrue(start.cloud.monitoringLogs().get(0), start.cloud.monitoringLogs().get(0).contains("ApplicationVisible"));
        // Once the store is empty, the server holds exactly one log, so the stored log was
        // delivered once.
        start.await(() -> store.getLogs().isEmpty());
        assertEquals(1, start.cloud.monitoringLogs().size());
    }

    /** The platform job that WorkManager scheduled for the unique work, null while there is none. */
    private JobInfo scheduledJob(String uniqueWork) {
        try {
            WorkManagerImpl workManager = (WorkManagerImpl) WorkManager.getInstance(app);
            JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
            // get() waits on the future that WorkManager returns. Each work info is matched to a
            // pending job by the work spec id held in the job's extras under EXTRA_WORK_SPEC_ID.
            // The first match wins, and null means no job yet, which the await lambda treats as
            // not done.
            for (WorkInfo work : workManager.getWorkInfosForUniqueWork(uniqueWork).get()) {
                for (JobInfo job : jobScheduler.getAllPendingJobs()) {
                    if (work.getId().toString().equals(job.getExtras().getString("EXTRA_WORK_SPEC_ID"))) {
                        return job;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // A failed or interrupted lookup fails the test.
            throw new AssertionError(e);
        }
    }

    /** The parameters the platform starts the job with (its id and extras). */
    private static JobParameters parameters(JobInfo job) throws Exception {
        // The declared constructor with the most parameters is picked. Only a strictly larger
        // count replaces the current one, so among ties the first found is kept.
        Constructor<?> longest = null;
        for (Constructor<?> constructor : JobParameters.class.getDeclaredConstructors()) {
            longest = longest == null || constructor.getParameterCount() > longest.getParameterCount() ? constructor : longest;
        }
        Class<?>[] types = longest.getParameterTypes();
        Object[] values = new Object[types.length];
        boolean idSet = false;
        // Slots are filled by type. The first int gets the job id, later ints get 0, booleans get
        // false, the PersistableBundle gets the extras, and anything else stays null. For types
        // (Object, int, int, PersistableBundle, boolean) the values are (null, id, 0, extras,
        // false).
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                values[i] = idSet ? 0 : job.getId();
                idSet = true;
            } else if (types[i] == boolean.class) {
                values[i] = false;
            } else if (types[i] == PersistableBundle.class) {
                values[i] = job.getExtras();
            }
        }
        // The chosen constructor need not be public, hence setAccessible before newInstance.
        longest.setAccessible(true);
        return (JobParameters) longest.newInstance(values);
    }
}
