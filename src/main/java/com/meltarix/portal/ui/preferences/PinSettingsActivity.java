/*
 * Edits the PIN lock held by PinLockManager and the fingerprint flag in the default shared
 * preferences. The lock switch, the save button and the delay spinner each write to
 * PinLockManager. After that, showState derives what is visible or enabled from the switch and
 * from whether locking is already on. Turning locking on takes two steps: the switch opens the PIN
 * fields, and only a PIN that passes validatePins is stored and enables locking.
 */
package com.meltarix.portal.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.meltarix.portal.fingerprint.FingerPrintAuthenticator;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import de.web.mobile.android.mail.R;

import me.philio.pinentry.PinEntryView;

/**
 * Settings of the PIN lock: turn it on with a new PIN (entered twice), turn it off, choose after
 * how long in the background the app locks, and whether a fingerprint may unlock it.
 */
public class PinSettingsActivity extends BaseActivity {

    /** Same key as the lock screen reads. */
    static final String USE_FINGERPRINT_PREF = "use_fingerprint";

    /**
     * "123" is rejected as too short, while "1234" passes the length check.
     */
    static final int MIN_PIN_LENGTH = 4;

    /** Lock delays offered, in milliseconds. */
    static final int[] LOCK_DELAYS = {60 * 1000, 5 * 60 * 1000, 15 * 60 * 1000, 60 * 60 * 1000};

    private PinLockManager pinLockManager;

    private SwitchCompat lockEnabledSwitch;
    private View newPinGroup;
    private PinEntryView newPin;
    private PinEntryView confirmPin;
    private TextView pinError;
    private Spinner lockDelaySpinner;
    private CheckBox useFingerprint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinLockManager = ComponentProvider.getApplicationComponent().getPinlockMananger();
        setContentView(R.layout.activity_pin_settings);
        setupToolbar();

        lockEnabledSwitch = findViewById(R.id.pin_lock_enabled);
        newPinGroup = findViewById(R.id.pin_new_group);
        newPin = findViewById(R.id.pin_new);
        confirmPin = findViewById(R.id.pin_confirm);
        pinError = findViewById(R.id.pin_error);
        lockDelaySpinner = findViewById(R.id.pin_lock_delay);
        useFingerprint = findViewById(R.id.pin_use_fingerprint);
        Button saveButton = findViewById(R.id.pin_save);

        lockEnabledSwitch.setChecked(pinLockManager.isLockingEnabled());
        lockEnabledSwitch.setOnCheckedChangeListener((button, checked) -> onLockSwitched(checked));
        saveButton.setOnClickListener(v -> savePin());

        ArrayAdapter<CharSequence> delays = ArrayAdapter.createFromResource(this, R.array.pin_lock_delay_entries,
                android.R.layout.simple_spinner_dropdown_item);
        lockDelaySpinner.setAdapter(delays);
        lockDelaySpinner.setSelection(delayIndex(pinLockManager.getLockDelay()));
        lockDelaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position p maps to LOCK_DELAYS[p], e.g. position 2 gives 900000 ms (fifteen
                // minutes), so pin_lock_delay_entries must list its entries in the array's order.
                // A position whose delay is already stored writes nothing.
                if (LOCK_DELAYS[position] != pinLockManager.getLockDelay()) {
                    pinLockManager.setLockDelay(LOCK_DELAYS[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing to change.
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        useFingerprint.setChecked(preferences.getBoolean(USE_FINGERPRINT_PREF, false));
        // Written at once on every toggle; showState keeps the checkbox disabled while locking is
        // off.
        useFingerprint.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean(USE_FINGERPRINT_PREF, checked).apply());
        // The option is offered only with a sensor and an enrolled fingerprint.
        useFingerprint.setVisibility(new FingerPrintAuthenticator(this).fingerPrintAvailable() ? View.VISIBLE : View.GONE);

        showState();
    }

    /**
     * Switching on asks for the new PIN first; locking starts only once it is saved. Switching off
     * ends locking and forgets the PIN.
     */
    private void onLockSwitched(boolean checked) {
        // Switching on changes nothing in PinLockManager here; showState then shows the PIN fields
        // because the switch is on while locking is still off.
        if (!checked && pinLockManager.isLockingEnabled()) {
            pinLockManager.setLockingEnabled(false);
        }
        showState();
    }

    private void savePin() {
        // On a failed check only the confirmation is cleared, so just that field is retyped; the
        // error stays visible until showState runs again.
        int error = validatePins(newPin.getText().toString(), confirmPin.getText().toString());
        if (error != 0) {
            pinError.setText(error);
            pinError.setVisibility(View.VISIBLE);
            confirmPin.setText("");
            return;
        }
        // The PIN is stored before locking is enabled, and both fields are emptied afterwards;
        // showState then hides the fields because locking is now on.
        pinLockManager.setPin(newPin.getText().toString());
        pinLockManager.setLockingEnabled(true);
        newPin.setText("");
        confirmPin.setText("");
        showState();
    }

    /**
     * @return 0 when the PIN may be used, else the message that tells why not
     */
    static int validatePins(String pin, String confirmation) {
        // Length is checked first, so ("12", "13") reports too short rather than a mismatch,
        // ("1234", "1243") reports the mismatch and ("1234", "1234") returns 0. Android resource
        // ids are never 0, so 0 cannot be mistaken for a message.
        if (pin.length() < MIN_PIN_LENGTH) {
            return R.string.pin_settings_error_too_short;
        }
        if (!pin.equals(confirmation)) {
            return R.string.pin_settings_error_mismatch;
        }
        return 0;
    }

    /**
     * Maps a stored delay back to its spinner position, e.g. 900000 gives 2. A value not in
     * LOCK_DELAYS, say 120000, falls back to 1, the five minute entry.
     */
    static int delayIndex(int delayMs) {
        for (int i = 0; i < LOCK_DELAYS.length; i++) {
            if (LOCK_DELAYS[i] == delayMs) {
                return i;
            }
        }
        return 1;
    }

    private void showState() {
        boolean enabled = pinLockManager.isLockingEnabled();
        // The PIN fields show only between switching on and saving: switch on with locking off
        // shows them, while locking on or the switch off hides them.
        boolean askingForPin = lockEnabledSwitch.isChecked() && !enabled;
        newPinGroup.setVisibility(askingForPin ? View.VISIBLE : View.GONE);
        pinError.setVisibility(View.GONE);
        lockDelaySpinner.setEnabled(enabled);
        useFingerprint.setEnabled(enabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "pin_settings";
    }
}
