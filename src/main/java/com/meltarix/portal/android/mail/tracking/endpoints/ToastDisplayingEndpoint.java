/*
 * submitPixel deliberately sends nothing, so this endpoint has no tracking effect. showToast holds
 * the debugging output: it builds a message from the Brain pixel section, the account name and the
 * labels, logs it together with the Trop section, and posts a short toast through toastHandler.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

import timber.log.Timber;

public class ToastDisplayingEndpoint implements TrackerEndpoint {

    private final TrackingModuleAdapter moduleAdapter;
    private static final Handler toastHandler = null;

    public ToastDisplayingEndpoint(TrackingModuleAdapter moduleAdapter) {
        this.moduleAdapter = moduleAdapter;
    }

    /**
     * Shows a toast with the pixel name. Useful for debugging.
     */
    private void showToast(Context context, TrackingAccountInfo trackingAccountInfo, HostTrackerSection trackerSection, String trackingLabels) {
        String brainPixelSection = trackerSection.getBrainPixelSection();
        String tropPixelSection = trackerSection.getTropPixelSection();

        // With section "x", account "a" and labels "l", the text reads "Tracking x", followed by
        // "for account a" and "with labels l" on new lines. A null account or null labels drops
        // that line.
        StringBuilder sb = new StringBuilder();
        sb.append("Tracking ").append(brainPixelSection);
        if (trackingAccountInfo != null) {
            sb.append("\nfor account ").append(trackingAccountInfo.getAccountName());
        }
        if (trackingLabels != null) {
            sb.append("\nwith labels ").append(trackingLabels);
        }
        Timber.d("Brain: %s", sb.toString());
        if (!TextUtils.isEmpty(tropPixelSection)) {
            Timber.d("Trop: %s", tropPixelSection);
        }
        // The lambda runs on toastHandler's thread and receives the StringBuilder itself as the
        // toast text.
        toastHandler.post(() -> Toast.makeText(context, sb, Toast.LENGTH_SHORT).show());
    }

    /**
     * Submits nothing.
     */
    @Override
    public void submitPixel(Context context, TrackingAccountInfo trackingAccountInfo, HostTrackerSection trackerSection, String trackingLabels) {
    }
}
