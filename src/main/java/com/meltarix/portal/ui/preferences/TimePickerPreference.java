/*
 * Keeps a time of day as an "HH:mm" string, both in the time field and persisted under the
 * preference's key. The field is filled in onSetInitialValue or setDefaultValue and replaced by
 * setTime, which the dialog calls once the change listener has accepted the value. getHour,
 * getMinute and format all go through parse, so a malformed string is shown and edited as
 * midnight.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;

/**
 * A preference holding a time of day as "HH:mm"; it is edited in a
 * {@link TimePickerPreferenceDialogFragmentCompat}.
 */
public class TimePickerPreference extends DialogPreference {

    private static final String DEFAULT_TIME = "00:00";

    /**
     * Stays midnight if neither a persisted value nor a default string is found.
     */
    private String time = DEFAULT_TIME;

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    /**
     * @return the stored time as "HH:mm"
     */
    public String getTime() {
        return time;
    }

    /**
     * Stores the time; listeners are asked first by the dialog.
     */
    public void setTime(String time) {
        this.time = time;
        persistString(time);
        notifyChanged();
    }

    public int getHour() {
        return parse(time)[0];
    }

    public int getMinute() {
        return parse(time)[1];
    }

    /**
     * Formats "HH:mm" in the device's 12 or 24 hour style, e.g. "22:30" or "10:30 PM".
     */
    public String format(String time) {
        // Only hour and minute are set on the current date; the date part is left out by the time
        // format.
        int[] parts = parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, parts[0]);
        calendar.set(Calendar.MINUTE, parts[1]);
        return DateFormat.getTimeFormat(getContext()).format(calendar.getTime());
    }

    /**
     * A value that is not "H:mm" reads as midnight.
     */
    static int[] parse(String time) {
        try {
            // Worked cases: "7:05" gives {7, 5}; "10:30:15" gives {10, 30}, as later parts are
            // ignored; "24:00" fails the range check; "abc", "12" (no second part) and null all
            // throw. Every failing case ends up as {0, 0}.
            String[] parts = time.split(":");
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
                return new int[]{hour, minute};
            }
        } catch (RuntimeException e) {
            // falls through to midnight
        }
        return new int[]{0, 0};
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // getPersistedString returns the stored value when there is one, else its argument: the
        // XML default if that is a string, otherwise the current field.
        time = getPersistedString(defaultValue instanceof String ? (String) defaultValue : time);
    }

    /**
     * A new default (the stored setting) also becomes the current time.
     */
    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        if (defaultValue instanceof String) {
            time = (String) defaultValue;
        }
    }
}
