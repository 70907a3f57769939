/*
 * Lets a module show, query and trigger the host's PIN lock. Whether the module may show lock
 * settings is asked through isModuleAllowedToConfigureLockScreen().
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Activity;

/**
 * The host's PIN lock as offered to a module.
 */
public interface LockScreen {

    /**
     * Locks the app and shows the lock screen over the activity.
     */
    void callLockScreen(Activity activity);

    boolean isLocked();

    /**
     * @return true if the user has set up a lock.
     */
    boolean isLockConfigured();

    void lockApp();

    void startTimeout();

    /**
     * @return true if the module may show the lock screen settings.
     */
    boolean isModuleAllowedToConfigureLockScreen();
}
