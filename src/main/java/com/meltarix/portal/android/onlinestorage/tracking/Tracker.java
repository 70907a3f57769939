/*
 * Two overloads send a section with or without an extra label. Because they take the host's
 * section type, TrackerSection constants can be passed directly.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * Sends tracking pixels of the cloud module (through the host's tracker).
 */
public interface Tracker {

    void callTracker(HostTrackerSection trackerSection);

    void callTracker(HostTrackerSection trackerSection, String label);
}
