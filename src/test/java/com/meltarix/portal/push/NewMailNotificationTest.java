/*
 * Checks the two routes by which new mail reaches a notification, Firebase push and the scheduled
 * poll, against a stub mail server. Each test starts from cancelled jobs and a freshly logged-in
 * user. The push test registers the device token, delivers a mail and feeds the stub's push to the
 * messaging service. The poll tests run the reschedule job, then the poll job, then the
 * PollIntentService start they caused, and finally check the notification, its mark-read action or
 * the launcher badge count.
 */
package com.meltarix.portal.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.poll.PollIntentService;
import com.meltarix.portal.poll.PollJob;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.mailserver.MailServer;

/**
 * New mail reaches the user: the device registers its Firebase token for the account's folders,
 * the mail server's push wakes the app's messaging service, the folder is refreshed and the mail is
 * announced in a notification; without push, the poll does the same, and the launcher icon counts the new mails.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMailNotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TestUser user;
    private Account account;

    @Before
    public void setUp() throws Exception {
        // the job library's manager outlives a test's program; each start schedules afresh
        JobManager.instance().cancelAll();
        user = TestUser.start();
        account = user.login();
    }

    @After
    public void tearDown() {
        user.stop();
    }

    private Notification awaitNotificationTitled(String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        // Scans every posted notification on each poll and keeps the last whose title matches,
        // since the same notification manager holds others.
        TestUser.await(() -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    found[0] = notification;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aPushForTheInboxBringsTheNewMailsNotification() {
        // Firebase hands the app its token; the account uses push (as set up where Play services are present)
        MailFirebaseMessagingService service = Robolectric.setupService(MailFirebaseMessagingService.class);
        service.onNewToken("device-1");
        // The account is switched to push and saved before setupPushers, which registers a
        // subscription for accounts that use push.
        account.setUsingPush(true);
        account.save(ComponentProvider.getApplicationComponent().getPreferences(), true);
        new PushController().setupPushers(true);

        List<MailServer.PushSubscription> subscriptions = user.mailServer().pushSubscriptions(user.email());
        assertEquals(1, subscriptions.size());
        // The callback URI is the token with the "urn:fcm:" prefix, and the subscription names the
        // account by its uuid.
        assertEquals("urn:fcm:device-1", subscriptions.get(0).callbackURI);
        assertEquals(account.getUuid(), subscriptions.get(0).accountId);

        user.deliver("bob@example.org", "Lunch?", "At noon");
        // The push the stub would have sent is taken from its outbox and handed to the service
        // with its folder and client ids, as Firebase would deliver it.
        Map<String, String> push = user.mailServer().takeSentPushes().get(0);
        assertEquals("urn:fcm:device-1", push.get("callbackURI"));
        service.onMessageReceived(new RemoteMessage(pushData(push.get("folderId"), push.get("clientId"))));

        Notification notification = awaitNotificationTitled("bob@example.org");
        assertEquals("Lunch?", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /**
     * The poll as the login sets it going for the new account: ReschedulePollJob schedules PollJob, which starts
     * PollIntentService (each job run as the platform's job service runs it).
     */
    private void poll() {
        // Order matters: the reschedule job schedules the poll job, so the poll job's request
        // exists only after the first run.
        runJob(ReschedulePollJob.TAG);
        runJob(PollJob.TAG);
        // (the last PollIntentService start: the cloud module starts services of its own, Firebase asks Play services)
        Intent started = shadowOf((Application) context).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null
                        && PollIntentService.class.getName().equals(intent.getComponent().getClassName()))
                .reduce((first, last) -> last).orElseThrow(AssertionError::new);
        // Starting the command runs the poll in the service, which fetches the folder and posts
        // the notification.
        Robolectric.buildService(PollIntentService.class, started).create().startCommand(0, 1);
    }

    private void runJob(String tag) {
        // A one-element array lets the await lambda keep the request set it found.
        Set<JobRequest>[] requests = new Set[1];
        TestUser.await(() -> !(requests[0] = JobManager.instance().getAllJobRequestsForTag(tag)).isEmpty());
        JobProxy.Common common = new JobProxy.Common(context, new JobCat("test"), requests[0].iterator().next().getJobId());
        // getPendingRequest(true, true) reloads the stored request, which is then run in this
        // thread and must succeed.
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));
    }

    private static Bundle pushData(String folderId, String clientId) {
        Bundle data = new Bundle();
        // Only type, folder id and client id are set; these are the fields the push test copies
        // from the stub's push.
        data.putString("type", "MAIL");
        data.putString("folderId", folderId);
        data.putString("clientId", clientId);
        return data;
    }

    @Test
    public void thePollBringsTheNewMailsNotificationAndCountsThemOnTheLauncherIcon() {
        user.deliver("carol@example.org", "Minutes", "of the meeting");
        user.deliver("carol@example.org", "Agenda", "for Monday");
        poll();
        awaitNotificationTitled("carol@example.org");
        // Two delivered mails must end in a badge count of 2; the count is awaited because the
        // badge broadcast comes later than the notification.
        TestUser.await(() -> lastBadgeCount() == 2);
    }

    /** The count of the launcher's last badge update (-1: none). */
    private int lastBadgeCount() {
        int count = -1;
        // (a copy: the app sends its badge updates from a background thread)
        for (Intent broadcast : shadowOf((Application) context).getBroadcastIntents().toArray(new Intent[0])) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(broadcast.getAction())) {
                // Later broadcasts overwrite earlier ones, so the count of the last badge update
                // is returned; -1 stays when none carries the extra.
                count = broadcast.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void markingTheMailReadFromItsNotificationMarksItReadOnTheServerAndRemovesTheNotification() {
        MailServer.Mail mail = user.deliver("dave@example.org", "Invoice", "due on Friday");
        poll();
        Notification notification = awaitNotificationTitled("dave@example.org");

        // The first action is the mark-read action; its saved intent is replayed through the
        // handling service.
        Intent markRead = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildService(MessageNotificationIntentHandlingService.class, markRead).create().startCommand(0, 1);

        // The stub sets seen once the app has marked the mail read on the server.
        TestUser.await(() -> mail.seen);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            assertNotEquals("dave@example.org", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
    }

    @Test
    public void aPushNamingNoKnownAccountRefreshesEveryAccount() {
        user.deliver("erin@example.org", "Hi", "there");
        // The client id names no account of this device, so the service refreshes every account
        // and the delivered mail is announced anyway.
        Robolectric.setupService(MailFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(pushData("1", "an-account-of-another-device")));
        awaitNotificationTitled("erin@example.org");
    }
}
