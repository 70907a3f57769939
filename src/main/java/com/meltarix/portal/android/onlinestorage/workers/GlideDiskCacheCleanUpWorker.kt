/*
 * Schedules and runs a background job that wipes Glide's on-disk image cache. Enqueuer registers
 * either a periodic request or, for debugging, an immediate one-off request, both under the unique
 * name TAG. WorkManager later calls doWork, which records a breadcrumb and clears the cache.
 */
package com.meltarix.portal.android.onlinestorage.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class GlideDiskCacheCleanUpWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    class Enqueuer(private val context: Context) {
        fun enqueue() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: $TAG", "jobs"))

            // Runs once per 120-day period, inside a 15-day flex window at the end of each period,
            // so roughly between day 105 and day 120.
            val workRequest = PeriodicWorkRequest.Builder(
                    GlideDiskCacheCleanUpWorker::class.java,
                    120, TimeUnit.DAYS,
                    15, TimeUnit.DAYS).build()
            // KEEP leaves an already scheduled periodic job untouched, so calling enqueue
            // repeatedly does not reset the 120-day timer.
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(
                            TAG,
                            ExistingPeriodicWorkPolicy.KEEP,
                            workRequest)
        }

        fun enqueueDebug() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: $TAG", "jobs"))

            val workRequest = OneTimeWorkRequestBuilder<GlideDiskCacheCleanUpWorker>().build()
            // REPLACE cancels whatever work is queued under TAG and enqueues this one-off request
            // in its place.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                            TAG,
                            ExistingWorkPolicy.REPLACE,
                            workRequest)
        }
    }

    /**
     * Glide refuses to clear its disk cache on the main thread, so the call runs on the IO
     * dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: $TAG", "jobs"))
        Glide.get(context).clearDiskCache()
        Result.success()
    }

    companion object {
        const val TAG = "GlideDiskCacheCleanUpWorker"
    }
}
