/*
 * Periodically refreshes product communication layers in the background while a network is
 * connected. WorkManager builds the worker, and its init block injects the PCL configuration.
 * doWork then runs on the IO dispatcher, creates a new Cocos downloader from that configuration
 * and the worker's context, and asks it to refresh. The nested Enqueuer registers one named
 * periodic request under TAG. It uses a short cycle in debug builds and a three-hour cycle
 * otherwise. Breadcrumbs go to CrashInfo both when the job is scheduled and when it runs.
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
import com.meltarix.android.pcl.controller.CocosPCLConfiguration
import com.meltarix.android.pcl.controller.PCLDownloaderFactory
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadPclConfigWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Filled by the inject call in init; because it is lateinit, a read before that call throws.
     */
    @Inject
    lateinit var pclConfiguration: CocosPCLConfiguration

    init {
        // Runs inside the constructor, so the configuration is in place before doWork can be
        // called.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: $TAG", "jobs"))

            // A new downloader is built on every run from the injected configuration, so this
            // class keeps no downloader between runs.
            PCLDownloaderFactory().createCocosInstance(pclConfiguration, context).refreshProductCommunicationLayers()

            // Success is reported once the refresh call returns; if it throws, this line is not
            // reached.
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
                // A 15-minute period with a 5-minute flex, so each run may start between minute 10
                // and minute 15 of its period.
                periodicWork = PeriodicWorkRequestBuilder<DownloadPclConfigWorker>(
                    15,
                    TimeUnit.MINUTES,
                    5,
                    TimeUnit.MINUTES
                )
                    .setConstraints(constraints)
                    .build()
            } else {
                // A 3-hour period with a 15-minute flex, so a run starts between 2h45 and 3h into
                // each period, once a network is connected.
                periodicWork = PeriodicWorkRequestBuilder<DownloadPclConfigWorker>(
                    3,
                    TimeUnit.HOURS,
                    15,
                    TimeUnit.MINUTES
                )
                    .setConstraints(constraints)
                    .build()
            }

            // With KEEP, calling enqueue again while the request exists keeps the old request, so
            // a later call cannot change its interval or constraints.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, periodicWork)
        }
    }

    companion object {
        const val TAG = "DownloadPclConfigWorker"
    }
}
