/*
 * Persists how many interstitials were shown and when, in a private SharedPreferences file, and
 * decides whether the show cap is reached. Every accessor opens the same file through the
 * application context, and reads fall back to 0 when a key was never written. Writes use apply, so
 * the change is visible to later reads at once while the disk write happens in the background.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;

public class InterstitialController {

    private static final String INTERSTITIAL_PREF = "InterstitialPref";
    private static final String INTERSTITIAL_SHOWN_COUNT = "interstitial.count";
    private static final String INTERSTITIAL_SHOWN_TIMESTAMP = "interstitial.timestamp";

    private InterstitialController() {
    }

    public static long getInterstitialShownTimestamp() {
        SharedPreferences preferences = ComponentProvider.getApplicationComponent().getApplicationContext().getSharedPreferences(INTERSTITIAL_PREF, Context.MODE_PRIVATE);
        // Returns 0 if no timestamp was ever stored, which makes any elapsed-time check against it
        // look very old.
        return preferences.getLong(INTERSTITIAL_SHOWN_TIMESTAMP, 0L);
    }

    public static int getInterstitialShownCount() {
        SharedPreferences preferences = ComponentProvider.getApplicationComponent().getApplicationContext().getSharedPreferences(INTERSTITIAL_PREF, Context.MODE_PRIVATE);
        return preferences.getInt(INTERSTITIAL_SHOWN_COUNT, 0);
    }

    public static void resetInterstitialShownCount() {
        setInterstitialShownCount(0);
    }

    public static void incrementInterstitialShownCount() {
        // Read then write: a stored count of 2 becomes 3.
        setInterstitialShownCount(getInterstitialShownCount() + 1);
    }

    public static void setInterstitialShownTimestamp(long timestamp) {
        SharedPreferences prefs = ComponentProvider.getApplicationComponent().getApplicationContext().getSharedPreferences(INTERSTITIAL_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(INTERSTITIAL_SHOWN_TIMESTAMP, timestamp);
        editor.apply();
    }

    private static void setInterstitialShownCount(int count) {
        SharedPreferences prefs = ComponentProvider.getApplicationComponent().getApplicationContext().getSharedPreferences(INTERSTITIAL_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(INTERSTITIAL_SHOWN_COUNT, count);
        editor.apply();
    }

    public static boolean isInterstitialMaxCountReached() {
        // A config flag to skip capping wins over the count; otherwise, with a frequency of 3, a
        // count of 3 or more reports the cap as reached.
        if (ConfigHandler.isInterstitialCappingSkipped()) {
            return false;
        }
        return getInterstitialShownCount() >= ConfigHandler.getInterstitialFrequency();
    }

}
