/*
 * Feeds tracking pixels into a batch held by BatchTrackingHelper and hands finished batch URLs to
 * TrackerCommon's work queue. submitPixel passes the tracker section's Brain pixel section and the
 * labels to sendPixel. sendPixel adds one event and queues a URL only when the helper returns one.
 * forceSend instead takes the helper's current batch URL, queues it and starts the worker thread.
 * Both methods build the helper on first use from this instance's settings and keep it in a static
 * field, so every later instance shares that helper and its batch.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;
import com.meltarix.portal.android.mail.tracking.helper.AndroidOsInfoWrapper;
import com.meltarix.portal.android.mail.tracking.helper.BatchTrackingHelper;
import com.meltarix.portal.android.mail.tracking.helper.TrackingBatchDao;
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider;

import java.net.URI;
import java.net.URISyntaxException;

import timber.log.Timber;

public class BrainEndpoint implements TrackerEndpoint {

    private final TrackingModuleAdapter moduleAdapter;
    private final String agofId;
    /**
     * Static, so one helper serves all instances. Whichever of sendPixel or forceSend runs first
     * creates it, using that instance's URL, id, DAO, adapter and user agent provider.
     */
    private static BatchTrackingHelper batchTrackingHelper;
    private final TrackingBatchDao trackingBatchDao;
    private final UserAgentIdProvider userAgentIdProvider;
    private final String thiloBatchBaseUrl;

    public BrainEndpoint(TrackingModuleAdapter moduleAdapter, TrackingBatchDao trackingBatchDao, UserAgentIdProvider userAgentIdProvider, String thiloBatchBaseUrl, String agofId) {
        this.moduleAdapter = moduleAdapter;
        this.trackingBatchDao = trackingBatchDao;
        this.userAgentIdProvider = userAgentIdProvider;
        this.thiloBatchBaseUrl = thiloBatchBaseUrl;
        this.agofId = agofId;
    }

    /**
     * Submits the pixel to BrainTracking
     *
     * @throws Exception if the pixel could not be transmitted
     */
    @Override
    public void submitPixel(Context context, TrackingAccountInfo trackingAccountInfo, HostTrackerSection trackerSection, String trackingLabels) throws Exception {
        // Only the Brain pixel section and the labels are used. A URISyntaxException from
        // sendPixel reaches the caller of submitPixel.
        sendPixel(trackerSection.getBrainPixelSection(), trackingLabels);
    }

    private void sendPixel(String brainPixelSection, String trackingLabels) throws URISyntaxException {
        if (batchTrackingHelper == null) {
            setBatchTrackingHelper(new BatchTrackingHelper(thiloBatchBaseUrl, agofId, trackingBatchDao, moduleAdapter, userAgentIdProvider, new AndroidOsInfoWrapper()));
        }
        BatchTrackingHelper.TrackingEvent trackingEvent = new BatchTrackingHelper.TrackingEvent(brainPixelSection, trackingLabels);
        Timber.v("Event: %s", trackingEvent);
        // The helper decides when a batch URL is returned. Only a non-empty result is queued here;
        // otherwise the event just stays with the helper.
        String batchedUrl = batchTrackingHelper.addEvent(trackingEvent);
        if (!StringUtils.isEmpty(batchedUrl)) {
            Timber.v("Batched url: %s", batchedUrl);
            TrackerCommon.addToWorkQueue(new URI(batchedUrl));
        }
    }

    public void forceSend(Context context) {
        Timber.v("Forced to send batched events if any available.");
        if (batchTrackingHelper == null) {
            setBatchTrackingHelper(new BatchTrackingHelper(thiloBatchBaseUrl, agofId, trackingBatchDao, moduleAdapter, userAgentIdProvider, new AndroidOsInfoWrapper()));
        }
        String currentBatchedUrl = batchTrackingHelper.getCurrentBatchedUrl();
        // The batch is sent only when its URL is non-empty and contains "?n"; in any other case
        // the call only logs its first message.
        if (!StringUtils.isEmpty(currentBatchedUrl) && currentBatchedUrl.contains("?n")) {
            Timber.d("Batched url: %s", currentBatchedUrl);
            try {
                TrackerCommon.addToWorkQueue(new URI(currentBatchedUrl));
                // The worker is started with the application context. Failures while building the
                // URI, queuing or starting the worker are logged and not rethrown.
                TrackerCommon.spawnWorkerThead(context.getApplicationContext());
            } catch (Exception e) {
                Timber.e(e, "Tracking-preparations failed");
            }
        }
    }

    private static void setBatchTrackingHelper(BatchTrackingHelper batchHelper) {
        batchTrackingHelper = batchHelper;
    }
}
