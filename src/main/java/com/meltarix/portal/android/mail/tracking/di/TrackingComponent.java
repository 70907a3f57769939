/*
 * Exposes the general tracker and the reach tracker from the tracking graph to other modules.
 */
package com.meltarix.portal.android.mail.tracking.di;

import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;

/**
 * What other modules take from the tracking graph.
 */
public interface TrackingComponent {

    Tracker getTracker();

    ReachTracker getReachTracker();
}
