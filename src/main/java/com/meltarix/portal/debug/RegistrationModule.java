/*
 * Offers a drawer panel to override the registration URL, stored in the private preferences file
 * registration_debug. The override checkbox saves its state immediately on every change. The URL
 * is saved only by storeDebugSettings when the drawer closes or the host stops, and onOpened loads
 * both values back into the widgets.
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

public class RegistrationModule implements DebugModule {

    private CheckBox overrideEnabledView;
    private EditText registrationUrlEditText;

    private final SharedPreferences preferences;

    public RegistrationModule(Context context) {
        preferences = context.getSharedPreferences("registration_debug", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.registration_debug_module, viewGroup, false);

        registrationUrlEditText = view.findViewById(R.id.debug_registration_url);

        overrideEnabledView = view.findViewById(R.id.debug_registration_override_enabled);
        // This listener is attached before onOpened runs, so the setChecked call there also fires
        // it when the stored value differs from the layout's state, writing that same value back.
        overrideEnabledView.setOnCheckedChangeListener((buttonView, isChecked) -> preferences.edit()
                .putBoolean("registration_override_debug_enabled", isChecked)
                .apply());

        return view;
    }

    @Override
    public void onOpened() {
        // Empty text and an unchecked box are the defaults before anything has been saved.
        registrationUrlEditText.setText(preferences.getString("registration_debug_url", ""));
        overrideEnabledView.setChecked(preferences.getBoolean("registration_override_debug_enabled", false));
    }

    @Override
    public void onClosed() {
        storeDebugSettings();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        storeDebugSettings();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void storeDebugSettings() {
        preferences.edit()
                .putString("registration_debug_url", registrationUrlEditText.getText().toString())
                .apply();
    }

}
