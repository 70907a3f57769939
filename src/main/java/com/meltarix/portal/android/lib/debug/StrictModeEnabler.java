/*
 * Turns on StrictMode for the whole process, logging every violation and crashing on it when
 * penaltyDeath is set; call it once, early, before the code it should watch runs.
 */
package com.meltarix.portal.android.lib.debug;

import android.os.StrictMode;

/**
 * Switches on StrictMode for debug builds, to find disk and network access on the main thread and
 * leaked resources.
 */
public final class StrictModeEnabler {

    private StrictModeEnabler() {
    }

    /**
     * @param enable       false leaves StrictMode off.
     * @param penaltyDeath true makes a violation end the app instead of only being logged.
     */
    public static void activateStrictModeForDebugBuilds(boolean enable, boolean penaltyDeath) {
        if (!enable) {
            return;
        }
        // detectAll switches on every check the running platform offers, for both the thread and
        // the VM policy.
        StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
        StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();
        if (penaltyDeath) {
            threadPolicy.penaltyDeath();
            vmPolicy.penaltyDeath();
        }
        // setThreadPolicy applies only to the calling thread, so this must run on the main thread
        // for main-thread disk and network access to be found.
        StrictMode.setThreadPolicy(threadPolicy.build());
        StrictMode.setVmPolicy(vmPolicy.build());
    }
}
