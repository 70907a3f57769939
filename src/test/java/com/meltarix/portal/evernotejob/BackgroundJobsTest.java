/*
 * Each test lets the started program schedule its jobs, finds a job's request by tag with
 * scheduled, and runs it through run the way the platform job service would. It then checks what
 * the job stored or scheduled. setUp starts a ConfigServer on the default port before every test,
 * and tearDown stops it and cancels all job requests, because JobManager's instance survives
 * between tests. Tests publish bundles to the config server before running a job, so the job's
 * lookup finds them. Some also poll WorkManager for unique work that the start or a login
 * enqueues.
 */
package com.meltarix.portal.evernotejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.portal.TestUser;
import com.meltarix.android.pcl.persistance.PCLDatabase;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.android.rating.backend.RatingDialogStorage;
import com.meltarix.portal.android.rating.ui.RatingDialogBuilder;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob;
import com.meltarix.portal.pcl.MailPclConfiguration;
import com.meltarix.portal.pcl.RequestPCLJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import stubs.configserver.ConfigServer;

/**
 * The jobs the started program schedules, each run as the platform's job service runs it, against
 * the config server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ConfigServer configServer;

    @Before
    public void setUp() throws Exception {
        // the port of res string cocosLookUpURL; waits while another test run holds it
        configServer = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000);
    }

    @After
    public void tearDown() {
        // Stopping the server and cancelling every request leaves neither the port nor a pending
        // job behind for the next test.
        configServer.stop();
        // the job library's manager outlives a test's program; the next start schedules afresh
        JobManager.instance().cancelAll();
    }

    /** The request the start scheduled under the tag (scheduling is asynchronous). */
    private static JobRequest scheduled(String tag) throws InterruptedException {
        // Polls up to 200 times with a 25 ms sleep between tries, about five seconds in all, and
        // returns the first request in the set, whose order is not fixed if several exist.
        for (int i = 0; i < 200; i++) {
            Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
            if (!requests.isEmpty()) {
                return requests.iterator().next();
            }
            Thread.sleep(25);
        }
        // fail throws, so the return after it is never reached.
        fail(tag + " was not scheduled");
        return null;
    }

    /** What PlatformJobService does when the system starts the job. */
    private Job.Result run(JobRequest request) {
        // JobProxy.Common is the job library's shared path for starting a job by id; the JobCat
        // only names the log output.
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), request.getJobId());
        // Looks up the stored request for the id as the job service does; null means nothing
        // runnable was found, and the assertion reports that with the tag.
        JobRequest pending = common.getPendingRequest(true, true);
        assertNotNull("job not runnable: " + request.getTag(), pending);
        // Returns the job's Result once it has run, so each test can assert SUCCESS or FAILURE
        // directly.
        return common.executeJobRequest(pending, null);
    }

    @Test
    public void promotionsAreRequestedFromTheConfigServerAndStored() throws Exception {
        // The promotion bundle is published under the PCL bundle id before the job runs, so the
        // job's lookup returns a message with id promo and headline Spring.
        configServer.publish("app", MailPclConfiguration.BUNDLE_ID, "{\"promo\":{\"id\":\"promo\",\"type\":\"3\","
                + "\"validFrom\":\"2020-01-01T00:00:00.000+0000\",\"validUntil\":\"2099-01-01T00:00:00.000+0000\","
                + "\"activeState\":\"active\",\"firstAction\":\"app://settings\","
                + "\"displayFilter\":{\"location\":\"mailList\"},\"content\":[{\"headline\":\"Spring\"}]}}");

        assertEquals(Job.Result.SUCCESS, run(scheduled(RequestPCLJob.TAG)));

        PCLDatabase database = PclDatabaseProvider.getInstance().getPclDatabase(app, MailPclConfiguration.PCL_DATABASE_NAME);
        assertEquals("Spring", database.getMessage("promo").getHeadline());
        // Exactly one lookup of that bundle shows the job asked the server once.
        assertEquals(1, configServer.lookups("app", MailPclConfiguration.BUNDLE_ID).size());
    }

    @Test
    public void disabledNotificationsBecomeALocalPromotionAtTheStart() throws Exception {
        // With notifications reported off, the local job stores a promotion whose text is the
        // disabled-notifications string formatted with the app name.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);

        assertEquals(Job.Result.SUCCESS, run(scheduled(LocalPCLJob.TAG)));

        PCLDatabase database = PclDatabaseProvider.getInstance().getPclDatabase(app, MailPclConfiguration.PCL_DATABASE_NAME);
        PCLMessage message = database.getMessage("local_notifications_disabled");
        assertEquals(app.getString(de.web.mobile.android.mail.R.string.local_pcl_notifications_disabled_message,
                app.getString(de.web.mobile.android.mail.R.string.app_name)), message.getText());
    }

    @Test
    public void theNotificationsPromotionGoesOnceNotificationsAreOnAgain() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        assertEquals(Job.Result.SUCCESS, run(scheduled(LocalPCLJob.TAG)));
        PCLDatabase database = PclDatabaseProvider.getInstance().getPclDatabase(app, MailPclConfiguration.PCL_DATABASE_NAME);
        assertNotNull(database.getMessage("local_notifications_disabled"));

        shadowOf(notifications).setNotificationsEnabled(true);
        // scheduleNow adds a fresh request, which scheduled finds and run executes; with
        // notifications back on, the job removes the promotion it stored before.
        LocalPCLJob.scheduleNow();
        assertEquals(Job.Result.SUCCESS, run(scheduled(LocalPCLJob.TAG)));

        assertNull(database.getMessage("local_notifications_disabled"));
    }

    @Test
    public void theRatingDialogIsOfferedOnceTheConfigServerSaysSo() throws Exception {
        // The rating bundle says to show the dialog. After the job has run, the builder, with its
        // own constraints forced to true, returns a dialog.
        configServer.publish("app", app.getString(de.web.mobile.android.mail.R.string.ratingDialogCocosBundleId),
                "{\"hash\":\"h1\",\"show\":true}");

        assertEquals(Job.Result.SUCCESS, run(scheduled(RatingDialogJob.TAG)));

        assertNotNull(new RatingDialogBuilder(app, "Mail", "https://feedback.invalid/", new RatingDialogStorage(app))
                .setIconRes(android.R.drawable.star_on).setRatingDialogConstraints(() -> true).build());
    }

    @Test
    public void onboardingWizardConfigIsDownloadedAndKept() throws Exception {
        configServer.publish("app", app.getString(de.web.mobile.android.mail.R.string.onBoardingWizardCocosBundleId),
                "{\"configReferenceName\":\"wizard-7\",\"screens\":[]}");

        assertEquals(Job.Result.SUCCESS, run(scheduled(DownloadOnboardingWizardConfigJob.TAG)));

        // The wrapper reads the config reference name from the OnboardingWizardConfig preferences
        // the job wrote.
        assertEquals("wizard-7", new OnboardingWizardConfigSharedPrefWrapper(
                app.getSharedPreferences("OnboardingWizardConfig", Context.MODE_PRIVATE), app).getConfigReferenceName());
    }

    @Test
    public void cleaningRetryTrackingAndPostNoticeWorkAreScheduledAtTheStart() throws Exception {
        // Nothing is published for these two jobs, yet both are scheduled at the start and must
        // still succeed.
        assertEquals(Job.Result.SUCCESS, run(scheduled(CleanMailDatabaseJob.TAG)));
        assertEquals(Job.Result.SUCCESS, run(scheduled(RetryOperationsJob.TAG)));

        for (String work : new String[] {"BrainPixelWorker", "PostAviseUserStateUpdateWorker"}) {
            List<WorkInfo> infos = null;
            // Unique work is enqueued asynchronously, so each name is polled up to 200 times with
            // 25 ms sleeps. It must then exist and not be finished, meaning it is still pending or
            // running.
            for (int i = 0; i < 200 && (infos == null || infos.isEmpty()); i++, Thread.sleep(25)) {
                infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get();
            }
            assertFalse(work, infos.isEmpty());
            assertFalse(work, infos.get(0).getState().isFinished());
        }
    }

    @Test
    public void theConfigsBreakingNewsFlagSetsTheNewsPushSubscriptionGoing() throws Exception {
        configServer.publish("app", app.getString(de.web.mobile.android.mail.R.string.configCocosBundleId),
                "{\"features\":{\"breakingNewsAlwaysSubscribed\":true}}");
        // user.stop sits in finally, so it runs even when the polling or the assertion fails.
        TestUser user = TestUser.start();
        try {
            // the login downloads the config
            user.login();
            List<WorkInfo> infos = null;
            // With breakingNewsAlwaysSubscribed true in the downloaded config, the news push
            // subscription work must appear within the same polling budget.
            for (int i = 0; i < 200 && (infos == null || infos.isEmpty()); i++, Thread.sleep(25)) {
                infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("NewsPushSubscriptionUpdateWorker").get();
            }
            assertFalse(infos.isEmpty());
        } finally {
            user.stop();
        }
    }

    @Test
    public void aNewsletterChoiceForAnUnknownAccountIsDropped() throws Exception {
        // No account has the id 4711; the job fails, and afterwards no request remains under its
        // tag, so nothing is left to run it again.
        NewsletterOptInOptOutJob.scheduleNow(4711L);

        assertEquals(Job.Result.FAILURE, run(scheduled(NewsletterOptInOptOutJob.TAG)));
        assertTrue(JobManager.instance().getAllJobRequestsForTag(NewsletterOptInOptOutJob.TAG).isEmpty());
    }
}
