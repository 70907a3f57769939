/*
 * Builds a debug drawer panel with two force-update toggles stored in the private
 * "force_update_debug" preferences. Each toggle writes its flag, clears the force-update storage
 * and shows a toast telling the tester to restart so the changed config is loaded. onCreateView
 * must run before onOpened, which restores both states into the views created there.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.Toast;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateStorage;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class ForceUpdateModule implements DebugModule {
    public static final String FORCE_UPDATE_DEBUG_PREFERENCES = "force_update_debug";
    public static final String FORCE_UPDATE_DEBUG_ENABLED = "force_update_debug_enabled";
    public static final String FORCE_UPDATE_HARD = "force_update_debug_hard";

    private final SharedPreferences preferences;
    private final Context context;
    private CheckBox debugForceUpdateCheckBox;
    private Switch debugForceUpdateHardSwitch;

    public ForceUpdateModule(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences(FORCE_UPDATE_DEBUG_PREFERENCES, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.force_update_debug_module, parent, false);
        debugForceUpdateCheckBox = view.findViewById(R.id.debug_force_update_check_enabled);
        debugForceUpdateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugEnableToggled(isChecked));
        debugForceUpdateHardSwitch = view.findViewById(R.id.debug_force_update_switch_hard);
        debugForceUpdateHardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugHardToggled(isChecked));

        return view;
    }

    private void onDebugEnableToggled(boolean enabled) {
        preferences.edit().putBoolean(FORCE_UPDATE_DEBUG_ENABLED, enabled).apply();
        clearForceUpdateStorage();
    }

    private void onDebugHardToggled(boolean enabled) {
        preferences.edit().putBoolean(FORCE_UPDATE_HARD, enabled).apply();
        clearForceUpdateStorage();
    }

    private void clearForceUpdateStorage() {
        // A new storage object is built on each call with the module's context, so nothing is kept
        // between toggles.
        final ForceUpdateStorage forceUpdateStorage = new ForceUpdateStorage(context);
        forceUpdateStorage.clearStorage();
        Toast.makeText(context, "Restart Application to load config changes", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOpened() {
        // When a saved flag is true, setChecked fires its listener, which rewrites the flag,
        // clears the storage and shows the restart toast again each time the drawer opens.
        debugForceUpdateCheckBox.setChecked(preferences.getBoolean(FORCE_UPDATE_DEBUG_ENABLED, false));
        debugForceUpdateHardSwitch.setChecked(preferences.getBoolean(FORCE_UPDATE_HARD, false));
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
}
