/*
 * Reach measurement is driven by the screen lifecycle: callers pair onActivityStart with
 * onActivityStop and submit sections through the endpoint from getTrackerEndpoint.
 */
package com.meltarix.portal.android.mail.tracking;

import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint;

/**
 * Reach measurement: told when a screen starts and stops, and hands out the endpoint that reports
 * tracked sections to it.
 */
public interface ReachTracker {

    void onActivityStart();

    void onActivityStop();

    TrackerEndpoint getTrackerEndpoint();
}
