/*
 * Periodically runs the app-settings command in the background while the device has a network
 * connection. The nested Enqueuer registers or cancels one named periodic request under TAG.
 * WorkManager then builds the worker, and its init block fills the injected provider before doWork
 * runs. Each run adds a breadcrumb to CrashInfo, runs the command on the IO dispatcher and reports
 * success once the command returns. Scheduling and cancelling also add breadcrumbs, so crash
 * reports show the job's lifecycle.
 */
package com.meltarix.portal.android.onlinestorage.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppSettingsCocosWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Set by the inject call in init; because the property is lateinit, any read before that call
     * throws.
     */
    @Inject
    internal lateinit var cocosCommandProvider: ApplyAppSettingsCommandProvider

    init {
        // Runs during construction, so the provider is set before WorkManager can call doWork.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override suspend fun doWork(): Result {
        // CoroutineWorker uses Dispatchers.Default unless told otherwise; this moves the command
        // onto the IO pool, which is sized for blocking calls.
        return withContext(Dispatchers.IO) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: $TAG", "jobs"))

            cocosCommandProvider.getApplyAppSettingsCommand().doCommand()

            // Success is returned whenever doCommand returns normally; if the command throws,
            // doWork exits without reaching this line.
            Result.success()
        }
    }

    class Enqueuer(private val context: Context) {
        fun enqueue() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: $TAG", "jobs"))

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val periodicWork: PeriodicWorkRequest

            // Debug builds run on a shorter interval
            if (HostBuildConfig.isDebug()) {
                // A 15-minute period with a 5-minute flex lets WorkManager start each run within
                // the last 5 minutes of the period, between minute 10 and minute 15.
                periodicWork = PeriodicWorkRequestBuilder<AppSettingsCocosWorker>(
                    15,
                    TimeUnit.MINUTES,
                    5,
                    TimeUnit.MINUTES
                )
                    .setConstraints(constraints)
                    .build()
            } else {
                // A 3-hour period with a 15-minute flex, so each run starts between 2h45 and 3h
                // into its period.
                periodicWork = PeriodicWorkRequestBuilder<AppSettingsCocosWorker>(
                    3,
                    TimeUnit.HOURS,
                    15,
                    TimeUnit.MINUTES
                )
                    .setConstraints(constraints)
                    .build()
            }

            // KEEP leaves an already enqueued request with this name in place, so repeated calls
            // do not reset its timing.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, periodicWork)
        }

        fun cancel() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Canceling: $TAG", "jobs"))

            // Cancels by the same unique name that enqueue uses.
            WorkManager.getInstance(context)
                .cancelUniqueWork(TAG)
        }
    }

    companion object {
        const val TAG = "AppSettingsCocosWorker"
    }
}
