/*
 * Refreshes the FAQ periodically in the background through WorkManager. Enqueuer schedules one
 * unique periodic job under TAG that runs only with a network connection. Each run records a
 * breadcrumb and then executes the injected command on the IO dispatcher.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig

import java.util.concurrent.TimeUnit
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FaqCocosWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    @Inject
    lateinit var commandProvider: FaqCommandProvider

    /**
     * Injection happens in init because WorkManager constructs the worker, so commandProvider must
     * be set here before doWork runs.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Returns success whenever doCommand returns normally, regardless of what the command did.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: $TAG", "jobs"))
        commandProvider.command.doCommand()
        Result.success()
    }

    class Enqueuer(private val context: Context) {
        fun enqueue() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: $TAG", "jobs"))
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Debug uses the 15-minute minimum period with 5 minutes of flex, so each run falls in
            // the last 5 minutes of the period; release uses 3 hours with 15 minutes of flex.
            if (HostBuildConfig.isDebug()) {
                val workRequest = PeriodicWorkRequestBuilder<FaqCocosWorker>(
                    15,
                    TimeUnit.MINUTES,
                    5,
                    TimeUnit.MINUTES
                )
                    .setConstraints(constraints)
                    .build()

                // KEEP leaves any job already scheduled under TAG untouched, so repeated calls add
                // nothing, and a changed interval takes effect only after that job is cancelled.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    TAG,
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest
                )
            } else {
                val workRequest = PeriodicWorkRequestBuilder<FaqCocosWorker>(
                    3,
                    TimeUnit.HOURS,
                    15,
                    TimeUnit.MINUTES
                )
                    .setConstraints(constraints)
                    .build()

                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    TAG,
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest
                )
            }
        }
    }

    companion object {
        const val TAG = "FaqCocosWorker"
    }
}
