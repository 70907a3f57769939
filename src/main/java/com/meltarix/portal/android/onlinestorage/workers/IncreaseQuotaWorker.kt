/*
 * Runs a one-off background request that raises the storage quota of one account and maps the
 * outcome onto WorkManager results. Enqueuer stores the account uid in the input data and queues
 * the job to wait for a network connection. doWork reads the uid back and runs
 * IncreaseQuotaCommand with the application's quota network executor. decideOnJobResult then turns
 * SUCCESS into success, RECOVERABLE_FAILURE into a retry with linear backoff, and
 * NON_RECOVEREABLE_FAILURE into a final failure.
 */
package com.meltarix.portal.android.onlinestorage.workers

import android.content.Context
import android.text.TextUtils
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.account.quota.IncreaseQuotaCommand
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.TimeUnit

class IncreaseQuotaWorker(context: Context, private val params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: $TAG", "jobs"))

        val accountUid = params.inputData.getString(ACCOUNT_UID_KEY)

        val applicationComponent = ComponentProvider.getApplicationComponent()
        val quotaNetworkExecutor = applicationComponent.quotaNetworkExecutor

        // TextUtils.isEmpty is true for both null and empty strings, so the command only runs with
        // a non-empty uid. Without one, the job fails permanently instead of retrying.
        if (!TextUtils.isEmpty(accountUid)) {
            decideOnJobResult(
                    IncreaseQuotaCommand(accountUid!!, quotaNetworkExecutor).doCommand())
        } else {
            Result.failure()
        }
    }

    private fun decideOnJobResult(executionResult: IncreaseQuotaCommand.ExecutionResult): Result =
            when (executionResult) {
                IncreaseQuotaCommand.ExecutionResult.SUCCESS -> {
                    Timber.d("IncreaseQuotaJob finished successfully")
                    Result.success()
                }
                IncreaseQuotaCommand.ExecutionResult.RECOVERABLE_FAILURE -> {
                    Timber.d("IncreaseQuotaJob failed, we will reschedule")
                    Result.retry()
                }
                IncreaseQuotaCommand.ExecutionResult.NON_RECOVEREABLE_FAILURE -> {
                    Timber.d("IncreaseQuotaJob failed permanently")
                    Result.failure()
                }
            }

    class Enqueuer(private val context: Context) {

        fun enqueue(accountUid: String) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: $TAG", "jobs"))
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val data = Data.Builder()
                    .put(ACCOUNT_UID_KEY, accountUid)
                    .build()

            // With linear backoff, each retry waits the delay times the attempt count. WorkManager
            // lifts any delay below its minimum backoff of 10 seconds up to that minimum.
            val workRequest = OneTimeWorkRequestBuilder<IncreaseQuotaWorker>()
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30L, TimeUnit.MILLISECONDS)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build()

            // KEEP ignores this request while any work named TAG is still pending or running, even
            // when that work carries a different account uid.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                            TAG,
                            ExistingWorkPolicy.KEEP,
                            workRequest)
        }
    }

    companion object {
        const val TAG = "IncreaseQuotaWorker"
        /**
         * Input-data key shared by enqueue, which writes the uid, and doWork, which reads it.
         */
        const val ACCOUNT_UID_KEY = "accountUid"
    }
}
