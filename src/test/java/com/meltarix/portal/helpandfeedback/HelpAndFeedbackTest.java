/*
 * Checks that the scheduled FAQ download fills the help screen and that built-in questions stand
 * in while none are stored. Each test publishes a document on a local config server and runs the
 * job scheduled under DownloadFAQConfigJob.TAG synchronously. It then builds a fresh
 * HelpAndFeedbackActivity and reads the first text of each laid-out row. The `lookups` counter is
 * shared across calls, so every run must make exactly one more lookup than the one before.
 */
package com.meltarix.portal.helpandfeedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity;

import de.web.mobile.android.mail.R;
import stubs.configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;


/**
 * Help and feedback: the FAQ questions come from the config server (the cocos lookup URL the app names,
 * 127.0.0.1:8088) by the app's daily job and are listed on the help screen, with built-in questions while
 * there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {

    /**
     * Counts the server lookups made so far in this test; runScheduledFaqDownload raises it before
     * comparing against the server's record.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ConfigServer cocos;
    private int lookups;

    @Before
    public void startConfigServer() throws Exception {
        // Takes the fixed default port because the app's lookup URL names it; the second argument
        // bounds how long start waits while another run holds that port.
        cocos = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000);
    }

    @After
    public void stopConfigServer() throws Exception {
        // Frees the fixed port so the next test, or another run waiting in start, can take it.
        cocos.stop();
    }

    @Test
    public void downloadedQuestionsAreListedOnTheHelpScreen() throws Exception {
        // The second question has an empty title and the third has no action, so the document
        // tests what the screen keeps and what it drops.
        publishFaq("{\"questions\":[{\"title\":\"How do I add an account?\",\"action\":\"http://localhost:8090/faq/1\"},"
                + "{\"title\":\"\",\"action\":\"http://localhost:8090/faq/x\"},{\"title\":\"Where is my spam?\"}]}");

        assertEquals(Job.Result.SUCCESS, runScheduledFaqDownload());

        // A new activity per check, so the rows show what is stored at that moment rather than an
        // earlier screen's state.
        List<String> rows = rows(helpScreen());
        assertEquals(context.getString(R.string.feedback_feature_section_1_title), rows.get(0));
        assertEquals("How do I add an account?", rows.get(1));
        // The question without an action is still listed, while the empty-titled one is skipped:
        // "Where is my spam?" follows directly at index 2.
        assertEquals("Where is my spam?", rows.get(2));
        // Two kept questions plus six rows the screen adds, the section title at index 0 among
        // them; keeping the empty-titled question would make this nine.
        assertEquals(2 + 6, rows.size());
    }

    @Test
    public void withoutQuestionsTheBuiltInOnesAreListed() throws Exception {
        // nothing published yet: the lookup fails
        assertEquals(Job.Result.RESCHEDULE, runScheduledFaqDownload());
        HelpAndFeedbackActivity screen = helpScreen();
        // Index 1 is the first question row, just below the section title, so with nothing stored
        // it holds the first built-in text.
        assertEquals(context.getString(R.string.feedback_feature_fallback_1_text), rows(screen).get(1));
        // A built-in question opens its answer on the web.
        ((RecyclerView) screen.findViewById(R.id.helpAndFeedbackRecyclerView)).getChildAt(1).performClick();
        // The click starts the view intent through the activity, so the next started activity is
        // read from the activity's shadow.
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, answer.getAction());
        assertEquals("http", answer.getData().getScheme());

        // A document without questions keeps what is stored (here: nothing).
        publishFaq("{\"questions\":[]}");
        // The empty list still counts as a successful download, yet the next screen shows the
        // built-in question again.
        assertEquals(Job.Result.SUCCESS, runScheduledFaqDownload());
        assertEquals(context.getString(R.string.feedback_feature_fallback_1_text), rows(helpScreen()).get(1));
    }

    private void publishFaq(String document) {
        // Published under the "app" namespace and the bundle id the app reads from its own
        // resources, so the job asks for exactly this key.
        cocos.publish("app", context.getString(R.string.mailFaqCocosBundleId), document);
    }

    /** Runs the FAQ download that the app scheduled at its start, as the platform's job service runs it. */
    private Job.Result runScheduledFaqDownload() throws Exception {
        Set<JobRequest> scheduled = JobManager.instance().getAllJobRequestsForTag(DownloadFAQConfigJob.TAG);
        // Exactly one request is expected; a second scheduling of the same tag would fail here
        // before the job runs.
        assertEquals(1, scheduled.size());
        JobRequest request = scheduled.iterator().next();
        // Executes the job in this thread, so the result and the server's lookup list are final
        // when the call returns.
        Job.Result result = new JobProxy.Common(context, new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
        // Cumulative check: in the second test the first run expects one lookup and the second run
        // expects two, so a run that skipped the server or asked twice fails.
        assertEquals(++lookups, cocos.lookups("app", context.getString(R.string.mailFaqCocosBundleId)).size());
        return result;
    }

    private static HelpAndFeedbackActivity helpScreen() throws InterruptedException {
        HelpAndFeedbackActivity screen = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.helpAndFeedbackRecyclerView);
        // The adapter is set asynchronously; this waits at most about 100 × 20 ms, idling the main
        // looper so posted work can run.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Without a measure and layout pass the RecyclerView has no child views; the tall exact
        // height lets every row be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return screen;
    }

    /**
     * Rows come in child order, which matches adapter order after the single layout pass; a row
     * without any TextView adds null.
     */
    private static List<String> rows(HelpAndFeedbackActivity screen) {
        RecyclerView list = screen.findViewById(R.id.helpAndFeedbackRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(firstText(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Depth-first search that returns the text of the first TextView found, or null when the
     * subtree holds none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
