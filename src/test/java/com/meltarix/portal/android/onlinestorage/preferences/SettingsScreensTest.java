package com.meltarix.portal.android.onlinestorage.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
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

import stubs.cloud.CloudServer;

/**
 * Job 13: from the cloud tab's drawer, the cloud settings screen lists the account and leads to the about screen,
 * which shows the app's version, and the help screen shows its questions, the other questions opening a web page;
 * the debug viewer shows its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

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
        start.stop();
    }

    @Test
    public void theSettingsListTheAccountAndOpenTheAboutScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromDrawer(R.id.drawer_item_settings)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(row(settings, start.user.email()));
        TextView about = row(settings, settings.getString(R.string.cloud_preferences_about_settings));
        assertNotNull(about);

        ((android.view.View) about.getParent()).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AboutPreferenceFragment fragment = (AboutPreferenceFragment) aboutScreen.getSupportFragmentManager()
                .findFragmentByTag("AboutPreferenceFragment");
        Preference version = fragment.findPreference("build_version");
        assertNotNull(version.getSummary());
    }

    @Test
    public void theHelpScreenAndTheDebugViewerOpen() {
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class, fromDrawer(R.id.drawer_item_help)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat questions = (PreferenceFragmentCompat) help.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        PreferenceCategory faq = (PreferenceCategory) questions.getPreferenceScreen().getPreference(0);
        Preference otherQuestions = faq.getPreference(faq.getPreferenceCount() - 1);
        assertEquals(help.getString(R.string.cloud_faq_other_questions_title), otherQuestions.getTitle().toString());
        // the other questions are a web page
        otherQuestions.performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().getScheme().startsWith("http"));

        // shown in the settings of debug builds only
        DebugViewerActivity debug = Robolectric.buildActivity(DebugViewerActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) debug.findViewById(R.id.debug_modules_container)).getChildCount());
    }

    /** The intent that the cloud tab's drawer item starts (the app opened from the launcher). */
    private Intent fromDrawer(int item) {
        android.app.Activity host = start.openCloudTab().requireActivity();
        host.findViewById(item).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The title of the settings row of that title, once the list is laid out; null if none. */
    private static TextView row(SettingsActivity settings, String title) {
        RecyclerView list = settings.findViewById(R.id.list_settings);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.cloud_settings_title);
            if (shown != null && title.contentEquals(shown.getText())) {
                return shown;
            }
        }
        return null;
    }
}
