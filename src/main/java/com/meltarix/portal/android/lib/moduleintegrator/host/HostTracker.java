package com.meltarix.portal.android.lib.moduleintegrator.host;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * The host's tracker as offered to a module.
 */
public interface HostTracker {

    /**
     * Sends a tracking pixel for the section.
     *
     * @param hostTrackingString an extra label for the pixel, may be null.
     */
    void callTracker(HostTrackerSection section, String hostTrackingString);
}
