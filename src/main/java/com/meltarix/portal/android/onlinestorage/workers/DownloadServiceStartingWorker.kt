/*
 * Starts the bulk download service once a delay chosen by the caller has passed and the caller's
 * network and charging conditions hold. Enqueuer.enqueue builds a one-time request from its three
 * arguments and registers it under the unique name TAG. When WorkManager runs the request, doWork
 * builds an Intent for BulkDownloadService. It passes that Intent to
 * ServiceStarter.startServiceAsForeground and then reports success.
 */
package com.meltarix.portal.android.onlinestorage.workers

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadServiceStartingWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: $TAG", "jobs"))

            val downloadServiceIntent = Intent(context, BulkDownloadService::class.java)
            // The worker's own context is used both to build the Intent and to start the service.
            ServiceStarter.startServiceAsForeground(context, downloadServiceIntent)

            Result.success()
        }
    }

    class Enqueuer(private val context: Context) {

        /**
         * Example: enqueue(NetworkType.UNMETERED, true, 30_000) waits at least 30 seconds, then
         * runs only on an unmetered network while the device is charging; an afterMillis of 0 adds
         * no delay beyond the constraints.
         */
        fun enqueue(requiredNetworkType: NetworkType, isChargingRequired: Boolean, afterMillis: Long) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: $TAG", "jobs"))
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(requiredNetworkType)
                .setRequiresCharging(isChargingRequired)
                .build()

            // One-time work is not rescheduled after it finishes, so each further service start
            // needs another enqueue call.
            val downloadWorker = OneTimeWorkRequestBuilder<DownloadServiceStartingWorker>()
                .setInitialDelay(afterMillis, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build()

            // KEEP ignores this request while unfinished work with the same name exists, so the
            // new arguments are dropped; once the earlier request has finished, a new one is
            // enqueued.
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, downloadWorker)
        }
    }

    companion object {
        const val TAG = "DownloadServiceStartingWorker"
    }
}
