/*
 * Checks the promotion display rules in PCLDisplayFilterValidator and a published promotion's
 * inbox row. The rule tests build filters and ask the validator against a fixed target: account
 * "account-a" in the mail list. The inbox test empties the shared promotion database, publishes a
 * promotion on a local config server and runs the promotion request job synchronously. It then
 * opens the host, finds the row and clicks both buttons, waiting each time for the user action
 * stored in the background. The onboarding wrapper uses the app's own preferences file, so
 * persisting a configuration here changes what the validator sees.
 */
package com.meltarix.portal.pcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLDatabase;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.helper.DispatcherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.BillingClientHelper;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;

import de.web.mobile.android.mail.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubs.configserver.ConfigServer;

/**
 * The mail app's display rules for a promotion (its places, how often it may be shown, the account
 * and the onboarding configuration it is bound to) and its row in the inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class MailPromotionDisplayTest {

    private final MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
    /**
     * Same preferences file name as the app, so a configuration persisted through this wrapper is
     * the one the validator reads.
     */
    private final OnboardingWizardConfigSharedPrefWrapper onboardingConfig = new OnboardingWizardConfigSharedPrefWrapper(
            app.getSharedPreferences("OnboardingWizardConfig", Context.MODE_PRIVATE), app);
    private PCLDisplayFilterValidator validator;

    @Before
    public void setUp() {
        SharedPreferences preferences = app.getSharedPreferences("test", Context.MODE_PRIVATE);
        // The ad-free block gets a separate "test" preferences file; the pay-mail manager comes
        // from the application component.
        validator = new PCLDisplayFilterValidator(app, onboardingConfig, new BillingUserInventory(app),
                new AdFreeIAPConfigBlock(app, () -> preferences, new BillingClientHelper(), new DispatcherProvider()),
                ComponentProvider.getApplicationComponent().getPayMailManager());
        // Every isValid call below is judged against this account and place.
        validator.setTarget("account-a", PclLocation.MAIL_LIST);
    }

    /**
     * Only the maximum count, location, configuration reference and account are set; the other two
     * filter fields stay null.
     */
    private static PCLDisplayFilter filter(Integer maxCount, String location, String configRef, String account) {
        return new PCLDisplayFilter(maxCount, null, null, location, configRef, account);
    }

    @Test
    public void aPromotionIsShownAtItsPlacesOnlyAndWithoutPlacesInTheMailList() {
        // A filter without places counts as the mail list; a comma-separated list passes when one
        // entry is "mailList", even after a space.
        assertTrue(validator.isValid(filter(null, null, null, null), 0, null));
        assertTrue(validator.isValid(filter(null, "settings, mailList", null, null), 0, null));
        assertFalse(validator.isValid(filter(null, "settings", null, null), 0, null));
    }

    @Test
    public void aPromotionStopsAfterItsMaximumAndStaysWithItsAccount() {
        // The second argument is how often the promotion was shown: 1 of a maximum 2 still passes,
        // while 2 of 2 is refused.
        assertTrue(validator.isValid(filter(2, null, null, null), 1, null));
        assertFalse(validator.isValid(filter(2, null, null, null), 2, null));
        assertTrue(validator.isValid(filter(null, null, null, "account-a"), 0, null));
        // A promotion bound to another account is refused even when every other rule passes.
        assertFalse(validator.isValid(filter(null, null, null, "account-b"), 0, null));
    }

    @Test
    public void aPromotionBoundToAnOnboardingConfigurationWaitsForIt() {
        PCLDisplayFilter wizardPromotion = filter(null, null, "wizard-7", null);
        // Refused while the stored onboarding configuration has another reference name, or none at
        // all.
        assertFalse(validator.isValid(wizardPromotion, 0, null));

        onboardingConfig.persistConfiguration(new OnboardingWizardConfigDocument("wizard-7", Collections.emptyList()));

        // Persisting a configuration named "wizard-7" is enough for the promotion to pass.
        assertTrue(validator.isValid(wizardPromotion, 0, null));
    }

    /**
     * Published on the config server, requested by the job that the start schedules (run as the
     * platform's job service runs it) and shown at the top of the logged-in user's inbox.
     */
    @Test
    public void aPublishedPromotionIsShownInTheInboxWithItsBadgeAndKeepsTheUsersChoice() throws Exception {
        // The database is reached through the provider's singleton, so rows stored by earlier
        // tests are still there.
        PCLDatabase database = PclDatabaseProvider.getInstance().getPclDatabase(app, MailPclConfiguration.PCL_DATABASE_NAME);
        for (PCLMessage left : database.getAllMessages()) { // the provider's database outlives an earlier test's start
            database.deleteMessage(left.getId());
        }
        // the port of res string cocosLookUpURL; waits while another test run holds it
        ConfigServer configServer = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000);
        TestUser user = TestUser.start();
        try {
            user.login();
            // The validity window surrounds the present and the place is the mail list, so the
            // validator lets it through for the logged-in account.
            configServer.publish("app", MailPclConfiguration.BUNDLE_ID, "{\"spring\":{\"id\":\"spring\",\"type\":\"3\","
                    + "\"validFrom\":\"2020-01-01T00:00:00.000+0000\",\"validUntil\":\"2099-01-01T00:00:00.000+0000\","
                    + "\"activeState\":\"active\",\"showNewBadge\":true,\"firstAction\":\"https://promo.invalid/spring\","
                    + "\"secondAction\":\"close://\",\"displayFilter\":{\"location\":\"mailList\"},"
                    + "\"content\":[{\"headline\":\"Spring offer\",\"text\":\"Two months free\","
                    + "\"firstActionText\":\"Open\",\"secondActionText\":\"Close\"}]}}");
            // The request job runs in this thread; SUCCESS means the promotion was fetched and
            // stored before the host opens.
            assertEquals(Job.Result.SUCCESS, run(scheduled(RequestPCLJob.TAG)));

            HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
            RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
            // A one-element array lets the await lambda hand the found row out.
            View[] row = new View[1];
            // Polls until a row showing the headline "Spring offer" has been bound.
            TestUser.await(() -> (row[0] = ViewTexts.row(list, "Spring offer")) != null);
            View badge = row[0].findViewById(R.id.pclItemMarkNewView);
            assertEquals(View.VISIBLE, badge.getVisibility());
            // The badge shown for showNewBadge has a bitmap background.
            assertTrue(badge.getBackground() instanceof BitmapDrawable);

            // The left button opens the first action, and the provider records "useraction" for
            // the message.
            row[0].findViewById(R.id.pclItemLeftButton).performClick();
            assertEquals("https://promo.invalid/spring", shadowOf(app).getNextStartedActivity().getDataString());
            assertEquals("useraction", awaitUserAction(database, "useraction"));
            row[0].findViewById(R.id.pclItemRightButton).performClick();
            // The right button carries the close action, which the provider records as "close".
            assertEquals("close", awaitUserAction(database, "close"));
            // Once closed, the promotion is no longer offered for display under the same
            // validator.
            assertFalse(new PCLProvider(database).getMessageToDisplay(validator).isPresent());
        } finally {
            user.stop();
            configServer.stop();
            // the job library's manager outlives a test's program; the next start schedules afresh
            JobManager.instance().cancelAll();
        }
    }

    /** The request the start scheduled under the tag (scheduling is asynchronous). */
    private static JobRequest scheduled(String tag) throws InterruptedException {
        // Waits up to 200 × 25 ms for the asynchronous scheduling to appear.
        for (int i = 0; i < 200 && JobManager.instance().getAllJobRequestsForTag(tag).isEmpty(); i++) {
            Thread.sleep(25);
        }
        return JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
    }

    /** What PlatformJobService does when the system starts the job. */
    private Job.Result run(JobRequest request) {
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), request.getJobId());
        // getPendingRequest(true, true) reloads the request for the proxy's job id from the
        // library's storage before it is executed in this thread.
        return common.executeJobRequest(common.getPendingRequest(true, true), null);
    }

    /** The provider stores a user action in the background. */
    private static String awaitUserAction(PCLDatabase database, String expected) throws InterruptedException {
        // Waits up to 200 × 25 ms for the stored action to match, then returns what is stored, so
        // the caller's assertion reports any other value.
        for (int i = 0; i < 200 && !expected.equals(database.getMessage("spring").getUserAction()); i++) {
            Thread.sleep(25);
        }
        return database.getMessage("spring").getUserAction();
    }
}
