/*
 * Checks the breaking-news path from push to screen and the opt-in from the magazine settings. The
 * first test feeds a news push to the messaging service and replays the posted notification's
 * saved intent through the notification handling service. It then opens the started host activity
 * and waits until the news web view has loaded the pushed URL. The second test hands the service a
 * token, switches breaking news on in the settings screen and waits until the stub news server
 * records the subscription. Both log a test user in first and stop it in finally.
 */
package com.meltarix.portal.magazine;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;

import de.web.mobile.android.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.news.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab as a breaking news push opens it: Firebase hands the push to the app, the magazine module shows
 * the notification, and tapping it opens the host on the news tab with the news page; breaking news switched on in
 * the magazine settings (shown where Play services are) registers the install's push at the news service.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void breakingNewsNotificationOpensTheNewsTabWithItsPage() throws Exception {
        TestUser user = TestUser.start();
        try {
        user.login();
        // Switched on directly so that the push below is announced without going through the
        // settings screen.
        new MagazinePreferenceManager().setBreakingNewsNotificationEnabled(true);
        // The news URL is built from the app's own magazine base, so the host treats it as a news
        // page.
        String url = app.getString(R.string.magazine_url) + "news/1";

        // The service is built through Robolectric so its lifecycle has run before the push
        // arrives.
        Robolectric.setupService(MailFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("news")
                .addData("type", "NEWS").addData("message", "Breaking").addData("event-url", url).build());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the "NEWS" tag and id 1.
        Notification posted = shadowOf(notifications).getNotification("NEWS", 1);

        // The content intent's saved intent is replayed through the handling service, the same
        // route a tap takes.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        Robolectric.buildIntentService(MessageNotificationIntentHandlingService.class, tapped).create().handleIntent();
        // The service starts the host activity through the application, so the started intent is
        // read from the application's shadow.
        Intent start = shadowOf(app).getNextStartedActivity();
        HostActivity host = Robolectric.buildActivity(HostActivity.class, start).setup().get();
        // Lets the main looper run the host's posted work so the news module is in place before it
        // is asserted.
        ShadowLooper.idleMainLooper();

        assertEquals(ModuleType.NEWS_READER, host.getCurrentModuleType());
        WebView page = host.findViewById(R.id.magazine_webview);
        // The page loads once the access token request (on the io scheduler) has answered.
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        } finally {
            user.stop();
        }
    }

    @Test
    public void breakingNewsSwitchedOnInTheSettingsSubscribesTheInstallAtTheNewsService() throws Exception {
        // Port 0 gives a free port; the stub's URL goes into the property before TestUser.start,
        // and finally clears it again.
        NewsServer news = new NewsServer(0);
        news.start();
        System.setProperty("news.server.url", news.url());
        TestUser user = TestUser.start();
        try {
            user.login();
            // Firebase hands the app its token (the FCM registration itself is Google's).
            Robolectric.setupService(MailFirebaseMessagingService.class).onNewToken("token-1");
            AppCompatActivity settings =
                    (AppCompatActivity) ViewTexts.open(new Intent(app, MagazinePreferenceActivity.class)).get();
            SwitchPreference breakingNews = ((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container)).findPreference("magazine_settings_push_enabled");
            // The switch is visible only where the app decides push is available, and the test
            // needs to click it.
            assertTrue(breakingNews.isVisible());

            // The click starts the registration in the background, so its results are awaited
            // below instead of asserted at once.
            breakingNews.performClick();

            MagazinePreferenceManager magazine = new MagazinePreferenceManager();
            // The stub keys both maps by the install's application id from the magazine
            // preferences: one holds the receiver, the other the subscription type.
            TestUser.await(() -> "urn:fcm:token-1".equals(news.receivers().get(magazine.getApplicationId()))
                    && "notification".equals(news.subscriptions().get(magazine.getApplicationId())));
            // Waits for the server answer to reach the stored subscription type, the switch and
            // the enabled flag together.
            TestUser.await(() -> magazine.getSubscriptionType() == SubscriptionType.NOTIFICATION && breakingNews.isChecked()
                    && magazine.isBreakingNewsNotificationEnabled());
            // The push registration is bound to the logged-in account.
            assertEquals(user.account().getId(), magazine.getPushUserAccountId());
            // a breaking news push now shows its notification
            Robolectric.setupService(MailFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("news")
                    .addData("type", "NEWS").addData("message", "Breaking")
                    .addData("event-url", app.getString(R.string.magazine_url)).build());
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(shadowOf(notifications).getNotification("NEWS", 1));
        } finally {
            user.stop();
            news.stop();
            // The property is cleared after the server stops, so later tests no longer find its
            // address.
            System.clearProperty("news.server.url");
        }
    }
}
