/*
 * Walks the settings screens as a user would, starting each screen from the intent the previous
 * one started and reading preference fragments out of fragment_container. The tests check that
 * choices reach the places the app reads them from: window flags, the stored Account, identities,
 * the job manager, stub servers for mail, config and permissions, shared preferences and content
 * providers. Tests that need an account start a TestUser and stop it in finally. The smart inbox
 * test also stops its servers and clears the system property it set.
 */
package com.meltarix.portal.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsDialogFragment;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;

import de.web.mobile.android.mail.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubs.configserver.ConfigServer;
import stubs.permissions.PermissionServer;

/**
 * The settings as opened from the mail screen's menu: general settings (each choice saved and read back),
 * about with the app's version, imprint and privacy; a logged-in user's account settings and smart inbox settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsReachGeneralSettingsAboutImprintAndPrivacy() throws Exception {
        Activity settings = ViewTexts.open(new Intent(context, SettingsActivity.class)).get();

        settings.findViewById(R.id.settings_general).performClick();
        PreferenceFragmentCompat general = preferencesOf(ViewTexts.open(next(settings)).get());
        // The click flips the screenshot setting, and the flag is checked on a screen opened after
        // the click.
        general.findPreference("enable_screenshots").performClick();
        // Screens opened from now on keep their content out of screenshots.
        int flags = ViewTexts.open(new Intent(context, SettingsActivity.class)).get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        String[] choices = {"settings_mail_list_show_attachments", "settings_confirm_mail_deletion",
                "settings_directly_delete_not_undoable_swipes", "settings_confirm_draft_deletion"};
        // Each choice's state is recorded before its click, so the check below expects the inverse
        // whatever the default was.
        boolean[] before = new boolean[choices.length];
        for (int i = 0; i < choices.length; i++) {
            CheckBoxPreference choice = general.findPreference(choices[i]);
            before[i] = choice.isChecked();
            choice.performClick();
        }
        // The general settings opened again read each choice back from where the app keeps it.
        settings.findViewById(R.id.settings_general).performClick();
        PreferenceFragmentCompat reopened = preferencesOf(ViewTexts.open(next(settings)).get());
        for (int i = 0; i < choices.length; i++) {
            // The key is the assertion message, naming the choice that was not kept.
            assertEquals(choices[i], !before[i], ((CheckBoxPreference) reopened.findPreference(choices[i])).isChecked());
        }

        settings.findViewById(R.id.settings_about).performClick();
        PreferenceFragmentCompat about = preferencesOf(ViewTexts.open(next(settings)).get());
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // The summary must hold the package's versionName between a space and an opening
        // parenthesis.
        assertTrue(about.findPreference("app_version").getSummary().toString().contains(" " + version + " ("));

        about.findPreference("legal_preferences_impressum").performClick();
        // The imprint screen's WebView must have loaded the localized imprint URL from the
        // resources.
        assertEquals(context.getString(R.string.impressum_url_localized), loadedUrl(ViewTexts.open(next(settings)).get(), R.id.impressum_webview));
        about.findPreference("legal_preferences_privacy").performClick();
        Activity privacy = ViewTexts.open(next(settings)).get();
        assertEquals(context.getString(R.string.privacy_pref_title), privacy.getTitle().toString());
        assertEquals(context.getString(R.string.privacy_url_localized), loadedUrl(privacy, R.id.privacy_webview));
    }

    @Test
    public void accountSettingsOpenFromTheAccountListKeepEachChoiceAndRemoveTheAccount() throws Exception {
        TestUser user = TestUser.start();
        try {
            // login returns the account; its uuid picks it out both in the settings list and in
            // the preferences.
            String uuid = user.login().getUuid();
            ActivityController<?> screen = accountSettings(uuid);
            PreferenceFragmentCompat account = preferencesOf((Activity) screen.get());
            // the only account is the default one: there is no other to choose
            assertNull(account.findPreference("account_default"));
            String[] checks = {"account_notify", "account_vibrate", "account_load_external_images"};
            for (String check : checks) {
                ((CheckBoxPreference) account.findPreference(check)).performClick();
            }
            EditTextPreference signature = account.findPreference("account_settings_signature");
            // callChangeListener runs the preference's change listener directly and returns
            // whether it accepted the value; the stored account is checked further down.
            assertTrue(signature.callChangeListener("Cheers, Alice"));
            // the sender name goes to the account's addresses at the mail service
            assertTrue(((EditTextPreference) account.findPreference("account_settings_name")).callChangeListener("Alice Liddell"));
            TestUser.await(() -> ShadowToast.showedToast(context.getString(R.string.account_settings_sent_name_change_successful)));
            // The stub mailbox now carries the new name, so the change reached the server and not
            // only the device.
            assertEquals("Alice Liddell", user.mailbox().displayName);
            // (the login scheduled the poll: gone, so that the wait below sees the settings schedule it)
            TestUser.await(() -> !JobManager.instance().getAllJobRequestsForTag(ReschedulePollJob.TAG).isEmpty());
            JobManager.instance().cancelAllForTag(ReschedulePollJob.TAG);
            // with Play services new mail is pushed; switched off, the app checks for mail only when asked
            CheckBoxPreference push = account.findPreference("account_rest_push");
            assertTrue(push.isChecked());
            push.performClick();
            // Paused before the stored account is read; the assertions below depend on the choices
            // having reached it by then.
            screen.pause();

            // Where the app reads them: the stored account (notifications, mail view, compose, poll).
            Account stored = ComponentProvider.getApplicationComponent().getPreferences().getAccount(uuid);
            // Compared with the checkbox's current state rather than a fixed value, because the
            // click above only flips whatever the default was.
            assertEquals(((CheckBoxPreference) account.findPreference("account_notify")).isChecked(),
                    stored.getNotificationSetting().isMailNotificationEnabled());
            assertEquals(((CheckBoxPreference) account.findPreference("account_vibrate")).isChecked(),
                    stored.getNotificationSetting().shouldVibrate());
            assertEquals(((CheckBoxPreference) account.findPreference("account_load_external_images")).isChecked(),
                    stored.isLoadExternalImagesEnabled());
            assertEquals("Cheers, Alice", stored.getSignature());
            // Saving a signature also turns its use on.
            assertTrue(stored.isSignatureUse());
            assertEquals("Alice Liddell", stored.getName());
            Set<String> senderNames = new HashSet<>();
            try (Cursor identities = new IdentitiesProviderClient(context).getAllIdentities()) {
                while (identities.moveToNext()) {
                    senderNames.add(identities.getString(identities.getColumnIndexOrThrow("personal")));
                }
            }
            // The distinct sender names are exactly the new name and null, so each identity either
            // carries the new name or has none.
            assertEquals(new HashSet<>(Arrays.asList("Alice Liddell", null)), senderNames);
            assertFalse(stored.isUsingPush());
            assertEquals(0, stored.getAutomaticCheckIntervalMinutes());
            // the poll follows the new interval
            TestUser.await(() -> !JobManager.instance().getAllJobRequestsForTag(ReschedulePollJob.TAG).isEmpty());

            // Remove account, in the menu, asks first, naming the account.
            screen.resume();
            // Clicks the menu's delete item through the shadow, without opening the menu.
            shadowOf((Activity) screen.get()).clickMenuItem(R.id.delete);
            ViewTexts.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains(stored.getName()));
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Removal is awaited; it is done once the preferences return no account for the uuid.
            TestUser.await(() -> ComponentProvider.getApplicationComponent().getPreferences().getAccount(uuid) == null);
        } finally {
            user.stop();
        }
    }

    /** Account settings opened for an account that matches none (e.g. removed meanwhile) open empty, without a crash. */
    @Test
    public void accountSettingsOfAnUnknownAccountOpenEmpty() throws Exception {
        Intent intent = new Intent(context, AccountSettingsActivity.class).putExtra("ACCOUNT_UUID", "no-such-account");
        // No preference screen is set for an unknown uuid, which is what opening empty means here.
        assertNull(preferencesOf(ViewTexts.open(intent).get()).getPreferenceScreen());
    }

    /**
     * The smart inbox settings opened from the account settings (the config turns them on); the user switches
     * the smart inbox on, the permission center keeps it, the overview opens package tracking without offering the
     * smart inbox again, and the app asks for the account's services anew.
     */
    @Test
    public void smartInboxSettingsFromTheAccountSettingsSwitchThePermissionAtThePermissionCenter() throws Exception {
        ConfigServer config = new ConfigServer().start(ConfigServer.DEFAULT_PORT, 120_000);
        PermissionServer permissions = new PermissionServer(0).start();
        // Points the app's permission calls at the stub, using its service URL with "permissions/"
        // cut off; the finally block clears the property again.
        System.setProperty("permission.server.url", permissions.serviceUrl().replace("permissions/", ""));
        TestUser user = TestUser.start();
        try {
            // Publishes, for the app's bundle id, a config with the smart inbox settings switched
            // on.
            config.publish("app", context.getString(R.string.configCocosBundleId), "{\"smartInbox\":{\"smartInboxSettingsEnabled\":true}}");
            // Bearer tokens are resolved to the signed-in user, while any other Authorization
            // value is used as the account itself; this is how the raw PUT below addresses the
            // user by email.
            permissions.accountOf(authorization -> authorization.startsWith("Bearer ")
                    ? user.signIn().userOf(authorization.substring("Bearer ".length())) : authorization);
            // the user refused the smart inbox earlier
            new OkHttpClient().newCall(new Request.Builder().url(permissions.serviceUrl() + "Permissions").header("Authorization", user.email())
                    .put(RequestBody.create("{\"content\":[{\"permissionType\":\"SI_SMART_INBOX\",\"status\":\"INVALID\",\"version\":\"1.1.0\"}]}",
                            MediaType.get("application/json"))).build()).execute().close();
            // Login comes after the refused permission is stored, so the app finds the smart inbox
            // off from the start.
            String uuid = user.login().getUuid();

            Activity accountSettings = (Activity) accountSettings(uuid).get();
            Preference entry = preferencesOf(accountSettings).findPreference("smart_inbox_settings");
            TestUser.await(() -> entry.isVisible() && context.getString(R.string.account_settings_smart_inbox_off).contentEquals(entry.getSummary()));
            entry.performClick();
            AppCompatActivity overview = (AppCompatActivity) ViewTexts.open(next(accountSettings)).get();

            // Smart ads need the smart inbox, which is off, so it is offered first.
            overview.findViewById(R.id.overview_smart_ads).performClick();
            // Runs the pending fragment transaction now, so the dialog fragment is in the manager
            // when it is checked.
            overview.getSupportFragmentManager().executePendingTransactions();
            assertTrue(overview.getSupportFragmentManager().getFragments().get(0) instanceof SmartInboxSettingsDialogFragment);

            overview.findViewById(R.id.overview_smart_inbox).performClick();
            View smartInbox = ViewTexts.open(next(overview)).get().findViewById(R.id.smartInboxSettingsView);
            CheckBox checkBox = smartInbox.findViewById(R.id.smartInboxSettingsCheckbox);
            // Waits until the permission status has loaded: the checkbox is enabled and still
            // unchecked.
            TestUser.await(() -> checkBox.isEnabled() && !checkBox.isChecked());
            smartInbox.findViewById(R.id.smartInboxSettingsHeaderWrapper).performClick();
            // Both the permission center and the checkbox must show the smart inbox on.
            TestUser.await(() -> "VALID".equals(permissions.status(user.email(), "SI_SMART_INBOX")) && checkBox.isChecked());
            // back on the overview, package tracking now opens at once
            overview.findViewById(R.id.overview_package_tracking).performClick();
            assertEquals(PackageTrackingSettingsActivity.class.getName(), next(overview).getComponent().getClassName());

            // A one-element array, so the lambda can hand out the job requests it found.
            Set<JobRequest>[] pacs = new Set[1];
            TestUser.await(() -> !(pacs[0] = JobManager.instance().getAllJobRequestsForTag(PacsRequestJob.TAG)).isEmpty());
            // Runs the first PacsRequestJob request directly on the test thread through
            // JobProxy.Common, instead of waiting for the scheduler, and expects SUCCESS.
            JobProxy.Common common = new JobProxy.Common(context, new JobCat("test"), pacs[0].iterator().next().getJobId());
            assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));
        } finally {
            user.stop();
            permissions.stop();
            config.stop();
            System.clearProperty("permission.server.url");
        }
    }

    /**
     * From the launcher, drawer, settings and About, 11 taps on the version unlock the debug settings, whose
     * link opens them in the about screen; debug logging switched on is stored and asks for a restart, and the extended
     * feedback with the log file ticked opens the feedback mail with the log attached.
     */
    @Test
    public void theAboutScreensDebugSettingsOpenAndSendTheExtendedFeedbackWithTheLog() throws Exception {
        TestUser user = TestUser.start();
        try {
            user.login();
            HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
            host.findViewById(R.id.toolbarSettingsImageButton).performClick();
            Activity settings = ViewTexts.open(next(host)).get();
            settings.findViewById(R.id.settings_about).performClick();
            Activity about = ViewTexts.open(next(settings)).get();
            // Each pass looks the about fragment up again before tapping the version.
            for (int i = 0; i < 11; i++) {
                preferencesOf(about).findPreference("app_version").performClick();
            }
            preferencesOf(about).findPreference("debug_settings_link").performClick();
            ((AppCompatActivity) about).getSupportFragmentManager().executePendingTransactions();
            PreferenceFragmentCompat debug = preferencesOf(about);
            // new compose is on and the config leaves the new draft sync off: the user may switch it on
            SwitchPreference draftSync = debug.findPreference(DebugSettingsFragment.NEW_DRAFT_SYNC);
            assertTrue(draftSync.isEnabled() && !draftSync.isChecked());

            debug.findPreference("debug_logging").performClick();
            // Stored in the default shared preferences under the preference's own key.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("debug_logging", false));
            SnackbarContentLayout[] snackbar = new SnackbarContentLayout[1];
            // Searched in the whole window from the fragment's root view; the array carries the
            // found snackbar out of the lambda.
            ViewTexts.await(() -> (snackbar[0] = ViewTexts.firstOf(debug.requireView().getRootView(), SnackbarContentLayout.class)) != null);
            assertEquals(context.getString(R.string.debug_restart_snackbar_text), snackbar[0].getMessageView().getText().toString());

            debug.findPreference("extended_feedback_mail").performClick();
            // clickPopupItem is retried until the popup shows a "Logfile" item and the click
            // succeeds.
            ViewTexts.await(() -> ViewTexts.clickPopupItem("Logfile"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent[] mail = new Intent[1];
            // The mail intent is awaited rather than read at once; the array carries it out of the
            // lambda.
            ViewTexts.await(() -> (mail[0] = next(about)) != null);
            Uri log = Uri.parse("content://de.web.mobile.android.mail.InlineAttachment/log");
            // The only stream attached is the log's content URI.
            assertEquals(Arrays.asList(log), mail[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM));
            // the app's provider names the attachment
            try (Cursor name = context.getContentResolver().query(log, null, null, null, null)) {
                assertTrue(name.moveToFirst());
                // The first column of the provider's row is the attachment's file name.
                assertEquals("debug.log", name.getString(0));
            }
        } finally {
            user.stop();
        }
    }

    /** The account settings as the settings' account list opens them. */
    private ActivityController<?> accountSettings(String uuid) throws Exception {
        Activity settings = ViewTexts.open(new Intent(context, SettingsActivity.class)).get();
        RecyclerView accounts = settings.findViewById(R.id.settings_account_list);
        // Waits until the list holds exactly the one logged-in account.
        TestUser.await(() -> accounts.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView has no row views, so there would be
        // no child to click; 1080 by 1920 is simply a screen-sized exact size.
        accounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        accounts.layout(0, 0, 1080, 1920);
        accounts.getChildAt(0).performClick();
        return ViewTexts.open(next(settings));
    }

    /**
     * Each call removes and returns the next intent the activity started, or null when there is
     * none.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns whatever fragment sits in fragment_container at the time of the call; after a
     * transaction it returns the new fragment.
     */
    private static PreferenceFragmentCompat preferencesOf(Activity activity) {
        return (PreferenceFragmentCompat) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    private static String loadedUrl(Activity activity, int webViewId) {
        // The last URL the shadow WebView was asked to load.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }
}
