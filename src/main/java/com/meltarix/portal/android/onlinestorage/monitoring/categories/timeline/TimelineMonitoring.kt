/*
 * Turns raw timeline measurements into a stored monitoring record and enqueues
 * MonitoringLogWorker. trackTimeline does nothing unless monitoring is enabled. Otherwise it
 * passes the raw data and the tracker's current loading times through the converter, wraps the
 * result in a context built with the device class string, adds it to the log store under
 * Category.TIMELINE, and enqueues the worker. A JsonProcessingException from storing is reported
 * as a handled crash and logged, not rethrown.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline

import android.content.Context

import com.fasterxml.jackson.core.JsonProcessingException
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker
import com.meltarix.portal.android.onlinestorage.monitoring.context.Category
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContext
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.TimeLineLoadingTimeTracker

import timber.log.Timber
import javax.inject.Inject

class TimelineMonitoring @Inject constructor(
    private val applicationContext: Context,
    private val monitoringContextProvider: MonitoringContextProvider,
    private val monitoringConfig: MonitoringConfig,
    private val monitoringLogStore: MonitoringLogStore,
    private val timelineRawDataToInfoConverter: TimelineRawDataToInfoConverter,
    private val timeLineLoadingTimeTracker: TimeLineLoadingTimeTracker
) {

    /**
     * Builds a monitoring context out of the raw data and stores it via monitoringLogStore
     */
    fun trackTimeline(timelineMonitoringRawData: TimelineMonitoringRawData) {
        // When monitoring is disabled the raw data is dropped, with no conversion, storage, worker
        // or log.
        if (monitoringConfig.isMonitoringEnabled) {
            val timelineMonitoringDeviceClass = applicationContext.getString(R.string.cloud_device_class)

            val monitoringContextBuilder = monitoringContextProvider.getContextBuilder(
                timelineMonitoringDeviceClass,
                timelineRawDataToInfoConverter.convert(
                    timelineMonitoringRawData,
                    timeLineLoadingTimeTracker.getTimelineLoadingTimes()
                )
            )
            // Conversion and building happen outside the try, so any exception they raise reaches
            // the caller.
            val timelineMonitoringContext: MonitoringContext = monitoringContextBuilder.build()

            try {
                // If add throws, the worker is not enqueued and no success line is logged; only
                // JsonProcessingException is caught here.
                val key = monitoringLogStore.add(timelineMonitoringContext, Category.TIMELINE)
                MonitoringLogWorker.Enqueuer(applicationContext).enqueue()

                Timber.i("Just created a monitoring of timeline: $key")
            } catch (e: JsonProcessingException) {
                CrashInfo.submitHandledCrash(e)
                Timber.e(e, "Timeline monitoring creation failed")
            }
        }
    }
}
