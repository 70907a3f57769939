/*
 * A WorkManager job that drains MonitoringLogStore. It posts each stored log to the monitoring
 * endpoint through RemoteLoggerRequestPerformer and, after the loop, deletes only the logs that
 * were accepted. The endpoint comes from the selected account's login session, whose mobile
 * context is loaded under the session lock if it is missing. Enqueuer schedules the job as unique
 * work under TAG, either delayed and bound to a network or at once for debugging, and can also
 * cancel it.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.remotelogger.RemoteLoggerRequestPerformer
import com.meltarix.portal.android.remotelogger.RemoteLoggerResult
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Sends the stored monitoring logs to the remote logger that the selected cloud account's mobile
 * context names (its monitoring service) and drops each one the logger took; the others stay for
 * the next run. Runs only while a cloud account exists.
 */
class MonitoringLogWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * These fields are set by the inject call in init; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var monitoringLogStore: MonitoringLogStore

    @Inject
    lateinit var remoteLoggerConfig: RemoteLoggerConfig

    @Inject
    lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    init {
        // Runs in the constructor, so the fields are filled before WorkManager calls doWork.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Runs on Dispatchers.IO because reading the store and sending requests both block.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        if (onlineStorageAccountManager.accountsCount == 0) {
            // With no account, success ends the run without scheduling retries; the stored logs
            // are left in place.
            return@withContext Result.success()
        }
        // With no endpoint yet, the job retries under WorkManager's backoff and keeps all logs.
        val endpoint = monitoringEndpoint() ?: return@withContext Result.retry()
        val performer = RemoteLoggerRequestPerformer(
            endpoint,
            remoteLoggerConfig.useAgent,
            remoteLoggerConfig.xUiAppHeader,
            remoteLoggerConfig.appVersionCode,
            null
        )
        val sent = ArrayList<String>()
        var failed = false
        // toList makes a snapshot, so changes to the store during the loop do not change which
        // logs are tried.
        for (log in monitoringLogStore.getLogs().toList()) {
            try {
                // A failing log does not stop the others. Of three logs, if the second fails, the
                // first and third are removed and the run ends in a retry, so only the second is
                // sent again.
                when (val result = performer.formatResponse(performer.preformRemoteLoggerRequest(log))) {
                    is RemoteLoggerResult.Success -> sent.add(log)
                    is RemoteLoggerResult.Error -> {
                        Timber.w(result.exception, "Monitoring log not taken")
                        failed = true
                    }
                }
            } catch (e: IOException) {
                Timber.w(e, "Monitoring log not sent")
                failed = true
            }
        }
        // Removal happens once, after the loop, even when nothing was sent and the list is empty.
        monitoringLogStore.remove(sent)
        if (failed) Result.retry() else Result.success()
    }

    /**
     * @return the monitoring service of the selected account's mobile context (loaded first if
     * needed), null while it cannot be loaded or names none
     */
    private fun monitoringEndpoint(): String? {
        val session = onlineStorageAccountManager.selectedAccount?.smartDriveCommunicator?.loginSession ?: return null
        try {
            // The check and the load run under the session's lock, so other code holding the same
            // lock cannot load the context at the same time.
            synchronized(session.lock) {
                if (!session.isMobileContextAvailable) {
                    session.requestMobileContext()
                }
            }
        } catch (e: LoginException) {
            Timber.w(e, "Mobile context not loaded")
            return null
        } catch (e: RequestException) {
            Timber.w(e, "Mobile context not loaded")
            return null
        }
        // An empty base URI is treated like a missing one: it gives null, which makes doWork
        // retry.
        return session.pacExposer?.monitoringBaseUri?.takeIf { it.isNotEmpty() }
    }

    class Enqueuer(private val context: Context) {

        /**
         * Sends the logs once a network is there, at most one run waiting at a time.
         */
        fun enqueue() {
            // The job waits DELAY_MINUTES and needs a connected network before it runs.
            val request = OneTimeWorkRequest.Builder(MonitoringLogWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInitialDelay(DELAY_MINUTES, TimeUnit.MINUTES)
                .build()
            // KEEP leaves a job already enqueued or running under TAG in place and drops this
            // request, so repeated calls do not push the delay back.
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
        }

        /**
         * Sends the logs right away (debug menu).
         */
        fun enqueueDebug() {
            val request = OneTimeWorkRequest.Builder(MonitoringLogWorker::class.java).build()
            // REPLACE cancels any job under TAG and enqueues this one with no delay and no network
            // constraint.
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request)
        }

        fun cancel() {
            // Cancels whichever job is enqueued under TAG, whether enqueue or enqueueDebug created
            // it.
            WorkManager.getInstance(context).cancelUniqueWork(TAG)
        }
    }

    companion object {
        const val TAG = "MonitoringLogWorker"
        private const val DELAY_MINUTES = 15L
    }
}
