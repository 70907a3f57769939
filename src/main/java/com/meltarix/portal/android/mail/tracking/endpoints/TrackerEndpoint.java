package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

/**
 * One tracking backend that a tracked section is submitted to.
 */
public interface TrackerEndpoint {

    /**
     * Submits the pixel of the given section.
     *
     * @param trackingAccountInfo account information, or null when no account is known
     * @param trackingLabels      labels added to the pixel, or null
     * @throws Exception if the pixel could not be transmitted
     */
    void submitPixel(Context context, TrackingAccountInfo trackingAccountInfo, HostTrackerSection trackerSection,
            String trackingLabels) throws Exception;
}
