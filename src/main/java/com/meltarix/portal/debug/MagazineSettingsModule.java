/*
 * Lets a tester edit four magazine debug settings in the drawer and keeps them in the private
 * shared preferences file named by MAGAZINE_DEBUG_PREFERENCES. onCreateView looks up the two
 * checkboxes and two text fields, onOpened loads the stored values into them, and onClosed and
 * onStop write the current widget contents back. The key constants are public, so the same entries
 * can be read from outside this class.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class MagazineSettingsModule implements DebugModule {

    public static final String MAGAZINE_DEBUG_PREFERENCES = "magazine";

    public static final String MAGAZINE_BASE_URL = "magazine_base_url";

    public static final String MAGAZINE_DEBUG_URL_SWITCH = "magazine_debug_url_switch";
    public static final String MAGAZINE_NO_EXTERNAL_JUMP_SWITCH = "magazine_debug_stay_in_app_switch";

    public static final String MAGAZINE_NO_JUMP_HOST = "magazine_no_jump_host";

    private final SharedPreferences preferences;

    /**
     * Bound in onCreateView and dereferenced by onOpened, onClosed and onStop, so onCreateView
     * must run first.
     */
    private EditText debugMagazineUrl;
    private EditText debugMagazineNoJumpHost;
    private CheckBox debugMagazineUrlSwitch;
    private CheckBox debugNoExternalJumpSwitch;

    public MagazineSettingsModule(Context context) {
        preferences = context.getSharedPreferences(MAGAZINE_DEBUG_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        final View container = layoutInflater.inflate(R.layout.magazine_debug_module,
                viewGroup,
                false);

        // IDs come from the magazine_debug_module layout; an ID absent from it leaves the matching
        // field null.
        debugMagazineUrlSwitch = container.findViewById(R.id.debug_magazine_base_url_switch);
        debugNoExternalJumpSwitch = container.findViewById(R.id.debug_magazine_no_external_jump_switch);
        debugMagazineUrl = container.findViewById(R.id.debug_magazine_base_url);
        debugMagazineNoJumpHost = container.findViewById(R.id.debug_magazine_no_jump_host);


        return container;
    }

    @Override
    public void onOpened() {
        // Missing entries fall back to unchecked switches and empty text, so the first opening
        // shows everything off.
        debugMagazineUrlSwitch.setChecked(preferences.getBoolean(MAGAZINE_DEBUG_URL_SWITCH, false));
        debugNoExternalJumpSwitch.setChecked(preferences.getBoolean(MAGAZINE_NO_EXTERNAL_JUMP_SWITCH, false));
        debugMagazineUrl.setText(preferences.getString(MAGAZINE_BASE_URL, ""));
        debugMagazineNoJumpHost.setText(preferences.getString(MAGAZINE_NO_JUMP_HOST, ""));
    }

    @Override
    public void onClosed() {
        // apply() writes asynchronously; all four values are saved together, including fields the
        // tester did not touch.
        preferences.edit()
                .putString(MAGAZINE_BASE_URL, debugMagazineUrl.getText().toString())
                .putBoolean(MAGAZINE_DEBUG_URL_SWITCH, debugMagazineUrlSwitch.isChecked())
                .putString(MAGAZINE_NO_JUMP_HOST, debugMagazineNoJumpHost.getText().toString())
                .putBoolean(MAGAZINE_NO_EXTERNAL_JUMP_SWITCH, debugNoExternalJumpSwitch.isChecked())
                .apply();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Repeats the onClosed save so edits also persist when the host stops while the drawer is
        // still open.
        preferences.edit()
                .putString(MAGAZINE_BASE_URL, debugMagazineUrl.getText().toString())
                .putBoolean(MAGAZINE_DEBUG_URL_SWITCH, debugMagazineUrlSwitch.isChecked())
                .putString(MAGAZINE_NO_JUMP_HOST, debugMagazineNoJumpHost.getText().toString())
                .putBoolean(MAGAZINE_NO_EXTERNAL_JUMP_SWITCH, debugNoExternalJumpSwitch.isChecked())
                .apply();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
