/*
 * Puts a settings screen's fragment into its container only on the first creation, leaving
 * restoration after recreation to the fragment manager.
 */
package com.meltarix.portal.helper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.web.mobile.android.mail.R;

/**
 * Shared set-up of the settings screens, which show one settings fragment in their fragment container.
 */
public final class SettingsHelper {

    private SettingsHelper() {
    }

    /**
     * Adds the fragment on the first start; after a recreation the fragment manager restores the one
     * already shown.
     */
    public static void initializeSettingsActivity(AppCompatActivity activity, Fragment fragment, Bundle savedInstanceState) {
        // A non-null bundle means the fragment manager has already restored the earlier fragment,
        // so the new instance passed in is simply not used.
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment is attached only after this method returns.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
