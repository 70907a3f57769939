/*
 * Turns a TimelineInconsistency into a stored monitoring entry. When monitoring is disabled it
 * does nothing. Otherwise it wraps the inconsistency in a context built with the device class
 * string, saves it under the timeline-inconsistency category, then enqueues the log worker.
 * Serialization failures are reported as handled crashes instead of being thrown to the caller.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency

import android.content.Context

import com.fasterxml.jackson.core.JsonProcessingException
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogWorker
import com.meltarix.portal.android.onlinestorage.monitoring.context.Category
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider

import timber.log.Timber
import javax.inject.Inject

class TimelineInconsistencyMonitoring @Inject constructor(private val applicationContext: Context,
                                      private val monitoringContextProvider: MonitoringContextProvider,
                                      private val monitoringConfig: MonitoringConfig,
                                      private val monitoringLogStore: MonitoringLogStore) {

    fun track(inconsistency: TimelineInconsistency ) {
        // When monitoring is off, nothing is built, stored or enqueued.
        if (!monitoringConfig.isMonitoringEnabled) {
            return
        }
        val deviceClass = applicationContext.getString(R.string.cloud_device_class)
        val monitoringContext = monitoringContextProvider.getContextBuilder(deviceClass, inconsistency).build()
        try {
            // The store returns the new entry's id, and enqueueing comes after the add, so a
            // JsonProcessingException from the add skips the enqueue.
            val newId = monitoringLogStore.add(monitoringContext, Category.TIMELINE_INCONSISTENCY)
            MonitoringLogWorker.Enqueuer(applicationContext).enqueue()
            Timber.i("Just created a monitoring of timelineInconsistency: $newId")

        } catch (e: JsonProcessingException) {
            CrashInfo.submitHandledCrash(e)
            Timber.e(e, "timeline inconsistency monitoring creation failed")
        }
    }
}
