/*
 * Chooses the start call by API level: startForegroundService exists only from API 26, so older
 * devices fall back to startService, which has no foreground requirement.
 */
package com.meltarix.portal.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts the mail app's services that may be started while the app is in the background: from
 * Android 8 on they must be started as foreground services (they call startForeground at once).
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    public static void startServiceAsForeground(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
