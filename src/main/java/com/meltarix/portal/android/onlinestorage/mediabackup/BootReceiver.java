/*
 * Reacts to broadcasts, and after the device finishes booting asks AutoUploadManager to start or
 * stop automatic upload.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

public class BootReceiver extends BroadcastReceiver {
    @Inject
    AutoUploadManager manager;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The system creates this receiver, so the manager is injected from the application
        // component on first use.
        if (manager == null) {
            ComponentProvider.getApplicationComponent().inject(this);
        }

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            manager.startOrStopAutoUpload();
        }
    }
}
