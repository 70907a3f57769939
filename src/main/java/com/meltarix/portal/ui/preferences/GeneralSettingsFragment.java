/*
 * Builds the general settings screen from the global_settings resource and binds each checkbox or
 * link to the store that holds its value. onCreate injects dependencies and loads the resource. It
 * then wires either quiet time or do-not-disturb, depending on the OS version, followed by the
 * privacy and miscellaneous options. Most checkboxes write through at once in their change
 * listeners, while the quiet time checkbox and both time pickers are only read back and persisted
 * by saveSettings in onPause. Time picker preferences open a custom dialog through the two dialog
 * callbacks, and both callbacks refuse to open a second dialog under the same tag.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.QuietTimeManager;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.util.ColoredSnackbar;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public class GeneralSettingsFragment extends BasePreferenceFragment implements PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {

    /**
     * Preference keys passed to findPreference; each must match a key in R.xml.global_settings, or
     * the lookup returns null.
     */
    private static final String PREFERENCE_SCREENSHOTS_ENABLED = "enable_screenshots";

    private static final String PREFERENCE_QUIET_TIME_ENABLED = "quiet_time_enabled";

    private static final String PREFERENCE_QUIET_TIME_STARTS = "quiet_time_starts";

    private static final String PREFERENCE_QUIET_TIME_ENDS = "quiet_time_ends";

    private static final String PREFERENCE_DO_NOT_DISTURB = "do_not_disturb";

    private static final String PREFERENCE_LOCK_SCREEN = "lock_screen";

    private static final String PREFERENCE_SHOW_ATTACHMENT_IN_MAIL_LIST = "settings_mail_list_show_attachments";

    private static final String PREFERENCE_DELETE_MAIL_CONFIRMATION = "settings_confirm_mail_deletion";

    private static final String PREFERENCE_DIRECTLY_DELETE_SWIPED_MAILS = "settings_directly_delete_not_undoable_swipes";

    private static final String PREFERENCE_DELETE_DRAFT_CONFIRMATION = "settings_confirm_draft_deletion";

    /**
     * Kept as fields because saveSettings reads the checkbox and both pickers again on pause; on
     * API 26 and up they stay hidden but are still read and saved.
     */
    private CheckBoxPreference enableQuietTimeSetting;

    private TimePickerPreference quietTimeStarts;

    private TimePickerPreference quietTimeEnds;

    /**
     * Shown only on API 26 and up, where it opens a system settings screen in place of the in-app
     * quiet time controls.
     */
    private Preference doNotDisturb;

    /**
     * Created in initAndSetQuietTimesPreferences from the default shared preferences plus the
     * application component's preferences; it stays null until then, which saveSettings checks.
     */
    private QuietTimeManager quietTimeManager;

    /**
     * Package-private rather than private so the members injector can assign it directly; filled
     * by inject(this) in onCreate, as are the other injected fields below.
     */
    @Inject
    MailModuleTracker trackerHelper;

    @Inject
    ConfirmDeletePreferences confirmDeletePreferences;

    @Inject
    DeleteNotUndoableSwipesPreferences notUndoableSwipesPreferences;

    @Inject
    DeleteDraftDialogPreferences deleteDraftDialogPreferences;

    @Inject
    AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the init calls, because the miscellaneous preferences read
        // the injected stores straight away to set their checked state.
        ComponentProvider.getApplicationComponent().inject(this);
        // The resource must be loaded before any findPreference call below, otherwise every lookup
        // would return null.
        addPreferencesFromResource(R.xml.global_settings);
        initAndSetQuietTimesPreferences();
        initPrivacyPreferences();
        initMiscellaneousPreferences();
    }

    private void initScreenshotsPreference() {
        CheckBoxPreference screenshotsCheckBoxPreference = (CheckBoxPreference) findPreference(PREFERENCE_SCREENSHOTS_ENABLED);
        // Each optional preference is null-checked, so a key absent from the resource is simply
        // skipped.
        if (screenshotsCheckBoxPreference != null) {
            screenshotsCheckBoxPreference.setChecked(MailApplication.isScreenshotsEnabled());
            screenshotsCheckBoxPreference.setOnPreferenceChangeListener((preference, newValue) -> {

                Timber.d("Screenshots enabled: \"" + newValue + "\"");
                // newValue arrives as a Boolean; equals(true) boxes true and compares the two, so
                // any non-Boolean value counts as false.
                MailApplication.setScreenshotsEnabled(newValue.equals(true));
                ColoredSnackbar.make(requireView(), R.string.setting_screenshot_info, Snackbar.LENGTH_LONG).show();
                // Returning true lets the checkbox keep the new checked state; returning false
                // would reject the change.
                return true;
            });
        }
    }

    private void initAndSetQuietTimesPreferences() {
        enableQuietTimeSetting = (CheckBoxPreference) findPreference(PREFERENCE_QUIET_TIME_ENABLED);
        quietTimeStarts = (TimePickerPreference) findPreference(PREFERENCE_QUIET_TIME_STARTS);
        quietTimeEnds = (TimePickerPreference) findPreference(PREFERENCE_QUIET_TIME_ENDS);
        doNotDisturb = findPreference(PREFERENCE_DO_NOT_DISTURB);

        quietTimeManager = new QuietTimeManager(PreferenceManager.getDefaultSharedPreferences(getActivity()), ComponentProvider.getApplicationComponent().getPreferences());

        // Exactly one group is shown. From API 26 (O) the do-not-disturb link replaces the three
        // quiet time controls; below that, the link is hidden and the quiet time controls are
        // filled from the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initDoNotDisturb();
            enableQuietTimeSetting.setVisible(false);
            quietTimeStarts.setVisible(false);
            quietTimeEnds.setVisible(false);
        } else {
            initQuietTimeEnabled();
            initQuietTimeStarts();
            initQuietTimeEnds();
            doNotDisturb.setVisible(false);
        }
    }


    private void initDoNotDisturb() {
        doNotDisturb.setOnPreferenceClickListener(preference -> {
            // The intent carries only an action string, so the system resolves which settings
            // screen opens.
            startActivity(new Intent(getDoNotDisturbAction()));
            return true;
        });
    }

    private String getDoNotDisturbAction() {
        // Example: MANUFACTURER "Samsung" lowercases to "samsung" and gets the sound settings
        // screen; any other maker gets the zen mode settings action.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            return Settings.ACTION_SOUND_SETTINGS;
        }
        return "android.settings.ZEN_MODE_SETTINGS";
    }

    private void initQuietTimeEnabled() {
        enableQuietTimeSetting.setChecked(quietTimeManager.getQuietTimeEnabled());
    }

    private void initQuietTimeStarts() {
        // The stored start time becomes both the default value and the formatted summary, so the
        // row shows the saved time before the user opens the picker.
        quietTimeStarts.setDefaultValue(quietTimeManager.getQuietTimeStarts());
        quietTimeStarts.setSummary(quietTimeStarts.format(quietTimeManager.getQuietTimeStarts()));
        quietTimeStarts.setOnPreferenceChangeListener((preference, newValue) -> {
            Timber.d("quiet time starts: \"" + newValue + "\"");
            // The new value is cast to String, the type the picker delivers here; only the summary
            // is refreshed, and saveSettings later copies the picker's time to the quiet time
            // manager.
            quietTimeStarts.setSummary(quietTimeStarts.format((String) newValue));
            return true;
        });
    }

    private void initQuietTimeEnds() {
        // Mirrors the start picker: the summary and default come from the manager's stored end
        // time, and a change only refreshes the summary.
        quietTimeEnds.setSummary(quietTimeStarts.format(quietTimeManager.getQuietTimeEnds()));
        quietTimeEnds.setDefaultValue(quietTimeManager.getQuietTimeEnds());
        quietTimeEnds.setOnPreferenceChangeListener((preference, newValue) -> {
            Timber.d("quiet time ends: \"" + newValue + "\"");
            quietTimeEnds.setSummary(quietTimeStarts.format((String) newValue));
            return true;
        });
    }

    private void initPrivacyPreferences() {
        initLockScreenPreference();
        initScreenshotsPreference();
    }

    private void initMiscellaneousPreferences() {
        initShowAttachmentsInMailListPreference();
        initDeletionConfirmPreference();
        initDirectlyDeleteNotUndoableSwipesPreference();
        initDraftDeletionConfirmPreference();
    }

    private void initShowAttachmentsInMailListPreference() {

        CheckBoxPreference showAttachmentsInMailListPreference = (CheckBoxPreference) findPreference(PREFERENCE_SHOW_ATTACHMENT_IN_MAIL_LIST);
        if (showAttachmentsInMailListPreference != null) {
            showAttachmentsInMailListPreference.setChecked(attachmentsPreviewMailListPreference.getShowAttachmentsInMailList());
            showAttachmentsInMailListPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // The tracker event is sent before the new value is stored, with one event name
                // for each direction.
                if (newValue.equals(true)) {
                    trackerHelper.callTracker(MailTrackerSections.SETTINGS_ATTACHMENT_PREVIEW_ENABLE);
                } else {
                    trackerHelper.callTracker(MailTrackerSections.SETTINGS_ATTACHMENT_PREVIEW_DISABLE);
                }
                attachmentsPreviewMailListPreference.setShowAttachmentsInMailList(newValue.equals(true));
                return true;
            });
        }
    }

    private void initDeletionConfirmPreference() {

        CheckBoxPreference confirmDeletePreference = (CheckBoxPreference) findPreference(PREFERENCE_DELETE_MAIL_CONFIRMATION);
        if (confirmDeletePreference != null) {
            confirmDeletePreference.setChecked(confirmDeletePreferences.getShowDeleteConfirmation());
            confirmDeletePreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // Writes through to the injected store at once; unlike quiet time, nothing here
                // waits for onPause.
                confirmDeletePreferences.setShowDeleteConfirmation(newValue.equals(true));
                return true;
            });
        }
    }

    private void initDirectlyDeleteNotUndoableSwipesPreference() {

        CheckBoxPreference directlyDeleteNotUndoableSwipesPreference =
                (CheckBoxPreference) findPreference(PREFERENCE_DIRECTLY_DELETE_SWIPED_MAILS);

        if (directlyDeleteNotUndoableSwipesPreference != null) {
            directlyDeleteNotUndoableSwipesPreference.setChecked(notUndoableSwipesPreferences.getDirectlyDeleteNotUndoableSwipes());
            directlyDeleteNotUndoableSwipesPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                notUndoableSwipesPreferences.setDirectlyDeleteNotUndoableSwipes(newValue.equals(true));
                return true;
            });
        }
    }

    private void initDraftDeletionConfirmPreference() {

        CheckBoxPreference confirmDraftDeletePreference = (CheckBoxPreference) findPreference(PREFERENCE_DELETE_DRAFT_CONFIRMATION);
        if (confirmDraftDeletePreference != null) {
            confirmDraftDeletePreference.setChecked(deleteDraftDialogPreferences.getShowDeleteDraftDialog());
            confirmDraftDeletePreference.setOnPreferenceChangeListener((preference, newValue) -> {
                deleteDraftDialogPreferences.setShowDeleteDraftDialog(newValue.equals(true));
                return true;
            });
        }
    }

    private void initLockScreenPreference() {

        Preference lockScreenPreference = findPreference(PREFERENCE_LOCK_SCREEN);
        if (lockScreenPreference != null) {
            lockScreenPreference.setOnPreferenceClickListener(preference -> {
                // Opens the PIN settings activity; the listener returns false, which reports the
                // click as not consumed.
                startActivity(new Intent(getActivity(), PinSettingsActivity.class));
                return false;
            });
        }
    }

    /**
     * Left empty because the preferences are already loaded in onCreate through
     * addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause catches changes to the quiet time controls, whose listeners never
        // write them to the manager.
        saveSettings();
    }

    private void saveSettings() {
        // Skipped if the manager was never assigned. All four values are set first and then
        // written together by save(); on API 26 and up the hidden controls are still read and
        // saved.
        if (quietTimeManager != null) {
            quietTimeManager.setQuietTimeEnabled(enableQuietTimeSetting.isChecked());
            quietTimeManager.setQuietTimeStarts(quietTimeStarts.getTime());
            quietTimeManager.setQuietTimeEnds(quietTimeEnds.getTime());
            quietTimeManager.save();
        }
    }


    /**
     * The same tag string that androidx preference fragments use for their dialogs, so a dialog
     * shown either by the library or by this class counts as already showing.
     */
    private static final String ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG =
            "androidx.preference.PreferenceFragment.DIALOG";

    @Override
    public boolean onPreferenceDisplayDialog(@NonNull PreferenceFragmentCompat caller, Preference preference) {
        // Returns true for any TimePickerPreference, even when an open dialog means none is shown,
        // so the caller does not show its own; other preferences return false and fall through to
        // the default handling.
        if (preference instanceof TimePickerPreference) {
            // check if dialog is already showing
            if (getFragmentManager().findFragmentByTag(ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG) == null) {
                // The dialog receives only the preference key and this fragment as its target, so
                // it has to find the preference through this fragment by that key.
                final DialogFragment dialogFragment = TimePickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(), ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Same logic as onPreferenceDisplayDialog, reached through the fragment's own dialog
        // display path; preferences that are not pickers go to the superclass.
        if (preference instanceof TimePickerPreference) {
            // check if dialog is already showing
            if (getFragmentManager().findFragmentByTag(ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG) == null) {
                final DialogFragment dialogFragment = TimePickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(), ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG);
            }
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
