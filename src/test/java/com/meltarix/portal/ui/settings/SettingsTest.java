package com.meltarix.portal.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsDialogFragment;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;

import de.web.mobile.android.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings as opened from the mail screen's menu: general settings (a choice saved and read where the
 * app reads it), about with the app's version, imprint and privacy; a logged-in user's account settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsReachGeneralSettingsAboutImprintAndPrivacy() throws Exception {
        Activity settings = open(new Intent(context, SettingsActivity.class));

        settings.findViewById(R.id.settings_general).performClick();
        PreferenceFragmentCompat general = preferencesOf(open(next(settings)));
        general.findPreference("enable_screenshots").performClick();
        // Screens opened from now on keep their content out of screenshots.
        int flags = open(new Intent(context, SettingsActivity.class)).getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        settings.findViewById(R.id.settings_about).performClick();
        PreferenceFragmentCompat about = preferencesOf(open(next(settings)));
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        assertTrue(about.findPreference("app_version").getSummary().toString().contains(" " + version + " ("));

        about.findPreference("legal_preferences_impressum").performClick();
        assertEquals(context.getString(R.string.impressum_url_localized), loadedUrl(open(next(settings)), R.id.impressum_webview));
        about.findPreference("legal_preferences_privacy").performClick();
        Activity privacy = open(next(settings));
        assertEquals(context.getString(R.string.privacy_pref_title), privacy.getTitle().toString());
        assertEquals(context.getString(R.string.privacy_url_localized), loadedUrl(privacy, R.id.privacy_webview));
    }

    @Test
    public void accountSettingsOpenFromTheAccountListAndKeepAChoice() throws Exception {
        TestUser user = TestUser.start();
        try {
            String uuid = user.login().getUuid();
            Activity settings = open(new Intent(context, SettingsActivity.class));
            RecyclerView accounts = settings.findViewById(R.id.settings_account_list);
            TestUser.await(() -> accounts.getAdapter().getItemCount() == 1);
            accounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            accounts.layout(0, 0, 1080, 1920);
            accounts.getChildAt(0).performClick();

            CheckBoxPreference notify = preferencesOf(open(next(settings))).findPreference("account_notify");
            boolean notifying = notify.isChecked();
            notify.performClick();
            Account stored = ComponentProvider.getApplicationComponent().getPreferences().getAccount(uuid);
            assertEquals(!notifying, stored.getNotificationSetting().isMailNotificationEnabled());

            // Smart inbox settings: smart ads need the smart inbox, which is not accepted yet, so it is offered first.
            AppCompatActivity smartInbox = (AppCompatActivity) open(SmartInboxSettingsOverviewActivity.getIntent(context, uuid, null));
            smartInbox.findViewById(R.id.overview_smart_ads).performClick();
            smartInbox.getSupportFragmentManager().executePendingTransactions();
            assertTrue(smartInbox.getSupportFragmentManager().getFragments().get(0) instanceof SmartInboxSettingsDialogFragment);
        } finally {
            user.stop();
        }
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static PreferenceFragmentCompat preferencesOf(Activity activity) {
        return (PreferenceFragmentCompat) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    private static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }
}
