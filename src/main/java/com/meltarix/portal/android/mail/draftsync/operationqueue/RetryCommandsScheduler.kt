/*
 * Answers the operation queue's retry callback by scheduling the network-constrained worker, which
 * later restarts draft operation processing.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import android.content.Context

import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import javax.inject.Inject

class RetryCommandsScheduler @Inject constructor(private val context: Context) : OperationQueue.RetryOperationsCallback {

    override fun onRetryNeeded() {
        DraftSyncOperationQueueRetryWorker.schedule(context = context)
    }
}
