/*
 * Builds the About settings screen from the about_preferences XML and wires each entry: checkboxes
 * for crash tracking and for including settings in feedback, a licenses dialog, a version summary,
 * privacy links, and a hidden debug section unlocked by repeated taps on the version entry.
 * onCreate must load the XML and run injection before the init methods, because they look up
 * preferences by key and use the injected view model and tracker. The private SharedPreferences
 * file named PREFERENCES holds the debug visibility flag and the feedback flag.
 * numberOfVersionClicks lives only in memory and starts again at zero for each new fragment
 * instance.
 */
package com.meltarix.portal.ui.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.ui.preferences.viewmodel.AboutPreferencesViewModel;
import com.meltarix.portal.ui.preferences.viewmodel.AboutPreferencesViewModelFactory;

import javax.inject.Inject;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialogFragment;
import de.psdev.licensesdialog.licenses.BSD2ClauseLicense;
import de.psdev.licensesdialog.licenses.License;
import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class AboutPreferenceFragment extends BasePreferenceFragment {

    /**
     * Name of the private SharedPreferences file that holds the feedback flag and the debug
     * visibility flag.
     */
    public static final String PREFERENCES = "GeneralPreferencePreferences";

    /**
     * Public key in that file, so other code can read the same feedback flag; a missing value
     * reads as true.
     */
    public static final String PREF_KEY_FEEDBACK_SETTINGS = "feedback_settings";

    public static final String PREFERENCE_PRIVACY_LEGAL = "legal_preferences_privacy";

    /**
     * This entry is made visible in initPrivacyPreferences only when the view model asks for the
     * CCPA link.
     */
    public static final String PREFERENCE_PRIVACY_LEGAL_CCPA = "legal_preferences_privacy_ccpa";

    public static final String PREFERENCE_USE_CRASHTRACKING = "preference_use_crashtracking";

    /**
     * The amount clicks away from the Debug Settings on the version preference.
     * After hitting this amount the settings are shown.
     */
    private static final int DEBUG_SETTINGS_CLICK_THRESHOLD = 10;

    private static final String DEBUG_SETTINGS_PREF = "debug_settings";

    private static final String DEBUG_SETTINGS_LINK_PREF = "debug_settings_link";

    /**
     * Persists the unlocked debug section, so that it stays visible in later sessions without
     * repeating the taps.
     */
    private static final String DEBUG_SETTINGS_VISIBLE = "debug_settings_visible";

    private static final String APP_VERSION_PREFERENCE = "app_version";

    private static final String LICENCES_PREFERENCE = "licences_preference";

    private static final String FEEDBACK_INCLUDE_SETTINGS_PREF = "feedback_include_settings";

    @Inject
    AboutPreferencesViewModelFactory viewModelFactory;

    @Inject
    Tracker tracker;

    private AboutPreferencesViewModel viewModel;

    /**
     * Reset only when the threshold is reached and not saved in instance state, so recreating the
     * fragment restarts the count.
     */
    private int numberOfVersionClicks;

    private PreferenceCategory debugSettings;

    private Preference debugSettingsLink;

    private SharedPreferences sharedPreferences;

    private CrashTrackingOptOutPreferences crashTrackingOptOutPreferences;

    /**
     * Left empty; the XML is loaded in onCreate instead.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String s) { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the init calls, because they dereference findPreference results without
        // null checks.
        addPreferencesFromResource(R.xml.about_preferences);
        // Injection must precede the ViewModelProvider call, which would otherwise receive a null
        // viewModelFactory.
        ComponentProvider.getApplicationComponent().inject(this);

        // Scoped to this fragment, so the same view model instance is returned after a
        // configuration change.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(AboutPreferencesViewModel.class);
        sharedPreferences = getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        crashTrackingOptOutPreferences = new CrashTrackingOptOutPreferences(getContext().getApplicationContext());

        // initDebugPreferences sets debugSettings and debugSettingsLink, which the version tap
        // handler later uses.
        initDebugPreferences();
        initLicencesPreference();
        initVersionInfoPreference();
        initFeedbackPreferencesPreference();
        initCrashTrackingPreference();
        initPrivacyPreferences();
    }

    private void initCrashTrackingPreference() {
        CheckBoxPreference checkBoxPreference = findPreference(PREFERENCE_USE_CRASHTRACKING);
        // The checked state comes from the opt-out helper rather than from the preference's own
        // stored value.
        checkBoxPreference.setChecked(crashTrackingOptOutPreferences.isCrashTrackingAllowed());
        checkBoxPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // CheckBoxPreference passes a Boolean, so the cast holds; returning true lets the
            // checkbox accept the change.
            crashTrackingOptOutPreferences.setCrashTrackingAllowed((boolean) newValue);
            return true;
        });
    }

    private void initDebugPreferences() {
        // Defaults to false, so the debug category and its link stay hidden until the section has
        // been unlocked once.
        final boolean debugVisible = sharedPreferences.getBoolean(DEBUG_SETTINGS_VISIBLE, false);
        debugSettings = findPreference(DEBUG_SETTINGS_PREF);
        debugSettings.setVisible(debugVisible);
        debugSettingsLink = findPreference(DEBUG_SETTINGS_LINK_PREF);
        debugSettingsLink.setVisible(debugVisible);
    }

    private void initLicencesPreference() {
        Preference licences = findPreference(LICENCES_PREFERENCE);
        licences.setOnPreferenceClickListener(preference -> {
            // A new dialog is built on every tap, and the custom licenses are registered again
            // each time.
            LicensesDialogFragment dialogFragment = buildLicenseDialogFragment();

            dialogFragment.show(getFragmentManager(), null);
            return true;
        });
    }

    private void initFeedbackPreferencesPreference() {
        CheckBoxPreference feedbackSettings = findPreference(FEEDBACK_INCLUDE_SETTINGS_PREF);

        // Defaults to true, so settings are included in feedback until the user unchecks the box.
        feedbackSettings.setChecked(sharedPreferences.getBoolean(PREF_KEY_FEEDBACK_SETTINGS, true));
        feedbackSettings.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean sendSettingsInFeedback = (boolean) newValue;
            sharedPreferences.edit()
                    .putBoolean(PREF_KEY_FEEDBACK_SETTINGS, sendSettingsInFeedback)
                    .apply();
            return true;
        });
    }

    private void initVersionInfoPreference() {
        Preference versionPref = findPreference(APP_VERSION_PREFERENCE);
        // Starts with the brand label, which is empty for an unknown brand; the summary then
        // begins with a space.
        String text = getBrandForVersionSummary();

        try {
            PackageInfo packInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Example: versionName 6.2 and versionCode 120 give the label followed by " 6.2
            // (120)".
            text += " " + packInfo.versionName + " (" + packInfo.versionCode + ")";
            // Appended without a leading space, for example giving "... 6.2 (120)(GCM)".
            if (new RESTPushRegistrar().isRegisteredForCloudMessaging()) {
                text += "(GCM)";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d(e, "Exception while getting version info");
        }

        versionPref.setSummary(text);

        versionPref.setOnPreferenceClickListener(preference -> {
            handleVersionLabelClick();
            return true;
        });
    }

    private void handleVersionLabelClick() {
        // The check runs before the increment, so the section appears on the 11th tap; the count
        // is then reset and immediately incremented to 1, so the check passes again on every 10th
        // tap after that.
        boolean shouldAppear = numberOfVersionClicks >= DEBUG_SETTINGS_CLICK_THRESHOLD;
        if (shouldAppear) {
            numberOfVersionClicks = 0;
            debugSettings.setVisible(true);
            debugSettingsLink.setVisible(true);
            sharedPreferences.edit()
                    .putBoolean(DEBUG_SETTINGS_VISIBLE, true)
                    .apply();
        }
        numberOfVersionClicks++;
    }

    @SuppressLint("SwitchIntDef")
    private String getBrandForVersionSummary() {
        // Maps the brand codes 0 to 3 to fixed labels; any other code gives an empty label.
        switch (BrandHelper.detectBrand(getActivity().getPackageName())) {
            case 0:
                return "GMX Mail";
            case 1:
                return "WEB.DE Mail";
            case 2:
                return "mail.com Mail";
            case 3:
                return "1und1 Mail";
            default:
                return "";
        }
    }

    private void initPrivacyPreferences() {
        Preference privacyPref = findPreference(PREFERENCE_PRIVACY_LEGAL);
        privacyPref.setOnPreferenceClickListener(preference -> {
            Intent intent =
                    DataPrivacyActivity.newIntent(requireActivity(), R.string.privacy_pref_title, viewModel.getPrivacyUrl());
            startActivity(intent);

            return true;
        });

        // Evaluated once, at creation; a later change in the view model's answer appears only
        // after the fragment is recreated.
        if (viewModel.shouldShowCcpaLink()) {
            Preference privacySecondaryPref = findPreference(PREFERENCE_PRIVACY_LEGAL_CCPA);
            privacySecondaryPref.setVisible(true);
            privacySecondaryPref.setOnPreferenceClickListener(pref -> {
                // Only the CCPA link is tracked, and the event is sent before the activity starts.
                tracker.callTracker(MailTrackerSections.SETTINGS_ABOUT_CCPA_CLICK);
                Intent intent =
                        DataPrivacyActivity.newIntent(requireActivity(), R.string.ccpa_privacy_pref_title, viewModel.getCcpaPrivacyUrl());
                startActivity(intent);

                return true;
            });
        }
    }

    private LicensesDialogFragment buildLicenseDialogFragment() {
        // Both custom licenses are registered before the builder reads the notices in R.raw.libs.
        LicenseResolver.registerLicense(new BSD2ClauseExcept3rdPartyLicense());
        LicenseResolver.registerLicense(new CommonDevelopmentAndDistributionLicense());
        LicensesDialogFragment.Builder dialogBuilder = new LicensesDialogFragment.Builder(requireActivity());
        dialogBuilder.setNotices(R.raw.libs);
        dialogBuilder.setThemeResourceId(R.style.Theme_Android_Mail_LicencesDialog);

        return dialogBuilder.build();
    }
    /**
     * A BSD 2-clause license whose summary and full text come from app raw resources instead of
     * the base license's text.
     */
    private static class BSD2ClauseExcept3rdPartyLicense extends BSD2ClauseLicense{

        BSD2ClauseExcept3rdPartyLicense() {
            super();
        }

        @Override
        public String readSummaryTextFromResources(final Context context) {
            return getContent(context, R.raw.license_bsd2_except_third_party_summary);
        }

        @Override
        public String readFullTextFromResources(final Context context) {
            return getContent(context, R.raw.license_bsd2_except_third_party);
        }

        @Override
        public String getName() {
            return "BSD, part MIT and Apache 2.0";
        }

        @Override
        public String getUrl() {
            return "https://github.com/bumptech/glide/blob/master/LICENSE";
        }
    }

    /**
     * A license with summary and full text read from app raw resources; unlike the class above, it
     * also supplies its own version.
     */
    private static class CommonDevelopmentAndDistributionLicense extends License {

        CommonDevelopmentAndDistributionLicense() {
            super();
        }

        @Override
        public String readSummaryTextFromResources(Context context) {
            return getContent(context, R.raw.license_ccdl_summary);
        }

        @Override
        public String readFullTextFromResources(Context context) {
            return getContent(context, R.raw.license_ccdl);
        }

        @Override
        public String getName() {
            return "Common Development and Distribution License (CDDL) Version 1.0";
        }

        @Override
        public String getUrl() {
            return "http://opensource.org/licenses/CDDL-1.0";
        }

        /**
         * The version string is reported separately from the name, which also contains it.
         */
        @Override
        public String getVersion() {
            return "1.0";
        }
    }
}
