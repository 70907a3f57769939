package com.meltarix.portal.android.mail.draftsync.operationqueue

import android.content.Context

import com.meltarix.portal.android.mail.operationqueue.OperationQueue

/**
 * The queue calls this when operations need another try; the retry is deferred to WorkManager
 * until the device is online.
 */
class RetryCommandsScheduler(private val context: Context) : OperationQueue.RetryOperationsCallback {

    override fun onRetryNeeded() {
        DraftSyncOperationQueueRetryWorker.schedule(context = context)
    }
}
