/*
 * Keeps all lock state in one private shared preferences file: whether locking is on, the PIN, the
 * timeout, the locked flag and the time at which to lock. onMoveToBackground records a deadline on
 * the elapsedRealtime clock, and onMoveToForeground sets the locked flag once that deadline has
 * passed. showPinLockIfNeeded opens LockScreenActivity while the flag is set and locking is
 * enabled. Changing the PIN, the timeout or the enabled flag always clears the lock.
 */
package com.meltarix.portal.ui.pinlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import javax.inject.Inject;

/**
 * Manager of lock process.
 */
public class PinLockManager {
    /**
     * 1000 * 60 * 5 = 300000 ms.
     */
    private static final int DEFAULT_TIMEOUT = 1000 * 60 * 5; // 5 min
    private static final String PREFS = "LockScreenActivity";
    private static final String PREF_IS_LOCKED = "isLocked";
    private static final String PREF_LOCKING_ENABLED = "lockingEnabled";
    private static final String PREF_LOCK_TIMEOUT = "locking_timeout";
    private static final String PREF_LOCKING_PIN = "lockingPinCode";
    private static final String PREF_LOCK_ME_AT = "lockMeAt";
    private final SharedPreferences pinLockPreferences;

    @Inject
    public PinLockManager(Context context) {
        pinLockPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     *
     * @return locking timeout in milliseconds
     */
    public int getLockDelay() {
        return pinLockPreferences.getInt(PREF_LOCK_TIMEOUT, DEFAULT_TIMEOUT);
    }

    /**
     * Set locking timeout
     *
     * @param delayMs locking timeout in milliseconds
     */
    public void setLockDelay(int delayMs) {
        pinLockPreferences.edit().putInt(PREF_LOCK_TIMEOUT, delayMs).apply();
        setUnlocked();
    }

    public boolean isLockingEnabled() {
        // Both the flag and a non-empty PIN are required, so an empty PIN alone leaves locking
        // off.
        return pinLockPreferences.getBoolean(PREF_LOCKING_ENABLED, false) && getPin().length() > 0;
    }

    public void setLockingEnabled(boolean enabled) {
        SharedPreferences.Editor editor = pinLockPreferences.edit();
        editor.putBoolean(PREF_LOCKING_ENABLED, enabled);
        editor.apply();
        if (!enabled) {
            // Turning locking off also wipes the stored PIN.
            setPin("");
        }
        setUnlocked();
    }

    /**
     * @return current PIN
     */
    public String getPin() {
        return pinLockPreferences.getString(PREF_LOCKING_PIN, "");
    }

    /**
     * Change PIN.
     *
     * @param pin new pin
     */
    public void setPin(String pin) {
        SharedPreferences.Editor editor = pinLockPreferences.edit();
        editor.putString(PREF_LOCKING_PIN, pin);
        editor.apply();
        setUnlocked();
    }

    public boolean isLocked() {
        // A missing key reads as locked; isLockingEnabled still decides whether the screen is
        // shown.
        return pinLockPreferences.getBoolean(PREF_IS_LOCKED, true);
    }

    public void showPinLockIfNeeded(Activity activity) {
        // The lock screen itself is skipped so it never starts another copy of itself.
        if (activity instanceof LockScreenActivity) {
            // ignore for self
            return;
        }
        if (isLocked() && isLockingEnabled()) {
            activity.startActivity(new Intent(activity, LockScreenActivity.class));
        }
    }

    public void setLocked() {
        pinLockPreferences.edit().putBoolean(PREF_IS_LOCKED, true).apply();
    }

    void setUnlocked() {
        pinLockPreferences.edit().putBoolean(PREF_IS_LOCKED, false).apply();
    }

    public void resetOnBoot() {
        SharedPreferences.Editor editor = pinLockPreferences.edit();
        // elapsedRealtime restarts at boot, so a stored deadline means nothing afterwards; it is
        // removed, and the app starts locked exactly when locking is enabled.
        editor.putBoolean(PREF_IS_LOCKED, isLockingEnabled());
        editor.remove(PREF_LOCK_ME_AT);
        editor.apply();
    }

    void onMoveToForeground() {
        if (!isLockingEnabled()) {
            return;
        }
        // With a delay of 0 or less this method never sets the lock. If no deadline was stored,
        // lockMeAt reads as 0 and the lock is set at once.
        if (!isLocked() && getLockDelay() > 0) {
            long currentTime = SystemClock.elapsedRealtime();
            long lockMeAt = pinLockPreferences.getLong(PREF_LOCK_ME_AT, 0);
            if (currentTime >= lockMeAt) {
                setLocked();
            }
        }
    }

    void onMoveToBackground() {
        int delay = getLockDelay();
        if (!isLockingEnabled() || delay <= 0) return;

        // For example, with the default 300000 ms delay at elapsedRealtime 1000000 the stored
        // deadline is 1300000; a return at 1200000 stays unlocked, and a return at 1300000 or
        // later locks.
        final long lockMeAt = SystemClock.elapsedRealtime() + delay;

        pinLockPreferences.edit().putLong(PREF_LOCK_ME_AT, lockMeAt).apply();
    }
}
