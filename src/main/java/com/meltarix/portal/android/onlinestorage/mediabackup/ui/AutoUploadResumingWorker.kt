/*
 * Resumes automatic upload from a WorkManager job on the IO dispatcher. Enqueuer schedules the job
 * as unique work named TAG with an initial delay, and REPLACE means each new schedule cancels any
 * pending run and restarts the delay. cancel removes pending work under the same name.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoUploadResumingWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        const val TAG = "AutoUploadResumingWorker"
    }

    init {
        // Injection runs during construction, so autoUploadManager is set before doWork. Otherwise
        // the lateinit access would throw.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Inject
    lateinit var autoUploadManager: AutoUploadManager

    /**
     * Reports success once resumeAutoUpload returns, so WorkManager never schedules a retry of
     * this job by itself.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: $TAG", "jobs"))
        autoUploadManager.resumeAutoUpload()
        Result.success()
    }

    class Enqueuer @Inject constructor(private val context: Context) {
        /**
         * runInMillis is a delay from now, not a timestamp. For example, 60000 means the job runs
         * no earlier than one minute after this call.
         */
        fun enqueue(runInMillis: Long) {
            val request = OneTimeWorkRequest.Builder(AutoUploadResumingWorker::class.java)
                    .setInitialDelay(runInMillis, TimeUnit.MILLISECONDS)
                    .build()
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: UploadQueueRetryingWorker", "jobs"))
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request)
        }

        fun cancel() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Canceling: UploadQueueRetryingWorker", "jobs"))
            WorkManager.getInstance(context).cancelUniqueWork(TAG)
        }
    }
}
