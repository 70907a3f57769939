/*
 * Reads app-wide settings for ads, interstitials, interceptions, the magazine and cloud through
 * static helpers. Each helper fetches the application context from ComponentProvider and opens the
 * "ForceUpdateLibTools.AppSpecificConfig" preferences file on every call. The public getters
 * supply a hard-coded or resource-based default for keys that were never written. Nothing is
 * cached, so a value written to that file is seen on the next call. The application component must
 * be available before any method here runs.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class ConfigHandler {

    /**
     * Shared lookup for string settings; the int, long and boolean helpers below repeat the same
     * pattern against the same file, so every stored setting read here comes from it, except the
     * interstitial debug override.
     */
    private static String getString(final String key, final String defValue) {
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        final SharedPreferences preferences = context
            .getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    private static int getInt(final String key, final int defValue) {
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        final SharedPreferences preferences = context
            .getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    private static long getLong(final String key, final long defValue) {
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        final SharedPreferences preferences = context
            .getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    private static boolean getBoolean(final String key, final boolean defaultValue) {
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        final SharedPreferences preferences = context
            .getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean isInboxAdEnabled() {
        return getBoolean("nma.messagelist.enabled", false);
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public static long getNextConfigCheckTime() {
        return getLong("recheckConfigTime", 0);
    }

    /**
     * The default comes from the R.string.loginRegisterUrl resource of the passed context, so a
     * stored "classical_registration.url" value takes precedence over the built-in URL.
     */
    public static String getRegistrationUrl(Context context) {
        String defaultUrl = context.getString(R.string.loginRegisterUrl);
        return getString("classical_registration.url", defaultUrl);
    }

    /**
     * Returns true when either the config flag or the debug override is true. The override lives
     * in a separate "debug.advertisement" preferences file, so setting it forces interstitials on
     * even when the config says false, but it can never turn them off.
     */
    public static boolean isInterstitialEnabled() {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            "debug.advertisement", Context.MODE_PRIVATE);
        boolean interstitialDebugOverride = sharedPreferences.getBoolean(
            "interstitials_debug_override", false);
        return getBoolean("adition.interstitial.messagelist.enabled", false)
            || interstitialDebugOverride;
    }

    /**
     * Returns 2 when this key is unset; the period below returns 168 when its key is unset.
     */
    public static int getInterstitialFrequency() {
        return getInt("adition.interstitial.messagelist.frequency", 2);
    }

    public static int getInterstitialFrequencyPeriod() {
        return getInt("adition.interstitial.messagelist.frequency.period", 168);
    }

    /**
     * Returns a constant false and does not look at any stored setting.
     */
    public static boolean isInterstitialCappingSkipped() {
        return false;
    }

    /**
     * Maps the stored name to an enum value with case-sensitive matching. "rest" gives REST and
     * "doubleclick" gives DOUBLECLICK. "adition", a missing key, or any other string such as
     * "Rest" gives ADITION.
     */
    public static InterstitialSource getInterstitialSource() {
        String sourceName = getString("interstitial.source", "adition");
        InterstitialSource source;
        switch (sourceName) {
            case "rest":
                source = InterstitialSource.REST;
                break;
            case "doubleclick":
                source = InterstitialSource.DOUBLECLICK;
                break;
            case "adition":
            default:
                source = InterstitialSource.ADITION;
                break;
        }
        return source;
    }

    public static boolean isInterceptionEnabled() {
        return getBoolean("interceptions.enabled", false);
    }

    public static int getInterceptionFrequencyCap() {
        return getInt("interceptions.frequency.cap", 24);
    }

    /**
     * With no accounts, the R.bool.isDachLocation resource decides. With one or more accounts, the
     * resource is ignored and the result is true only if at least one account's isDach() is true.
     */
    private static boolean isDachUser() {
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        boolean isBuildForDach = false;
        Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();

        // Without accounts, fall back to the build's location setting
        if (accounts.length == 0) {
            isBuildForDach = context.getResources().getBoolean(R.bool.isDachLocation);
        }

        // Does nothing when accounts is empty, so the resource value read above stands; stopping
        // at the first match is enough because one match settles the answer.
        for (Account account : accounts) {
            if (account.isDach()) {
                isBuildForDach = true;
                break;
            }
        }

        return isBuildForDach;
    }

    /**
     * Both conditions must hold: the stored "magazine.enabled" flag, which falls back to
     * R.bool.magazin_enabled when unset, and isDachUser(). For example, a stored true with only
     * non-DACH accounts still yields false. The two Timber lines only log these inputs.
     */
    public static boolean isMagazineEnabled() {
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        boolean isMagazineEnabled = getBoolean("magazine.enabled",
            context.getResources().getBoolean(R.bool.magazin_enabled));
        boolean isDach = isDachUser();
        Timber.d("isMagazineEnabled + isDachUser: %s", isDach);
        Timber.d("isMagazineEnabled + enabledInConfig: %s", isMagazineEnabled);
        return isDach && isMagazineEnabled;
    }

    /**
     * Unlike the other flags, cloud counts as enabled when the key is missing.
     */
    public static boolean isCloudEnabled() {
        return getBoolean("cloud.enabled", true);
    }

    /**
     * Values returned by getInterstitialSource(); ADITION is also the fallback for any name that
     * is not recognised.
     */
    public enum InterstitialSource {
        REST, ADITION,
        DOUBLECLICK
    }
}
