/*
 * Drives the cloud module's settings, about, help and debug screens under Robolectric. Each test
 * starts from a logged-in CloudFromStart, which tearDown stops. fromDrawer clicks a drawer item in
 * the cloud tab's host activity and takes the intent Robolectric recorded instead of launching it.
 * The next screen is then built from that intent with Robolectric.buildActivity, so navigation is
 * checked by reading recorded intents. Posted work runs only when the main looper is idled, so
 * most steps idle it before reading views or fragments. row lays out the settings list at a fixed
 * size so its rows exist before it searches them by title.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutActivity;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.DebugViewerActivity;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.cloud.CloudServer;
import stubs.configserver.ConfigServer;

/**
 * From the cloud tab's drawer, the cloud settings screen lists the account and leads to the about screen,
 * which shows the app's version, and the help screen shows its questions, the other questions opening a web page;
 * nine taps on the version open the debug screen, whose settings and triggers reach what they set and start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Created anew in setUp for every test, so no test shares another's CloudFromStart.
     */
    private CloudFromStart start;
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart();
        server = start.cloud;
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test failed, so every CloudFromStart is stopped before
        // the next setUp.
        start.stop();
    }

    @Test
    public void theSettingsListTheAccountAndOpenTheAboutScreen() {
        // setup() takes the activity through create, start and resume, and the idle that follows
        // lets posted list updates land before any row is read.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromDrawer(R.id.drawer_item_settings)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The account's email must be a row title, which shows the settings list reads the account
        // handed over in setUp.
        assertNotNull(row(settings, start.user.email()));
        TextView about = row(settings, settings.getString(R.string.cloud_preferences_about_settings));
        assertNotNull(about);

        ((android.view.View) about.getParent()).performClick();
        // row returned the title TextView, so the click above went to its parent list item.
        // getNextStartedActivity takes the intent that click recorded; if nothing was started it
        // returns null and getComponent fails.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        // The about screen is built from the recorded intent, so it gets whatever extras the
        // settings screen put there.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag returns null when no fragment carries that tag, and the findPreference
        // call then fails.
        AboutPreferenceFragment fragment = (AboutPreferenceFragment) aboutScreen.getSupportFragmentManager()
                .findFragmentByTag("AboutPreferenceFragment");
        Preference version = fragment.findPreference("build_version");
        // Only a non-null summary is required; the version text itself is not compared.
        assertNotNull(version.getSummary());
    }

    @Test
    public void theHelpScreenOpens() {
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class, fromDrawer(R.id.drawer_item_help)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The FAQ is taken as the first preference of the screen and the other-questions entry as
        // its last child, so reordering these entries changes what the test reaches.
        PreferenceFragmentCompat questions = (PreferenceFragmentCompat) help.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        PreferenceCategory faq = (PreferenceCategory) questions.getPreferenceScreen().getPreference(0);
        Preference otherQuestions = faq.getPreference(faq.getPreferenceCount() - 1);
        assertEquals(help.getString(R.string.cloud_faq_other_questions_title), otherQuestions.getTitle().toString());
        // the other questions are a web page
        otherQuestions.performClick();
        // Only the action and a scheme starting with http are checked, which both http and https
        // pass; the address itself may be anything.
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().getScheme().startsWith("http"));
    }

    @Test
    public void theHelpScreenTurnedShowsItsQuestionsOnce() {
        // The controller is kept rather than only the activity, because recreate is called on it.
        ActivityController<HelpAndFeedbackActivity> screen =
                Robolectric.buildActivity(HelpAndFeedbackActivity.class, fromDrawer(R.id.drawer_item_help)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the device is turned: the screen is made anew from its saved state
        screen.recreate();
        // Idling after recreate lets the restored fragment transactions finish before the
        // fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        HelpAndFeedbackActivity help = screen.get();
        // Every fragment sitting in the container is counted. If the recreated activity added a
        // new list on top of the restored one, the count would be 2 and the assert fails.
        int shownLists = 0;
        for (androidx.fragment.app.Fragment fragment : help.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container) {
                shownLists++;
            }
        }
        assertEquals(1, shownLists);
        PreferenceFragmentCompat questions = (PreferenceFragmentCompat) help.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        PreferenceCategory faq = (PreferenceCategory) questions.getPreferenceScreen().getPreference(0);
        // The restored list still ends with the other-questions entry, so its preferences were
        // rebuilt and not just its fragment.
        assertEquals(help.getString(R.string.cloud_faq_other_questions_title),
                faq.getPreference(faq.getPreferenceCount() - 1).getTitle().toString());
    }

    @Test
    public void nineTapsOnTheVersionOpenTheDebugScreen() throws Exception {
        // the config service's stand-in at the port of res string cloud_generic_cocos_lookup_url
        ConfigServer cocos = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000);
        // The finally stops the ConfigServer even when an assertion fails, so it never outlives
        // the test.
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromDrawer(R.id.drawer_item_settings)).setup().get();
            String debugTitle = settings.getString(R.string.cloud_settings_debug_title);
            // Before the taps the debug row is absent: row returns null when no laid-out child
            // carries that title.
            assertNull(row(settings, debugTitle));
            ((View) row(settings, settings.getString(R.string.cloud_preferences_about_settings)).getParent()).performClick();
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Preference version = ((AboutPreferenceFragment) about.getSupportFragmentManager()
                    .findFragmentByTag("AboutPreferenceFragment")).findPreference("build_version");
            // Exactly nine clicks on the version entry: tap runs from 0 to 8.
            for (int tap = 0; tap < 9; tap++) {
                version.performClick();
            }

            // the app started again shows the debug entry in the settings
            settings = Robolectric.buildActivity(SettingsActivity.class, fromDrawer(R.id.drawer_item_settings)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((View) row(settings, debugTitle).getParent()).performClick();
            // row must find the debug title in this new SettingsActivity, or getParent throws.
            // That shows the state left by the taps is read when settings open again.
            DebugViewerActivity debug = Robolectric.buildActivity(DebugViewerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Development mode is expected on after the taps. Each click flips it, and a
            // DevelopmentConfig read right after each click, with no idle in between, must already
            // see the new value.
            CheckBox developmentMode = debug.findViewById(R.id.development_settings_enabled);
            assertTrue(developmentMode.isChecked());
            developmentMode.performClick();
            assertFalse(new DevelopmentConfig(debug).isDevelopmentModeOn());
            developmentMode.performClick();
            assertTrue(new DevelopmentConfig(debug).isDevelopmentModeOn());

            // the promotions download asks the config service for the cloud's promotions
            View pclDownload = debug.findViewById(R.id.debug_trigger_pcl_download);
            // A positive height needs the trigger laid out and not gone after setup and the idle
            // above.
            assertTrue(pclDownload.getHeight() > 0);
            // The lookups for that bundle id are counted first, so the wait below needs only one
            // more, whatever earlier screens already asked.
            int lookups = cocos.lookups("app", debug.getString(R.string.cloud_app_pcl_bundle_id)).size();
            pclDownload.performClick();
            // The condition is passed as a lambda so start.await can evaluate it again while
            // waiting; it holds once the lookup count passes the earlier value.
            start.await(() -> cocos.lookups("app", debug.getString(R.string.cloud_app_pcl_bundle_id)).size() > lookups);
        } finally {
            cocos.stop();
        }
    }

    /** The intent that the cloud tab's drawer item starts (the app opened from the launcher). */
    private Intent fromDrawer(int item) {
        // openCloudTab shows the host activity. A click on its drawer item makes it start an
        // activity, whose intent Robolectric records instead of running.
        android.app.Activity host = start.openCloudTab().requireActivity();
        host.findViewById(item).performClick();
        // Returns null when the click started nothing, and that null is what the caller's
        // buildActivity would get.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The title of the settings row of that title, once the list is laid out; null if none. */
    private static TextView row(SettingsActivity settings, String title) {
        // Measuring and laying out at exactly 1000 by 5000 pixels makes the RecyclerView bind
        // children for rows within that height; a row placed beyond it would not be found.
        RecyclerView list = settings.findViewById(R.id.list_settings);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.cloud_settings_title);
            // contentEquals compares the possibly spanned CharSequence without turning it into a
            // String; children without a title view are skipped.
            if (shown != null && title.contentEquals(shown.getText())) {
                return shown;
            }
        }
        return null;
    }
}
