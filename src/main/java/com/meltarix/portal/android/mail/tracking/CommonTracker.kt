/*
 * Sends tracking pixels for a section and optional label to four endpoints, one after another, on
 * IO-dispatcher coroutines, then starts the TrackerCommon worker. Most callTracker overloads route
 * through submitPixel. submitPixel rejects brain sections containing '%' and looks up account info
 * from moduleAdapter only when the app has at least one account. The index pixel is throttled
 * through the shared lastCall timestamp. Custom URLs skip the endpoints and go straight into the
 * TrackerCommon work queue.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import android.os.SystemClock
import android.text.format.DateUtils
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.lib.tracking.TrackerCommon
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.net.URI
import java.net.URISyntaxException

class CommonTracker(
    private val applicationContext: Context,
    private val moduleAdapter: TrackingModuleAdapter,
    private val toastDisplayingEndpoint: TrackerEndpoint,
    private val brainEndpoint: TrackerEndpoint,
    private val tropEndpoint: TrackerEndpoint,
    private val reachTrackerEndpoint: TrackerEndpoint
) : Tracker, CoroutineScope {

    /**
     * Every launch in this class runs on the IO dispatcher, so moduleAdapter lookups and endpoint
     * calls stay off the caller's thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO

    /**
     * Uptime in milliseconds of the last index pixel. Because it starts at 0, the first index
     * pixel is sent only once device uptime exceeds TRACK_INTERVAL.
     */
    private var lastCall: Long = 0

    override fun callTracker(trackerSection: HostTrackerSection) {
        submitPixel(trackerSection, null)
    }

    override fun callTracker(trackerSection: HostTrackerSection, label: String?) {
        submitPixel(trackerSection, label)
    }

    override fun callTracker(accountId: Long, trackerSection: HostTrackerSection) {
        submitPixel(trackerSection, null)
    }

    override fun callTracker(
        trackingAccountInfo: TrackingAccountInfo,
        trackerSection: HostTrackerSection,
        label: String?
    ) {
        // Passes the given account info as is, without the '%' check or the hasAtLeastOneAccount
        // lookup that submitPixel does.
        callTrackerInBackground(applicationContext, trackingAccountInfo, trackerSection, label)
    }

    override fun callTracker(accountId: Long, trackerSection: HostTrackerSection, label: String?) {
        submitPixel(trackerSection, label)
    }

    override fun callIndexPixel(context: Context) {
        launch {
            if (moduleAdapter.appInfo.hasAtLeastOneAccount) {
                val trackingInfo: TrackingAccountInfo? = moduleAdapter.trackingInfo
                // The label is built only when tracking info exists, so with no tracking info the
                // index pixel goes out without a label.
                val parametersLabel: String? =
                    trackingInfo?.let { moduleAdapter.constructIndexPixelParametersLabel(it, moduleAdapter.deviceInfo) }
                intervalCallIndexSection(context, trackingInfo, parametersLabel)
            } else {
                intervalCallIndexSection(context, null, null)
            }
        }
    }

    private fun intervalCallIndexSection(
        context: Context,
        trackingAccountInfo: TrackingAccountInfo?,
        labels: String?
    ) {
        val current = SystemClock.uptimeMillis()
        val last = lastCall
        // Strict comparison. With lastCall 1,000,000 and the 1,200,000 ms interval, a call at
        // uptime 2,100,000 is skipped because 2,200,000 is not below it, while a call at 2,300,000
        // is sent.
        if (last + TRACK_INTERVAL < current) {
            callTrackerInBackground(context, trackingAccountInfo, TrackerSection.INDEX, labels)
            // The timestamp is updated once the send is launched, not when it succeeds, so a
            // failed send still blocks index pixels for the next interval.
            lastCall = current
        }
    }

    override fun submitPixel(trackerSection: HostTrackerSection, label: String?) {
        // require throws IllegalArgumentException before the try block, so a section with a format
        // placeholder fails in the caller instead of being logged.
        require(!trackerSection.brainPixelSection.contains("%")) {
            ("The brain pixel section contains a string substitution,"
                    + " make sure the pixel section is properly formatted")
        }

        try {
            val accountInfo: TrackingAccountInfo? =
                if (moduleAdapter.appInfo.hasAtLeastOneAccount) {
                    moduleAdapter.trackingInfo
                } else {
                    null
                }
            // The catch only covers the account lookup and launching; failures inside the
            // endpoints are caught inside the coroutine.
            callTrackerInBackground(applicationContext, accountInfo, trackerSection, label)
        } catch (e: Exception) {
            Timber.d(e, "Can not call tracker.")
        }
    }

    private fun callTrackerInBackground(
        context: Context,
        account: TrackingAccountInfo?,
        section: HostTrackerSection,
        labels: String?
    ) {
        launch {
            try {
                // The endpoints run in this order within one coroutine, so an exception in any of
                // them skips the remaining endpoints and the worker start.
                toastDisplayingEndpoint.submitPixel(context, account, section, labels)
                brainEndpoint.submitPixel(context, account, section, labels)
                tropEndpoint.submitPixel(context, account, section, labels)
                reachTrackerEndpoint.submitPixel(context, account, section, labels)

                // The worker is started with the application context, whichever context the
                // endpoints received.
                TrackerCommon.spawnWorkerThead(applicationContext)
            } catch (e: Exception) {
                Timber.w(e, "Tracking-preparations failed -> caught")
            }
        }
    }

    override fun trackCustomUrl(url: String?) {
        if (url == null) {
            return
        }

        try {
            Timber.d("trackCustomUrl %s", url)
            // The URI constructor throws URISyntaxException on a malformed string, in which case
            // nothing is queued and no worker is started.
            TrackerCommon.addToWorkQueue(URI(url))
            TrackerCommon.spawnWorkerThead(applicationContext)
        } catch (e: URISyntaxException) {
            Timber.e(e, "Tracking-preparations failed ")
        }
    }

    companion object {
        /**
         * 20 × 60,000 = 1,200,000 ms between index pixels.
         */
        private const val TRACK_INTERVAL = (20 * DateUtils.MINUTE_IN_MILLIS)

        const val LABEL_STATUS: String = "status"
    }
}
