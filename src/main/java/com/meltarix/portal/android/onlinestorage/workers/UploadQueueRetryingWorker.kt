/*
 * Runs a background job that, while auto upload is enabled and no queued item has failed because
 * the quota was exceeded, sets failed auto upload items back to pending and then restarts the
 * transfer services. The nested Enqueuer schedules the job in one of two ways, both under the
 * unique work name TAG: a periodic run that needs a connected network, or a one-time run with no
 * constraints. It can also cancel work under that name. The injected fields are filled when the
 * worker is constructed, so they are ready before doWork reads them.
 */
package com.meltarix.portal.android.onlinestorage.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Marks failed auto upload items as pending again and restarts the transfer services,
 * unless auto upload is disabled or an item failed because the quota was exceeded.
 */
class UploadQueueRetryingWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        const val TAG = "UploadQueueRetryingWorker"
    }

    @Inject
    internal lateinit var autoUploadManager: AutoUploadManager
    @Inject
    internal lateinit var transferQueueHelper: TransferQueueHelper

    /**
     * Injection runs at construction, so both lateinit fields are set before doWork runs. Without
     * it, reading them would throw UninitializedPropertyAccessException.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: UploadQueueRetryingWorker", "jobs"))
        // A single quota-exceeded failure skips the whole retry, so no failed item is set back to
        // pending in that run.
        if (autoUploadManager.isAutoUploadEnabled && !transferQueueHelper.hasQuotaExceededFailedItem()) {
            // Items are marked pending before the services are kicked, so the restarted services
            // find them in the queue.
            transferQueueHelper.markAllFailedAutoUploadItemsPending()
            transferQueueHelper.kickTransferServices()
        }

        // Success is returned on every path, including the skipped one. WorkManager therefore
        // never retries through backoff, and the next attempt comes from the periodic schedule.
        Result.success()
    }

    class Enqueuer(private val context: Context) {

        /**
         * Only the periodic request in enqueue uses these constraints; the one-time request in
         * enqueueDebug has none.
         */
        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        fun enqueueDebug() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: UploadQueueRetryingWorker", "jobs"))
            val workRequest = OneTimeWorkRequest.Builder(UploadQueueRetryingWorker::class.java)
                .build()

            // REPLACE cancels any unfinished work held under TAG and enqueues this request in its
            // place.
            WorkManager.getInstance(context).enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }

        fun enqueue() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: UploadQueueRetryingWorker", "jobs"))
            // With an 8-day interval and a 2-day flex, each run falls within the last two days of
            // its period, roughly between day 6 and day 8.
            val workRequest = PeriodicWorkRequest.Builder(UploadQueueRetryingWorker::class.java,
                8, TimeUnit.DAYS, 2, TimeUnit.DAYS)
                .setConstraints(constraints)
                .build()

            // KEEP leaves an existing schedule untouched, so calling enqueue again does not
            // restart the 8-day period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        }

        fun cancel() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Canceling: UploadQueueRetryingWorker", "jobs"))
            WorkManager.getInstance(context).cancelUniqueWork(TAG)
        }
    }
}
