/*
 * Forwards each tracker call, with its section and label unchanged, to the host's tracker, sending
 * a null label for the one-argument form. The LABEL constants are fixed label strings that callers
 * can pass.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

public class FileTracker implements Tracker {

    public static final String LABEL_SIZE = "size";
    public static final String LABEL_COUNT = "count";
    public static final String LABEL_CAMPAIGN = "campaign";
    public static final String LABEL_STATUS = "status";
    public static final String LABEL_REASON = "reason";
    public static final String LABEL_AUTO_UPLOAD_ENABLED = "auto_upload_enabled";

    @Override
    public void callTracker(HostTrackerSection trackerSection) {
        submitPixel(trackerSection, null);
    }

    @Override
    public void callTracker(HostTrackerSection trackerSection, String label) {
        submitPixel(trackerSection, label);
    }

    private void submitPixel(HostTrackerSection trackerSection, String trackerLabel) {
        // The host tracker is looked up through the component provider on every call, so each
        // pixel goes to whatever component the provider returns at that moment.
        ComponentProvider.getApplicationComponent().getHostApi()
                .getHostTracker()
                .callTracker(trackerSection, trackerLabel);
    }

}
