/*
 * Background job that restarts draft operation processing once the device has a network
 * connection. schedule() enqueues a one-time WorkManager request under a fixed unique name.
 * doWork() then asks the enqueuer to start the draft sync service again.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.meltarix.portal.android.mail.draftsync.DraftSyncModule

class DraftSyncOperationQueueRetryWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // Reports success as soon as the service start is requested; the outcome of the queued
        // operations is not tracked here.
        DraftSyncModule.getDraftSyncOperationEnqueuer().triggerDraftOperations()
        return Result.success()
    }

    companion object {
        private const val WORKER_NAME = "DraftSyncOperationQueueRetryWorker"

        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request =
                OneTimeWorkRequest.Builder(DraftSyncOperationQueueRetryWorker::class.java)
                    .setConstraints(constraints)
                    .build()

            // REPLACE keeps at most one pending retry: scheduling again cancels the earlier
            // request and starts a fresh wait for connectivity.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(WORKER_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
