package com.meltarix.portal.android.onlinestorage.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudTestHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSContentProvider;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutActivity;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudServer;

/**
 * Job 13: the cloud settings screen lists the account and leads to the about screen, which shows
 * the app's version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final CloudServer server = new CloudServer();

    @Before
    public void setUp() throws Exception {
        Robolectric.buildContentProvider(RestFSContentProvider.class).create(Contract.getAuthority(RuntimeEnvironment.getApplication()));
        server.start(0);
        new CloudTestHost(RuntimeEnvironment.getApplication(), server.mobileContextEndpoint()).start();
    }

    @After
    public void tearDown() {
        server.stop();
        CloudTestHost.stop();
    }

    @Test
    public void theSettingsListTheAccountAndOpenTheAboutScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.list_settings);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        TextView about = null;
        boolean accountShown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.cloud_settings_title);
            if (title == null) {
                continue;
            }
            accountShown |= "user@example.com".contentEquals(title.getText());
            if (settings.getString(R.string.cloud_preferences_about_settings).contentEquals(title.getText())) {
                about = title;
            }
        }
        assertEquals(true, accountShown);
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
}
