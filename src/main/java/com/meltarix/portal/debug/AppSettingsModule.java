/*
 * Builds a debug drawer panel with two switches stored in the app's shared Preferences, a cocos
 * bucket number kept in its own "CocosBucketPreferences" file, and a button that copies the app's
 * databases and shared preferences to the public Downloads folder. onCreateView inflates the
 * panel, wires the listeners and shows the saved bucket; onOpened later restores the switch states
 * into the views created there, so onCreateView has to run before the drawer opens. Switch changes
 * and valid bucket edits are written as soon as they happen.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

public class AppSettingsModule implements DebugModule {
    public static final String PREF_DEBUG_TRACKING_TOASTS = "debug_tracking_toasts";
    public static final String PREF_DEBUG_STRICT_MODE_NO_DEATH = "debug_strict_mode_no_death";

    private CheckBox trackingToastSwitch;
    private CheckBox disableStrictModeSwitch;
    private EditText cocosBucketEditText;
    private final Preferences preferences;

    /**
     * Fetched once from the application component; both switches read and write its underlying
     * shared preferences.
     */
    public AppSettingsModule() {
        preferences = ComponentProvider.getApplicationComponent().getPreferences();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.debug_module_content_aio, parent, false);
        trackingToastSwitch = (CheckBox) view.findViewById(R.id.debug_tracking_toast_switch);
        trackingToastSwitch.setOnCheckedChangeListener((compoundButton, b) -> onDebugTrackingToggled(b));
        disableStrictModeSwitch = (CheckBox) view.findViewById(R.id.debug_disable_strict_mode_switch);
        disableStrictModeSwitch.setOnCheckedChangeListener((compoundButton, b) -> onDebugStrictModeSwitchToggled(b));
        cocosBucketEditText = (EditText) view.findViewById(R.id.debug_cocos_bucket_setting);
        // The watcher is attached before the setText below, so showing the saved value fires
        // afterTextChanged and writes it back; on a first open the default -1.0 gets stored this
        // way.
        cocosBucketEditText.addTextChangedListener(new CocosBucketTextWatcher());
        final View exportAllDbBtn = view.findViewById(R.id.export_all_db_prefs);
        exportAllDbBtn.setOnClickListener(v -> clickExport());

        SharedPreferences sharedPreferences = cocosBucketEditText.getContext().getSharedPreferences("CocosBucketPreferences", Context.MODE_PRIVATE);
        // -1.0 is returned when no bucket has been saved yet.
        float existingCocosBucket = sharedPreferences.getFloat("CocosBucket", -1.0F);
        cocosBucketEditText.setText(String.valueOf(existingCocosBucket));
        return view;
    }

    private void clickExport() {
        try {
            // The parent of the files directory is the app's private data directory, which holds
            // the databases and shared_prefs folders.
            final String dataDirPath = ComponentProvider.getApplicationComponent().getApplication().getFilesDir().getParent();
            final File dataDir = new File(dataDirPath);
            // databases and shared preferences are both copied into the same dump folder
            final File destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mail_dump");
            final File srcDatabases = new File(dataDir, "/databases");
            final File srcSharedPrefs = new File(dataDir, "/shared_prefs");
            // The contents of both folders go flat into mail_dump, so a shared_prefs file replaces
            // a database file with the same name; if the first copy throws, the second is skipped.
            FileUtils.copyDirectory(srcDatabases, destDir);
            FileUtils.copyDirectory(srcSharedPrefs, destDir);
        } catch (IOException e) {
            // A failed copy is only logged, and the tester gets no toast.
            Timber.d(e, "Failed to copy stuff");
        }
    }

    private void onDebugTrackingToggled(boolean enabled) {
        preferences.getPreferences().edit().putBoolean(PREF_DEBUG_TRACKING_TOASTS, enabled).apply();
    }

    private void onDebugStrictModeSwitchToggled(boolean enabled) {
        preferences.getPreferences().edit().putBoolean(PREF_DEBUG_STRICT_MODE_NO_DEATH, enabled).apply();
    }

    @Override
    public void onOpened() {
        // setChecked fires the toggle listeners when the state changes, which writes the same
        // value back to preferences.
        trackingToastSwitch.setChecked(preferences.getPreferences().getBoolean(PREF_DEBUG_TRACKING_TOASTS, false));
        disableStrictModeSwitch.setChecked(preferences.getPreferences().getBoolean(PREF_DEBUG_STRICT_MODE_NO_DEATH, false));
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    private class CocosBucketTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The whole text is parsed on every edit: "42.5" is stored, "150" shows the limit
                // toast, and "" or "-" shows the invalid toast; there is no lower bound, so
                // negative values are stored.
                float value = Float.parseFloat(cocosBucketEditText.getText().toString());
                if (value <= 100f) {
                    SharedPreferences settings = cocosBucketEditText.getContext().getSharedPreferences("CocosBucketPreferences", Context.MODE_PRIVATE);
                    settings.edit().putFloat("CocosBucket", value).apply();
                } else {
                    Toast.makeText(cocosBucketEditText.getContext(), "Max number is 100.0", Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException e) {
                Toast.makeText(cocosBucketEditText.getContext(), "Not a valid float", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
