/*
 * Builds a debug preferences screen from an XML resource and wires three behaviours: an
 * extended-feedback dialog, a draft-sync switch gated by feature flags, and a restart prompt when
 * debug logging changes. The dialog's checkbox callbacks fill selectedItems. The Send button reads
 * that set to build content URIs for a log file and a mail database, then either builds a feedback
 * intent off the main thread or hands the URIs to Interactions. selectedItems is shared between
 * the dialog and sendExtendedFeedback and is cleared on resume and on Abort. The feedback-text
 * subscription is kept in disposable so onDestroy can dispose it.
 */
package com.meltarix.portal.ui.preferences;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.ui.compose.MailFeedbackIntentHelper;
import com.meltarix.portal.ui.maildetails.InlineAttachmentProvider;
import com.meltarix.portal.util.ColoredSnackbar;
import com.meltarix.portal.util.ComposeToggle;

import de.web.mobile.android.mail.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class DebugSettingsFragment extends BasePreferenceFragment {

    /**
     * Serves both as the switch's preference key and as the key of the boolean written to the
     * default shared preferences.
     */
    public static final String NEW_DRAFT_SYNC = "debug_experimental_new_draft_sync";

    public static final String DEBUG_LOGGING_PREF = "debug_logging";

    public static final String EXTENDED_FEEDBACK_MAIL_PREF = "extended_feedback_mail";

    /**
     * Set to true on the feedback intent built in the new-compose path.
     */
    private static final String EXTRA_IS_EXTENDED_FEEDBACK = "is_extended_feedback";

    @Inject
    ComposeToggle composeToggle;

    @Inject
    FeatureManager featureManager;

    @Inject
    FeedbackBuilder mailFeedbackBuilder;

    /**
     * Holds the most recent feedback-text subscription; each Send assigns it anew and onDestroy
     * disposes it.
     */
    private Disposable disposable;

    /**
     * Labels shown in the dialog. sendExtendedFeedback matches these exact strings, so renaming
     * one here without changing it there drops its attachment.
     */
    private CharSequence[] items = {"Logfile", "MailDatabase"};
    /**
     * Labels currently checked; a set, so checking the same item twice stores it once.
     */
    private Set<CharSequence> selectedItems = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences must be loaded before the findPreference lookups below, which return
        // null for keys missing from the resource.
        addPreferencesFromResource(R.xml.debug_settings);

        // Injection has to happen before featureManager is read a few lines below.
        ComponentProvider.getApplicationComponent().inject(this);

        Preference extendedFeedbackPreference = findPreference(EXTENDED_FEEDBACK_MAIL_PREF);
        extendedFeedbackPreference.setOnPreferenceClickListener(preference -> {
            showExtendedFeedbackDialog();
            return true;
        });

        SwitchPreference newDraftSyncPreference = findPreference(NEW_DRAFT_SYNC);

        // Three states: new compose off gives a disabled, unchecked switch with an explanatory
        // summary; new compose on with draft sync enabled by config gives a disabled switch locked
        // on; otherwise the user may toggle it and the value is persisted.
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
            if (!featureManager.isFeatureEnabledByConfig(FeatureEnum.NEW_DRAFT_SYNC)) {
                newDraftSyncPreference.setEnabled(true);
                newDraftSyncPreference.setOnPreferenceChangeListener((preference, newDraftSync) -> {
                    // The guard keeps the cast from failing; returning true lets the switch update
                    // its own checked state.
                    if (newDraftSync instanceof Boolean) {
                        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                            .putBoolean(NEW_DRAFT_SYNC, (Boolean) newDraftSync).apply();
                    }
                    return true;
                });
            } else {
                newDraftSyncPreference.setEnabled(false);
                newDraftSyncPreference.setChecked(true);
            }
        } else {
            newDraftSyncPreference.setEnabled(false);
            newDraftSyncPreference.setChecked(false);
            newDraftSyncPreference.setSummaryOff("New draft sync is only possible if new compose is enabled");
        }

        Preference debugLoggingPreference = findPreference(DEBUG_LOGGING_PREF);
        // Any change shows the restart snackbar, and its true result lets the new value be stored.
        debugLoggingPreference.setOnPreferenceChangeListener((preference, value) -> showSnackBarForRebirth());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        //No additional Preferences to add as extras
    }

    /**
     * The snackbar stays until acted on, and its action restarts the app. The method returns true
     * so it can serve directly as a change-listener result.
     */
    private boolean showSnackBarForRebirth() {
        Snackbar snackBar = ColoredSnackbar
            .make(requireView(), R.string.debug_restart_snackbar_text, Snackbar.LENGTH_INDEFINITE);
        snackBar.setAction(R.string.debug_restart_snackbar_action_text,
            (v) -> triggerRebirth(requireContext()));
        snackBar.show();
        return true;
    }

    private void showExtendedFeedbackDialog() {
        // Passing null as the checked array means no item starts checked when the dialog opens.
        final AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.debug_extended_feedback_title)
            .setMultiChoiceItems(items, null,
                (dialog1, which, isChecked) -> {
                    if (isChecked) {
                        selectedItems.add(items[which]);
                    } else {
                        selectedItems.remove(items[which]);
                    }
                }
            )
            .setPositiveButton(R.string.send_action, (dialog12, which) -> sendExtendedFeedback())
            .setNegativeButton(R.string.alert_abort, (dialog1, which) -> selectedItems.clear())
            .setCancelable(false)
            .create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears choices from an earlier visit so they don't attach files on the next Send.
        selectedItems.clear();
    }

    private void sendExtendedFeedback() {
        ArrayList<Uri> uriList = new ArrayList<>();
        if (selectedItems.contains("Logfile")) {
            uriList.add(Uri.parse("content://" + InlineAttachmentProvider
                .getAuthority(requireContext()) + "/log"));
        }
        if (selectedItems.contains("MailDatabase")) {
            uriList.add(Uri.parse("content://" + InlineAttachmentProvider
                .getAuthority(requireContext()) + "/mdb"));
        }
        // Skips the whole send when the fragment is not attached to an activity.
        if (getActivity() != null) {
            if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
                // The feedback text is built on the io scheduler; the intent is built and started
                // on the main thread.
                disposable = Single.fromCallable(() -> mailFeedbackBuilder.getFeedbackText())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(feedbackText -> {
                        Intent sendIntent = new MailFeedbackIntentHelper().getFeedbackIntent(getActivity(), feedbackText);
                        // EXTRA_STREAM is added only when at least one item was selected.
                        if (!uriList.isEmpty()) {
                            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                        }
                        sendIntent.putExtra(EXTRA_IS_EXTENDED_FEEDBACK, true);
                        startActivity(sendIntent);
                    });
            } else {
                // Without new compose, the URI list, possibly empty, goes to Interactions instead.
                Interactions.startExtendedFeedback(getActivity(), uriList);
            }
        }
    }

    /**
     * Builds a task-clearing restart intent for the app's launcher activity, starts it, then ends
     * the process with status 0 so the app comes up in a fresh process.
     */
    private void triggerRebirth(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops a pending feedback callback from calling startActivity after the
        // fragment is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
