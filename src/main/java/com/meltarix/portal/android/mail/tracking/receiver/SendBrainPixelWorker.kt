/*
 * Schedules and runs a periodic background job that sends the collected brain endpoint pixels.
 * schedule registers one uniquely named request that repeats every three hours and needs a
 * connected network. WorkManager then creates the worker and calls doWork, which gets the endpoint
 * from TrackingModule's component and forces a send.
 */
package com.meltarix.portal.android.mail.tracking.receiver

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.meltarix.portal.android.mail.tracking.TrackingModule

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 *  Periodically sends collected [com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint] pixels
 *  every [WORK_DURATION_HOURS] hours while a network connection is available.
 */
class SendBrainPixelWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams){

    override fun doWork(): Result {
        Timber.i("Going to send pixels to brain")
        // The endpoint comes from the static tracking component, so TrackingModule must be set up
        // before this runs.
        TrackingModule.getTrackingInjectionComponent().brainEndpoint.forceSend(context)
        // Success is returned whatever happens in forceSend, so this run is never retried.
        return Result.success()
    }

    companion object {
        private const val WORK_DURATION_HOURS = 3L
        @JvmStatic
        @JvmName("schedule")
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val factory = getWorkRequestBuilder()
                .setConstraints(constraints)
                .build()

            // KEEP leaves an existing request with this name in place, so repeated schedule calls
            // neither add a request nor reset its period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORKER_NAME, ExistingPeriodicWorkPolicy.KEEP, factory)
        }

        private fun getWorkRequestBuilder(): PeriodicWorkRequest.Builder {
            return PeriodicWorkRequest.Builder(SendBrainPixelWorker::class.java, WORK_DURATION_HOURS, TimeUnit.HOURS)
        }

        private const val WORKER_NAME = "BrainPixelWorker"
    }
}
