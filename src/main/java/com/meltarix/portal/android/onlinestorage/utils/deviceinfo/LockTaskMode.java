/*
 * Reports whether the app runs in lock task mode, choosing the ActivityManager call by the
 * device's API level.
 */
package com.meltarix.portal.android.onlinestorage.utils.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class LockTaskMode {

    private LockTaskMode() {
    }

    public static boolean isAppInLockTaskMode(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // From M on, any state other than NONE counts, so both pinned and locked states return
        // true. Lollipop uses the older boolean call, and earlier versions have no lock task mode
        // and return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return activityManager.isInLockTaskMode();
        } else {
            return false;
        }
    }
}
