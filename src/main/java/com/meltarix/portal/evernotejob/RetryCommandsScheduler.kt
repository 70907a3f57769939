/*
 * Connects the operation queue's retry callback to job scheduling: each onRetryNeeded call, like
 * each direct schedule call, schedules RetryOperationsJob.
 */
package com.meltarix.portal.evernotejob

import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import javax.inject.Inject

class RetryCommandsScheduler @Inject constructor() : OperationQueue.RetryOperationsCallback {
    override fun onRetryNeeded() {
        schedule()
    }

    /**
     * Schedule the [RetryOperationsJob].
     */
    fun schedule() {
        RetryOperationsJob.schedule()
    }
}
