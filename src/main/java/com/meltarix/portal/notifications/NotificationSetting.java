/*
 * Keeps one account's alert choices in memory and moves them to and from shared preferences under
 * keys that start with a prefix the caller gives. load and save use the same six key names, so a
 * setting saved under one prefix loads back only under that prefix. The vibration pattern is not
 * part of the stored state.
 */
package com.meltarix.portal.notifications;

import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * How new mail of one account is announced: whether at all, with which ringtone, vibration and
 * LED colour. Stored with its account.
 */
public class NotificationSetting {

    /**
     * Every account gets this one pattern. getVibration hands out a copy, so a caller that changes
     * the array cannot alter it for others.
     */
    private static final long[] DEFAULT_VIBRATION = new long[]{0, 300, 200, 300};

    private boolean mailNotificationEnabled = true;
    private boolean ring = true;
    private String ringtone = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
    private boolean vibrate;
    private boolean led = true;
    private int ledColor = 0xFFFFFF;

    public boolean isMailNotificationEnabled() {
        return mailNotificationEnabled;
    }

    public void setMailNotificationEnabled(boolean mailNotificationEnabled) {
        this.mailNotificationEnabled = mailNotificationEnabled;
    }

    public boolean shouldRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public boolean shouldVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public long[] getVibration() {
        return DEFAULT_VIBRATION.clone();
    }

    public boolean isLed() {
        return led;
    }

    public void setLed(boolean led) {
        this.led = led;
    }

    public int getLedColor() {
        return ledColor;
    }

    public void setLedColor(int ledColor) {
        this.ledColor = ledColor;
    }

    public void load(SharedPreferences preferences, String prefix) {
        mailNotificationEnabled = preferences.getBoolean(prefix + "enabled", true);
        ring = preferences.getBoolean(prefix + "ring", true);
        // The boolean keys fall back to fixed defaults, but ringtone and LED colour fall back to
        // the values the object already holds, so a missing key keeps whatever was set before
        // load.
        ringtone = preferences.getString(prefix + "ringtone", ringtone);
        vibrate = preferences.getBoolean(prefix + "vibrate", false);
        led = preferences.getBoolean(prefix + "led", true);
        ledColor = preferences.getInt(prefix + "ledColor", ledColor);
    }

    /**
     * Only fills the editor; nothing is written until the caller applies or commits it.
     */
    public void save(SharedPreferences.Editor editor, String prefix) {
        editor.putBoolean(prefix + "enabled", mailNotificationEnabled);
        editor.putBoolean(prefix + "ring", ring);
        editor.putString(prefix + "ringtone", ringtone);
        editor.putBoolean(prefix + "vibrate", vibrate);
        editor.putBoolean(prefix + "led", led);
        editor.putInt(prefix + "ledColor", ledColor);
    }
}
