/*
 * Builds the about screen of the settings from an XML preference resource and wires up each entry.
 * The legal entries open their URLs in a custom tab, and the licences entry shows a notices
 * dialog. The version entry shows the branded app name with a fixed version and counts taps to
 * switch on development mode. The data privacy category shows or removes the crash-reporting
 * controls depending on the host's crash reporter. Dependencies are injected in the constructor,
 * so they are set before onCreatePreferences runs the init methods, and the crash switch re-runs
 * initCrashReporterId after each change so the ID entry follows the new state.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.common.base.Strings;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import javax.inject.Inject;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialogFragment;

/**
 * fragment with about preferences
 */

public class AboutPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Keys must match those in the inflated XML resource; the init methods use the lookup result
     * without a null check, so a key missing from the XML fails when the screen is created.
     */
    private static final String APP_VERSION_PREF = "build_version";
    private static final String TERMS_AND_CONDITION_PREF = "legal_preferences_terms";
    private static final String IMPRINT_PREF = "legal_preferences_impressum";
    private static final String PRIVACY_PREF = "legal_preferences_privacy";
    private static final String LICENCES_PREFERENCE = "licences_preference";
    private static final String CRASH_REPORTING_PREF = "track_crashes";
    private static final String DATA_PRIVACY_PREF_CATAGORIE = "data_privacy_preferences";
    private static final String CRASH_REPORTING_ID_PREF = "crash_reporting_id";

    @Inject
    DevelopmentConfig developmentConfig;

    @Inject
    HostApi hostApi;

    @Inject
    CustomTabsLauncher customTabsLauncher;

    @Inject
    Tracker tracker;

    /**
     * Version taps counted since the last onResume; it is only advanced while development mode is
     * off.
     */
    private int developerModeCounter;

    public static AboutPreferenceFragment newInstance() {
        return new AboutPreferenceFragment();
    }

    /**
     * Injecting here sets every field as soon as the object exists, which requires
     * ComponentProvider to already hold an application component when the fragment is constructed.
     */
    public AboutPreferenceFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on each resume means the taps must all happen in one visible session; leaving
        // the screen and coming back starts the count over.
        developerModeCounter = 0;
        tracker.callTracker(TrackerSection.PI_ABOUT);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflation has to come first because every init method looks up preferences in this
        // hierarchy; initCrashReport may remove the switch, while initCrashReporterId only hides
        // or shows the ID entry.
        addPreferencesFromResource(R.xml.cloud_about_screen_preferences);
        initImprint();
        initTermsAndConditions();
        initLicencesPreference();
        initAppVersion();
        initPrivacy();
        initCrashReport();
        initCrashReporterId();
    }

    private void initImprint() {
        Preference preference = findPreference(IMPRINT_PREF);
        preference.setOnPreferenceClickListener(clickedPreference -> {
            openWebsite(R.string.cloud_imprint_url);
            return true;
        });
    }

    private void initTermsAndConditions() {
        Preference preference = findPreference(TERMS_AND_CONDITION_PREF);
        preference.setOnPreferenceClickListener(clickedPreference -> {
            openWebsite(R.string.cloud_terms_and_conditions_url);
            return true;
        });
    }

    private void initLicencesPreference() {
        Preference preference = findPreference(LICENCES_PREFERENCE);

        preference.setOnPreferenceClickListener(clickedPreference -> {
            // Registered on each click, before the dialog is built, so the licence resolver knows
            // this licence type when the notices are turned into the dialog content.
            LicenseResolver.registerLicense(new ODbLicense());

            final LicensesDialogFragment.Builder licensesFragmentBuilder = new LicensesDialogFragment.Builder(getActivity());
            licensesFragmentBuilder.setNotices(R.raw.cloud_used_libs);
            licensesFragmentBuilder.setThemeResourceId(R.style.Cloud_Theme_Android_File_LicencesDialog);
            final LicensesDialogFragment licensesFragment = licensesFragmentBuilder.build();
            licensesFragment.show(getFragmentManager(), null);

            return true;
        });
    }

    private void initAppVersion() {
        Preference preference = findPreference(APP_VERSION_PREF);
        // Produces a summary such as "<app name> 5.10.0"; the version is a fixed string in the
        // code, not read from the installed package.
        preference.setSummary(String.format("%s %s", getContext().getString(R.string.cloud_app_name_branded), "5.10.0"));
        // tapping the version repeatedly enables the development mode
        preference.setOnPreferenceClickListener(clickedPreference -> {
            if (!developmentConfig.isDevelopmentModeOn()) {
                // The post-increment compares the old value: taps one to eight see 0 to 7 and do
                // nothing, and the ninth tap sees 8 > 7 and enables the mode. Later taps skip the
                // block once the config reports the mode as on.
                if (developerModeCounter++ > 7) {
                    developmentConfig.setDevelopmentModeOn(true);
                    Toast.makeText(getContext(), "Development mode enabled. Please restart app.", Toast.LENGTH_LONG).show();
                }
            }
            return true;
        });
    }

    private void initPrivacy() {
        Preference preference = findPreference(PRIVACY_PREF);
        preference.setOnPreferenceClickListener(clickedPreference -> {
            openWebsite(R.string.cloud_privacy_url);
            return true;
        });
    }

    private void initCrashReport() {
        CrashReporter crashReporter = hostApi.getCrashReporter();
        // When the host allows it, the switch mirrors the reporter's current state; otherwise the
        // switch is removed from the category rather than hidden.
        if (crashReporter.isAllowedToShowCrashReportingSettings()) {
            SwitchPreference preference = (SwitchPreference) findPreference(CRASH_REPORTING_PREF);
            preference.setChecked(crashReporter.isCrashReportingEnabled());
            preference.setOnPreferenceChangeListener((changedPreference, newValue) -> {
                // SwitchPreference delivers the new state as a Boolean. The ID entry is refreshed
                // right after so it appears or disappears with the switch, and returning true lets
                // the switch keep its new checked state.
                crashReporter.enableCrashReporting((Boolean) newValue);
                initCrashReporterId();
                return true;
            });
        } else {
            PreferenceCategory dataPrivacyCategory = (PreferenceCategory) findPreference(DATA_PRIVACY_PREF_CATAGORIE);
            Preference crashReportingPref = findPreference(CRASH_REPORTING_PREF);
            dataPrivacyCategory.removePreference(crashReportingPref);
        }
    }

    private void initCrashReporterId() {
        CrashReporter crashReporter = hostApi.getCrashReporter();

        PreferenceCategory dataPrivacyCategory = (PreferenceCategory) findPreference(DATA_PRIVACY_PREF_CATAGORIE);
        Preference crashReporterIdPref = dataPrivacyCategory.findPreference(CRASH_REPORTING_ID_PREF);

        // The ID is shown only when reporting is on and the host permits the settings. Otherwise
        // it is hidden rather than removed, so a later toggle of the switch can show it again.
        if (crashReporter.isCrashReportingEnabled() && crashReporter.isAllowedToShowCrashReportingSettings()) {
            String userId = crashReporter.getCrashReporterUserId();
            // A null or empty ID leaves the summary from the XML unchanged.
            if (!Strings.isNullOrEmpty(userId)) {
                crashReporterIdPref.setSummary(userId);
            }
           // The summary is read at click time, so whatever text the entry shows is copied. The
           // listener is replaced on every refresh.
           crashReporterIdPref.setOnPreferenceClickListener(clickedPreference -> {
                if (copyToClipboard(crashReporterIdPref.getSummary().toString())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.cloud_preferences_copied_to_clipboard), Toast.LENGTH_LONG).show();
                }
                return true;
            });

            crashReporterIdPref.setVisible(true);
        } else {
            crashReporterIdPref.setVisible(false);
        }
    }

    /**
     * Returns false only when no clipboard service is available, so the caller's toast appears
     * only after a clip was set. The clip label is the crash-reporting ID title string.
     */
    private boolean copyToClipboard(String text) {
        ClipboardManager clipboard =
                (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip =
                ClipData.newPlainText(getResources().getString(R.string.cloud_preferences_crash_reporting_id_title), text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            return true;
        }

        return false;
    }

    /**
     * Resolves the URL from the string resource and hands it to the launcher together with the
     * hosting activity.
     */
    private void openWebsite(@StringRes final int websiteResId) {
        customTabsLauncher.launch(getResources().getString(websiteResId), getActivity());
    }
}
