/*
 * Lets the user choose the notification sound in the system ringtone picker and keeps the choice
 * in the preference's shared preferences. A click starts the picker through the fragment given by
 * setFragment. That fragment must forward its activity results to onActivityResult, which filters
 * them by REQUEST_CODE_RINGTONE. Until a fragment is set, clicks do nothing.
 */
package com.meltarix.portal.ui.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

/**
 * Picks the notification sound with the system's ringtone picker. The chosen sound is stored as a
 * URI string under the preference's key, and removed when the user picks silence.
 */
public class MaterialRingtonePreference extends Preference {

    /**
     * Lets onActivityResult tell the picker's answer apart from any other result the hosting
     * fragment forwards.
     */
    static final int REQUEST_CODE_RINGTONE = 4711;

    private Fragment fragment;

    public MaterialRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fragment that starts the picker and passes its result on to
     * {@link #onActivityResult(int, int, Intent)}.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onClick() {
        if (fragment == null) {
            return;
        }
        // A stored URI string is parsed and passed as the existing sound, so the picker opens with
        // it selected; with nothing stored no existing sound is passed.
        String current = getSharedPreferences().getString(getKey(), null);
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current != null ? Uri.parse(current) : null);
        fragment.startActivityForResult(intent, REQUEST_CODE_RINGTONE);
    }

    /**
     * Stores the picked sound; other requests and a cancelled picker change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_RINGTONE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // The picker returns no URI when silence is chosen, so value becomes null and the key is
        // removed instead of stored.
        String value = uri != null ? uri.toString() : null;
        // A listener that returns false vetoes the choice: nothing is written and the view is not
        // refreshed. notifyChanged redraws the preference with the new value.
        if (callChangeListener(value)) {
            if (value != null) {
                getSharedPreferences().edit().putString(getKey(), value).apply();
            } else {
                getSharedPreferences().edit().remove(getKey()).apply();
            }
            notifyChanged();
        }
    }
}
