package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * A tracking section a module hands to the host's tracker.
 */
public interface HostTrackerSection {

    /**
     * @return the section sent to the brain pixel endpoint.
     */
    String getBrainPixelSection();

    /**
     * @return the section sent to the trop endpoint, or null if the section is not sent there.
     */
    String getTropPixelSection();

    /**
     * @return true if the section is tracked even when the user opted out of tracking.
     */
    boolean isVIP();
}
