/*
 * Defers starting the bulk upload service as a foreground service until a delay has passed and the
 * network and charging constraints chosen by the caller are met. Enqueuer builds a fresh set of
 * constraints on each call, and doWork only asks for the service to start.
 */
package com.meltarix.portal.android.onlinestorage.workers

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * Starts the [BulkUploadService] as a foreground service once the work constraints are met.
 */
class UploadServiceStartingWorker(
    private val context: Context,
    params: WorkerParameters
) :
    CoroutineWorker(context, params) {

    companion object {
        const val TAG = "UploadServiceStartingWorker"
    }

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Success is reported as soon as the start request is made; the worker does not wait for any
     * upload to finish.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: UploadServiceStartingWorker", "jobs"))
        val intent = Intent(context, BulkUploadService::class.java)
        ServiceStarter.startServiceAsForeground(context, intent)

        Result.success()
    }

    class Enqueuer(private val context: Context) {

        /**
         * afterMillis is a minimum delay. For example, 60000 waits at least one minute, and then
         * the constraints must still hold before the work runs.
         */
        fun enqueue(requiredNetworkType: NetworkType,
                    isChargingRequired: Boolean,
                    afterMillis: Long) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: UploadServiceStartingWorker", "jobs"))
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(requiredNetworkType)
                .setRequiresCharging(isChargingRequired)
                .build()
            val workRequest =
                OneTimeWorkRequest.Builder(UploadServiceStartingWorker::class.java)
                    .setInitialDelay(afterMillis, TimeUnit.MILLISECONDS)
                    .setConstraints(constraints)
                    .build()

            // KEEP drops this request while work named TAG is still enqueued or running, including
            // its constraints and delay. For example, a pending request that needs UNMETERED stays
            // in place when a later call asks for CONNECTED.
            WorkManager.getInstance(context).enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.KEEP,
                workRequest
            )
        }
    }
}
