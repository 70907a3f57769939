/*
 * Edits a TimePickerPreference in a dialog. newInstance stores the preference key so the base
 * class can look the preference up, and onCreateDialogView builds the TimePicker. onBindDialogView
 * loads the stored hour and minute into the picker, and onDialogClosed writes the new time back.
 * Cancelling leaves the preference unchanged.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.Locale;

/**
 * The dialog of a {@link TimePickerPreference}: a time picker whose time is stored when the user
 * confirms and the preference's listener accepts it.
 */
public class TimePickerPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private TimePicker timePicker;

    public static TimePickerPreferenceDialogFragmentCompat newInstance(String key) {
        TimePickerPreferenceDialogFragmentCompat fragment = new TimePickerPreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        // Follows the device's 12 or 24 hour setting; the stored value is 24 hour either way.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        return timePicker;
    }

    @Override
    protected void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);
        TimePickerPreference preference = (TimePickerPreference) getPreference();
        timePicker.setHour(preference.getHour());
        timePicker.setMinute(preference.getMinute());
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        // Locale.ROOT keeps ASCII digits and %02d pads, so 9:05 PM becomes "21:05", the form
        // TimePickerPreference.parse reads back.
        String time = String.format(Locale.ROOT, "%02d:%02d", timePicker.getHour(), timePicker.getMinute());
        TimePickerPreference preference = (TimePickerPreference) getPreference();
        if (preference.callChangeListener(time)) {
            preference.setTime(time);
        }
    }
}
